/*
 * Declares what the module needs from a printer: discovery as maps, PDF printing by printer id,
 * and status text.
 */
package expo.modules.studioprinters

import android.content.Context

/// Adapter boundary around the Brother printer SDK.
internal interface BrotherBridge {
    val isAvailable: Boolean

    fun discover(context: Context, timeoutMs: Int): List<Map<String, Any?>>

    fun printPdf(context: Context, printerId: String, pdfPath: String, options: Map<String, Any?>): Boolean

    fun getStatus(printerId: String): String
}
