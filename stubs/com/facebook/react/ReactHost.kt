/*
 * Stand-ins for React Native's host, which runs JavaScript through native libraries that no JVM
 * loads: the ReactHost holds the native modules of the app's packages for a caller that plays
 * JavaScript.
 */
package com.facebook.react

import android.content.Context
import com.facebook.react.bridge.NativeModule
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: Context): List<NativeModule>
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {
  private val nativeModules by lazy { packages.flatMap { it.createNativeModules(context) } }

  fun start() {
    nativeModules
  }

  fun getNativeModule(name: String) = nativeModules.firstOrNull { it.name == name }
}

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) = DefaultNewArchitectureEntryPoint.load()
}
