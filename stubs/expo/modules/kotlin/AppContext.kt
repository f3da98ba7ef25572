/*
 * Stand-ins for Expo's AppContext, which the host hands each module, and ModuleHolder, through
 * which a caller does what JavaScript does with a module.
 */
package expo.modules.kotlin

import android.content.Context
import com.facebook.react.bridge.NativeModule
import expo.modules.kotlin.modules.Module

class AppContext(val reactContext: Context?)

class ModuleHolder(module: Module) : NativeModule {
  private val definition = module.definition()

  override val name get() = definition.name

  fun getProperty(name: String) = definition.properties.getValue(name)()

  /** Returns what the function's promise resolves to, or throws what rejects it. */
  fun call(function: String, vararg args: Any?) = definition.asyncFunctions.getValue(function)(args.toList())
}
