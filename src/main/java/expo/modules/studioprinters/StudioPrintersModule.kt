package expo.modules.studioprinters

import android.util.Base64
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File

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
      // The bridge reads the PDF from a file, so the base64 PDF is written to the cache first.
      val pdf = File.createTempFile("print", ".pdf", ctx.cacheDir)
      try {
        pdf.writeBytes(Base64.decode(base64Pdf, Base64.DEFAULT))
        bridge.printPdf(ctx, printerPath, pdf.path, opts)
      } finally {
        pdf.delete()
      }
    }

    // ── Status ──────────────────────────────────────────────────────────────
    AsyncFunction("getStatus") { printerPath: String ->
      bridge.getStatus(printerPath)
    }
  }
}
