package expo.modules.studioprinters

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Base64
import com.facebook.react.ReactApplication
import expo.modules.kotlin.ModuleHolder
import java.net.ServerSocket
import jp.co.brother.adev.devicefinder.lib.DeviceFinder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import printer.StandInPrinter

@RunWith(RobolectricTestRunner::class)
class StudioPrintersModuleTest {
  @get:Rule val jobs = TemporaryFolder()
  private val app = RuntimeEnvironment.getApplication()
  /**
   * A getter, so each use looks the module up again from the host.
   */
  private val module get() = (app as ReactApplication).reactHost.getNativeModule("StudioPrinters") as ModuleHolder
  private val printers = mutableListOf<ServerSocket>()

  @After
  fun stop() {
    printers.forEach { it.close() }
    System.clearProperty(DeviceFinder.ADDRESSES)
  }

  private fun discover(vararg running: String): List<*> {
    running.forEach { printers += StandInPrinter.start(it, "Brother QL-820NWB", jobs.root.toPath()) }
    System.setProperty(DeviceFinder.ADDRESSES, "127.0.0.29," + running.joinToString(","))
    return module.call("discover", 500.0) as List<*>
  }

  private fun bluetooth(address: String, name: String) = ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName(name) }

  /**
   * Only the name and vendor id vary, so the vendor id alone decides whether the USB search lists
   * a device.
   */
  private fun usb(name: String, vendorId: Int) = UsbDevice.Builder(name, vendorId, 0x209D, 7, 1, 2, "Maker", "QL-820NWB",
    "1.0", arrayOf(), null, false, false, false, false, false).build(IUsbSerialReader.Default())

  @Test
  fun discoverListsThePrintersOfEveryTransport() {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    // One bonded name names a model and one does not, so only the first is expected.
    shadowOf(adapter).setBondedDevices(setOf(bluetooth("00:00:00:00:00:01", "QL-820NWB0001"), bluetooth("00:00:00:00:00:02", "Headset")))
    shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(bluetooth("00:00:00:00:00:03", "Brother QL-820NWB3"), null, 0, 0))
    val usbManager = shadowOf(app.getSystemService(UsbManager::class.java))
    usbManager.addOrUpdateUsbDevice(usb("/dev/bus/usb/001/002", 0x04F9), true)
    usbManager.addOrUpdateUsbDevice(usb("/dev/bus/usb/001/003", 0x1234), true)

    // The expected order is Wi-Fi, BLE, bonded Bluetooth, then USB. Neither .29 nor the 0x1234
    // device appears. The BLE entry keeps the full advertised name as its model.
    assertEquals(
      listOf("127.0.0.21 QL-820NWB wifi", "00:00:00:00:00:03 Brother QL-820NWB3 ble",
        "00:00:00:00:00:01 QL-820NWB0001 bluetooth", "/dev/bus/usb/001/002 QL-820NWB usb"),
      discover("127.0.0.21").map { (it as Map<*, *>).run { "${get("id")} ${get("model")} ${get("transport")}" } },
    )
  }

  @Test
  fun printPdfSendsThePdfWithItsSettingsToTheDiscoveredPrinter() {
    discover("127.0.0.21")
    val pdf = "%PDF-1.4 badge".toByteArray()
    val opts = mapOf("copies" to 2.0, "autoCut" to false)
    assertEquals(true, module.call("printPdf", Base64.encodeToString(pdf, Base64.NO_WRAP), "127.0.0.21", opts))
    // The header line from QLPrintSettings with 2 copies and auto cut off, a newline, then the PDF
    // bytes, as Printer.send writes them.
    val job = "JOB model=QL_820NWB;labelSize=RollW62;autoCut=false;autoCutForEachPageCount=1;numCopies=2\n".toByteArray() + pdf
    // Polls up to 50 times, 100 ms apart, until exactly one file has the full job size, then
    // compares its bytes.
    for (wait in 1..50) jobs.root.listFiles()!!.singleOrNull { it.length() == job.size.toLong() } ?: Thread.sleep(100)
    assertArrayEquals(job, jobs.root.listFiles()!!.single().readBytes())

    // An address that discover did not return throws IllegalStateException instead of returning
    // false.
    val error = assertThrows(IllegalStateException::class.java) { module.call("printPdf", "", "127.0.0.22", opts) }
    assertEquals("Printer 127.0.0.22 not found — discover() first", error.message)
  }

  @Test
  fun getStatusIsReadyErrorOrOffline() {
    discover("127.0.0.21")
    assertEquals("ready", module.call("getStatus", "127.0.0.21"))
    printers.single().close()
    assertEquals("error", module.call("getStatus", "127.0.0.21"))
    assertEquals("offline", module.call("getStatus", "127.0.0.22"))
  }
}
