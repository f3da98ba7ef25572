/*
 * Drives the StudioPrinters module by hand under Robolectric and prints each result instead of
 * asserting it. discover always runs. Printing and the status query run only when the pdf property
 * is set, and they go to the printer property or else to the first discovered printer's id.
 */
package app.brivinex.checkin

import android.util.Base64
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import expo.modules.kotlin.ModuleHolder
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command, not a test: Android launches the app from its manifest, then this
 * does what JavaScript does with StudioPrinters. Settings: system properties timeout, pdf, printer,
 * copies and autoCut.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun start() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    println("MainActivity shows the root view of \"${root.jsModuleName}\"")
    val printers = (activity.application as ReactApplication).reactHost.getNativeModule("StudioPrinters") as ModuleHolder
    println("isAvailable: ${printers.getProperty("isAvailable")}")
    // The timeout is passed as a Double and is 3000 when the property is unset.
    val found = printers.call("discover", System.getProperty("timeout", "3000").toDouble()) as List<*>
    println("discover: $found")
    // Without the pdf property the run stops after discovery.
    val pdf = System.getProperty("pdf") ?: return
    // With no printer property and nothing found, id is null and is still passed on.
    val id = System.getProperty("printer") ?: (found.firstOrNull() as Map<*, *>?)?.get("id")
    // autoCut is true unless the property is exactly "false"; copies defaults to 1.
    val opts = mapOf("copies" to System.getProperty("copies", "1").toDouble(), "autoCut" to (System.getProperty("autoCut") != "false"))
    // runCatching prints a failed print instead of stopping the run, so getStatus is still asked.
    println("printPdf: ${runCatching { printers.call("printPdf", Base64.encodeToString(File(pdf).readBytes(), Base64.NO_WRAP), id, opts) }}")
    println("getStatus: ${printers.call("getStatus", id)}")
  }
}
