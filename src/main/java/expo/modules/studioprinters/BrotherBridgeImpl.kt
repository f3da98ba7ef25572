/*
 * Implements the printer bridge over the label-printer SDK. discover searches four transports and
 * fills a map from channel address to Channel. printPdf and getStatus look printers up in that
 * map, so they only know printers from the latest discover call. Each print opens a driver on the
 * channel, applies roll settings and closes the channel afterwards.
 */
package expo.modules.studioprinters

import android.content.Context
import com.obvovan.sdk.lmprinter.BLESearchOption
import com.obvovan.sdk.lmprinter.Channel
import com.obvovan.sdk.lmprinter.NetworkSearchOption
import com.obvovan.sdk.lmprinter.OpenChannelError
import com.obvovan.sdk.lmprinter.PrintError
import com.obvovan.sdk.lmprinter.PrinterDriver
import com.obvovan.sdk.lmprinter.PrinterDriverGenerator
import com.obvovan.sdk.lmprinter.PrinterModel
import com.obvovan.sdk.lmprinter.PrinterSearcher
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings

internal class BrotherBridgeImpl : BrotherBridge {

    override val isAvailable = true

    /**
     * Keyed by the channel's address, and cleared at the start of each discover, so ids from an
     * earlier search are dropped.
     */
    private val channels = mutableMapOf<String, Channel>()

    override fun discover(context: Context, timeoutMs: Int): List<Map<String, Any?>> {
        channels.clear()
        val out = mutableListOf<Map<String, Any?>>()
        // Milliseconds become fractional seconds, e.g. 2500 gives 2.5.
        val timeoutS = timeoutMs / 1000.0

        // Each transport is best-effort — one failing shouldn't abort the rest.
        runCatching {
            PrinterSearcher.startNetworkSearch(
                context,
                NetworkSearchOption(timeoutS, false)
            ) {}.channels.collect(out, "wifi")
        }
        runCatching {
            PrinterSearcher.startBLESearch(
                context,
                BLESearchOption(timeoutS)
            ) {}.channels.collect(out, "ble")
        }
        runCatching {
            PrinterSearcher.startBluetoothSearch(context).channels.collect(out, "bluetooth")
        }
        runCatching {
            PrinterSearcher.startUSBSearch(context).channels.collect(out, "usb")
        }

        return out
    }

    /**
     * Stores each channel that has a non-empty address in channels and replaces any earlier entry.
     * A result map is added only once per address, so a printer seen on wifi and then ble keeps
     * "wifi" in the list while channels holds the ble Channel.
     */
    private fun List<Channel>?.collect(
        out: MutableList<Map<String, Any?>>,
        transport: String
    ) {
        if (this == null) return
        for (ch in this) {
            val addr = ch.channelInfo
            if (addr.isNullOrEmpty()) continue
            // Name and model both come from ModelName, with a fixed fallback when it is absent.
            val model = ch.extraInfo?.get(Channel.ExtraInfoKey.ModelName) ?: "Brother"
            channels[addr] = ch
            if (out.none { it["id"] == addr }) {
                out.add(
                    mapOf(
                        "id" to addr,
                        "name" to model,
                        "model" to model,
                        "transport" to transport
                    )
                )
            }
        }
    }

    override fun printPdf(
        context: Context,
        printerId: String,
        pdfPath: String,
        options: Map<String, Any?>
    ): Boolean {
        // error() throws IllegalStateException when the id is unknown.
        val channel = channels[printerId]
            ?: error("Printer $printerId not found — discover() first")
        val openResult = PrinterDriverGenerator.openChannel(channel)
        if (openResult.error.code != OpenChannelError.ErrorCode.NoError) {
            throw RuntimeException("Open channel failed: ${openResult.error.code}")
        }
        val driver: PrinterDriver = openResult.driver
        try {
            // QL-820NWB default: 62mm roll.
            val model = printerModelFor(channel)
            val settings = QLPrintSettings(model)
            settings.labelSize = QLPrintSettings.LabelSize.RollW62
            // Auto-cut stays on unless options holds a Boolean, and a non-Boolean value also gives
            // true.
            val autoCut = options["autoCut"] as? Boolean ?: true
            settings.isAutoCut = autoCut
            settings.autoCutForEachPageCount = 1
            // Any number is taken, as JavaScript numbers arrive as Double; no number means 1 copy.
            val copies = (options["copies"] as? Number)?.toInt() ?: 1
            settings.numCopies = copies
            settings.workPath = context.cacheDir.absolutePath

            val cleanPath = pdfPath.removePrefix("file://")
            val result: PrintError = driver.printPDF(cleanPath, settings)
            if (result.code != PrintError.ErrorCode.NoError) {
                val logs = result.allLogs?.joinToString(" ") ?: ""
                throw RuntimeException("Print failed: ${result.code} ($logs)")
            }
            return true
        } finally {
            // Runs on both success and throw, so the channel opened above is closed either way.
            driver.closeChannel()
        }
    }

    /// Derives the printer model from the reported model name (e.g. "QL-820NWB");
    /// falls back to QL_820NWB.
    private fun printerModelFor(channel: Channel): PrinterModel {
        // For example, "ql 810w" becomes "QL 810W", the regex captures "810W", and valueOf is
        // tried on "QL_810W". No match, or a name the enum lacks, falls back to QL_820NWB.
        val name = channel.extraInfo?.get(Channel.ExtraInfoKey.ModelName)?.uppercase() ?: ""
        val match = Regex("""QL[-_ ]?([0-9]+[A-Z]*)""").find(name)
        val canonical = match?.let { "QL_${it.groupValues[1]}" }
        return try {
            canonical?.let { PrinterModel.valueOf(it) } ?: PrinterModel.QL_820NWB
        } catch (e: Exception) {
            PrinterModel.QL_820NWB
        }
    }

    override fun getStatus(printerId: String): String {
        // Unknown ids report offline without any SDK call, and a failed open reports error.
        val channel = channels[printerId] ?: return "offline"
        // Opening and closing a channel serves as a liveness check.
        val openResult = PrinterDriverGenerator.openChannel(channel)
        if (openResult.error.code != OpenChannelError.ErrorCode.NoError) return "error"
        openResult.driver.closeChannel()
        return "ready"
    }
}
