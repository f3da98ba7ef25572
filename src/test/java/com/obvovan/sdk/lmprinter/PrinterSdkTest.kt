package com.obvovan.sdk.lmprinter

import com.obvovan.sdk.lmprinter.Channel.ExtraInfoKey
import com.obvovan.sdk.lmprinter.PrinterSearchError.ErrorCode
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import printer.StandInPrinter

class PrinterSdkTest {
  @get:Rule val jobs = TemporaryFolder()

  private fun printer(address: String, model: String = "Brother QL-820NWB") = StandInPrinter.start(address, model, jobs.root.toPath())

  @Test
  fun startSearchByIpTakesOnlyAPrinterOfAKnownModel() = printer("127.0.0.31").use {
    printer("127.0.0.32", "Acme Laser 9000").use {
      val searcher = PrinterSearcherModuleNetwork(NetworkSearchOption(1.0, false)) {}
      val found = ArrayList<Channel>()
      assertEquals(ErrorCode.NoError, searcher.startSearchByIP("127.0.0.31", found))
      assertEquals(ErrorCode.CommunicationError, searcher.startSearchByIP("127.0.0.32", found))
      assertEquals(ErrorCode.CommunicationError, searcher.startSearchByIP("127.0.0.33", found))
      assertEquals(
        mapOf(ExtraInfoKey.ModelName to "QL-820NWB", ExtraInfoKey.IpAddress to "127.0.0.31", ExtraInfoKey.SerialNumber to "SN000031",
          ExtraInfoKey.MACAddress to "02:00:00:00:00:1F", ExtraInfoKey.NodeName to "PRN31", ExtraInfoKey.Location to "Loopback 127.0.0.31"),
        found.single().extraInfo,
      )
    }
  }

  @Test
  fun cancelEndsASearchAndASecondSearchIsRefused() {
    val searcher = PrinterSearcherModuleNetwork(NetworkSearchOption(30.0, false)) {}
    // Cancels from another thread after 300 ms, well inside the 30 s search.
    Thread { Thread.sleep(300); searcher.cancelSearch() }.start()
    assertEquals(ErrorCode.Canceled, searcher.startSearch(ArrayList()))
    // After a cancel, the same searcher refuses another search.
    assertEquals(ErrorCode.AlreadySearching, searcher.startSearch(ArrayList()))
  }

  @Test
  fun printingAMissingFileIsAPrintError() = printer("127.0.0.31").use {
    val driver = PrinterDriverGenerator.openChannel(Channel.newWifiChannel("127.0.0.31", mapOf())).driver
    // Reading the file fails before anything is sent, which V3PrinterService turns into
    // FileNotFound.
    val result = driver.printPDF(jobs.root.resolve("none.pdf").path, QLPrintSettings(PrinterModel.QL_820NWB))
    driver.closeChannel()
    assertEquals(PrintError.ErrorCode.FileNotFound, result.code)
  }
}
