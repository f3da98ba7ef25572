package expo.modules.studioprinters

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.facebook.react.ReactApplication
import expo.modules.kotlin.ModuleHolder
import jp.co.brother.adev.devicefinder.lib.DeviceFinder
import org.junit.After
import org.junit.Assert.assertEquals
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
class DiscoverTest {
  @get:Rule val jobs = TemporaryFolder()
  private val app = RuntimeEnvironment.getApplication()
  private val printer by lazy { StandInPrinter.start("127.0.0.21", "Brother QL-820NWB", jobs.root.toPath()) }

  @After
  fun stop() {
    printer.close()
    System.clearProperty(DeviceFinder.ADDRESSES)
  }

  private fun bluetooth(address: String, name: String) =
    ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName(name) }

  private fun usb(name: String, vendorId: Int) =
    UsbDevice.Builder(name, vendorId, 0x209D, 7, 1, 2, "Maker", "QL-820NWB", "1.0",
      arrayOf<UsbConfiguration>(), null, false, false, false, false, false).build(IUsbSerialReader.Default())

  @Test
  fun discoverListsThePrintersOfEveryTransport() {
    printer
    System.setProperty(DeviceFinder.ADDRESSES, "127.0.0.21,127.0.0.22")
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    shadowOf(adapter).setBondedDevices(
      setOf(bluetooth("00:11:22:33:44:01", "QL-820NWB0001"), bluetooth("00:11:22:33:44:02", "Headset")))
    val scanned = bluetooth("00:11:22:33:44:03", "Brother QL-820NWB0003")
    shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(scanned, null, 0, 0))
    val usbManager = shadowOf(app.getSystemService(UsbManager::class.java))
    usbManager.addOrUpdateUsbDevice(usb("/dev/bus/usb/001/002", 0x04F9), true)
    usbManager.addOrUpdateUsbDevice(usb("/dev/bus/usb/001/003", 0x1234), true)

    val module = (app as ReactApplication).reactHost.getNativeModule("StudioPrinters") as ModuleHolder
    val found = module.call("discover", 500.0) as List<*>

    assertEquals(
      listOf(
        mapOf("id" to "127.0.0.21", "name" to "QL-820NWB", "model" to "QL-820NWB", "transport" to "wifi"),
        mapOf("id" to "00:11:22:33:44:03", "name" to "Brother QL-820NWB0003", "model" to "Brother QL-820NWB0003", "transport" to "ble"),
        mapOf("id" to "00:11:22:33:44:01", "name" to "QL-820NWB0001", "model" to "QL-820NWB0001", "transport" to "bluetooth"),
        mapOf("id" to "/dev/bus/usb/001/002", "name" to "QL-820NWB", "model" to "QL-820NWB", "transport" to "usb"),
      ),
      found,
    )
  }
}
