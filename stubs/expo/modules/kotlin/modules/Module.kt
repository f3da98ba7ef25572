/*
 * Stand-in for Expo's module API: a Module declares its Name, Properties and AsyncFunctions in a
 * ModuleDefinition; arguments arrive as JavaScript gives them, numbers as Double.
 */
@file:Suppress("FunctionName")

package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}

class ModuleDefinitionData(
  val name: String,
  val properties: Map<String, () -> Any?>,
  val asyncFunctions: Map<String, (List<Any?>) -> Any?>,
)

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) =
  ModuleDefinitionBuilder().apply(block).run { ModuleDefinitionData(name, properties, asyncFunctions) }

class ModuleDefinitionBuilder {
  @PublishedApi internal var name = ""
  @PublishedApi internal val properties = mutableMapOf<String, () -> Any?>()
  @PublishedApi internal val asyncFunctions = mutableMapOf<String, (List<Any?>) -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  fun Property(name: String, getter: () -> Any?) {
    properties[name] = getter
  }

  /**
   * This stub has AsyncFunction for one and three arguments only, while Expo has overloads for
   * other counts.
   */
  inline fun <reified P0> AsyncFunction(name: String, crossinline body: (P0) -> Any?) {
    asyncFunctions[name] = { args -> body(convert(args[0])) }
  }

  inline fun <reified P0, reified P1, reified P2> AsyncFunction(name: String, crossinline body: (P0, P1, P2) -> Any?) {
    asyncFunctions[name] = { args -> body(convert(args[0]), convert(args[1]), convert(args[2])) }
  }

  /**
   * Only a Number bound for Int is converted, while Expo converts arguments to every supported
   * parameter type.
   */
  @PublishedApi
  internal inline fun <reified T> convert(value: Any?) = (if (T::class == Int::class && value is Number) value.toInt() else value) as T
}
