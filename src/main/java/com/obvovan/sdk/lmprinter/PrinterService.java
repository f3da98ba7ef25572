/*
 * Declares the operations this package performs on one printer: opening and closing communication,
 * reading device information, printing raw data, PRN files, images, PDFs and templates, reading
 * and changing configuration, removing templates, reading status and transferring binary data or
 * files. Information requests return their value inside a RequestPrinterInfoResult typed by that
 * value, print calls return a PrintError, and transfers return a Transfer.Result typed like their
 * progress callback.
 */
package com.obvovan.sdk.lmprinter;

import android.graphics.Bitmap;

import com.obvovan.ptouch.sdk.BatteryInfo;
import com.obvovan.ptouch.sdk.NetPrinter;
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader;
import com.obvovan.ptouch.sdk.PtouchTemplateInfo;
import com.obvovan.ptouch.sdk.RemoveTemplate;
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * With no access modifier, the interface is visible only to types in com.obvovan.sdk.lmprinter.
 */
interface PrinterService {

    boolean startCommunication();
    boolean endCommunication();

    RequestPrinterInfoResult<String> requestSerialNumber();

    RequestPrinterInfoResult<String> requestMediaVersion();

    /**
     * Boot mode, like the internal model flag below, comes back as an Integer rather than a
     * boolean.
     */
    RequestPrinterInfoResult<Integer> requestIsBootMode();

    RequestPrinterInfoResult<String> requestMainFirmVersion();

    RequestPrinterInfoResult<String> requestBluetoothFirmVersion();

    RequestPrinterInfoResult<Integer> requestInternalModelFlag();

    RequestPrinterInfoResult<ArrayList<PtouchDeviceDependedDataHeader>> requestPtouchDeviceDependedDataHeaderList();

    RequestPrinterInfoResult<ArrayList<PtouchTemplateInfo>> requestTemplateInfoList();

    RequestPrinterInfoResult<String> requestSystemReport();

    RequestPrinterInfoResult<BatteryInfo> requestBatteryInfo();

    void cancel();

    PrintError sendRawData(byte[] rawData);

    PrintError sendPRNFile(String filePath);
    PrintError sendPRNFile(List<String> filePaths);

    PrintError printImage(Bitmap bitmap, PrintSettings printSettings);

    PrintError printPDF(String filePath, PrintSettings printSettings);
    /**
     * Only this overload takes the page numbers to print, as an int array; the others take one
     * file or a list of files.
     */
    PrintError printPDF(String filePath, int pageNumbers[], PrintSettings printSettings);
    PrintError printPDF(List<String> filePaths, PrintSettings printSettings);

    PrintError printImage(String filePath, PrintSettings printSettings);
    PrintError printImage(List<String> filePaths, PrintSettings printSettings);

    /**
     * Each element is a no-argument Kotlin function returning a Bitmap, not a ready Bitmap, unlike
     * the other image overloads.
     */
    PrintError printImageWithClosures(List<Function0<Bitmap>> buildCommand, PrintSettings printSettings);

    PrintError printTemplate(Integer key, ITemplatePrintSettings printSettings, ArrayList<TemplateObjectReplacer> replacer);

    NetPrinter getNetPrinterInfo(String location);

    PrinterConfigRequestResult requestPrinterConfig(PrinterConfigRequestOrder settings);

    PrinterConfigUpdateResult updatePrinterConfig(PrinterConfigUpdateOrder order);

    RemoveTemplate.Result removeTemplateWithKeys(List<Integer> keys);

    GetStatusResult getStatus();

    /**
     * Data arrives as ByteBuffer objects and progress is typed by Integer, while the file-based
     * transfers below use String for both the result and the progress callback.
     */
    Transfer.Result<Integer> transferBinaryData(List<ByteBuffer> buffers, PrinterDriver.TransferProgressCallback<Integer> progressCallback);

    Transfer.Result<String> transferBinaryFiles(List<String> filePaths, PrinterDriver.TransferProgressCallback<String> progressCallback);
    Transfer.Result<String> transferDatabaseFiles(List<String> filePaths, PrinterDriver.TransferProgressCallback<String> progressCallback);
    Transfer.Result<String> transferFirmwareFiles(List<String> filePaths, PrinterDriver.TransferProgressCallback<String> progressCallback);
    Transfer.Result<String> transferTemplateFiles(List<String> filePaths, PrinterDriver.TransferProgressCallback<String> progressCallback);
    Transfer.Result<String> transferPrinterConfigurationFiles(List<String> filePaths, PrinterDriver.TransferProgressCallback<String> progressCallback);
}
