package expo.modules.studioprinters

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class StudioPrintersModule : Module() {
  /**
   * One bridge instance serves every call made through this module; getStatus uses it without any
   * context.
   */
  private val bridge: BrotherBridge = BrotherBridgeImpl()

  override fun definition() = ModuleDefinition {
    Name("StudioPrinters")

    // ── Synchronous capability probe ────────────────────────────────────────
    Property("isAvailable") { bridge.isAvailable }

    // ── Discovery ──────────────────────────────────────────────────────────
    AsyncFunction("discover") { timeoutMs: Int ->
      val ctx = appContext.reactContext ?: return@AsyncFunction emptyList<Map<String, Any?>>()
      bridge.discover(ctx, timeoutMs)
    }

    // ── Print ───────────────────────────────────────────────────────────────
    AsyncFunction("printPdf") { base64Pdf: String, printerPath: String, opts: Map<String, Any?> ->
      val ctx = appContext.reactContext ?: error("No context")
      // Unlike discover, which returns an empty list without a React context, printing throws
      // here, so the JS promise rejects with "No context".
      bridge.printPdf(ctx, base64Pdf, printerPath, opts)
    }

    // ── Status ──────────────────────────────────────────────────────────────
    AsyncFunction("getStatus") { printerPath: String ->
      bridge.getStatus(printerPath)
    }
  }
}
