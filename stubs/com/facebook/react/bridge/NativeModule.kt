/*
 * Stand-in for React Native's NativeModule: a module as JavaScript finds it, by its name.
 */
package com.facebook.react.bridge

interface NativeModule {
  val name: String
}
