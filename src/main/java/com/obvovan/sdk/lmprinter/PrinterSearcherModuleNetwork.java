/*
 * Finds printers on the local network and turns each into a Wi-Fi Channel. startSearch runs device
 * discovery on a worker thread, drops repeated IP addresses, probes each address through
 * V3PrinterService and matches the reported model name against PrinterModel; each match goes into
 * the caller's list and to the callback. The calling thread blocks on a one-shot latch until the
 * search duration ends or cancelSearch releases it, then sets a flag under the instance lock so
 * later results are dropped. startSearchByIP runs the same probe synchronously for one address.
 */
package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.NetPrinter;
import com.obvovan.ptouch.sdk.Printer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.brother.adev.devicefinder.lib.DevSet;
import jp.co.brother.adev.devicefinder.lib.DeviceFinder;

public class PrinterSearcherModuleNetwork {

	private final NetworkSearchOption _option;
	/**
	 * Set under the instance lock and never cleared here, so an instance runs at most one
	 * startSearch; later calls return AlreadySearching.
	 */
	private boolean _isSearch = false;
	/**
	 * Read and written only under the instance lock; once true, the worker stops adding channels
	 * and calling back, though discovery keeps running.
	 */
	private boolean _isFinish = false;
	/**
	 * Count of one: the first countDown from cancelSearch releases the waiting startSearch early,
	 * and further calls change nothing.
	 */
	final CountDownLatch _countDownLatch = new CountDownLatch(1);
	private final Consumer<Channel> _callback;


	public PrinterSearcherModuleNetwork(NetworkSearchOption option, Consumer<Channel> callback)
	{
		_option = option;
		_callback = callback;
	}

	/**
	 * Probes on the calling thread, bypassing discovery, the latch and the one-search guard; any
	 * error code other than NoError is returned with nothing added.
	 */
	public PrinterSearchError.ErrorCode startSearchByIP(String location, ArrayList<Channel> outputFoundChannels)
	{
		var result = createChannel(location);
		var errorCode = result.getKey();
		if( errorCode == PrinterSearchError.ErrorCode.NoError)
		{
			outputFoundChannels.add(result.getValue());
		}
		return errorCode;
	}

	public PrinterSearchError.ErrorCode startSearch(ArrayList<Channel> outputFoundChannels)
	{
		synchronized (this) {
			if (_isSearch) {
				return PrinterSearchError.ErrorCode.AlreadySearching;
			}
			_isSearch = true;
		}

		var thread = new Thread(new Runnable() {
			@Override
			public void run() {

				Vector<DevSet> networkList = getUniqueDevSet(_option.isTethering());

				for (int i = 0; i < networkList.size(); ++i)
				{
					var result = createChannel(networkList.get(i).getIp());
					if( result.getKey() ==  PrinterSearchError.ErrorCode.NoError)
					{
						var outputChannel = result.getValue();
						// The lock makes the _isFinish check and the add atomic against the
						// finally block; the callback runs on the worker thread with the monitor
						// held.
						synchronized (PrinterSearcherModuleNetwork.this) {
							if(!_isFinish)
							{
								outputFoundChannels.add(outputChannel);
								_callback.accept(outputChannel);
							}
						}
					}
				}
			}
		});

		thread.start();

		try
		{
			// The duration becomes milliseconds truncated to int, so 3 waits 3000 ms. await is
			// true only if cancelSearch fired before the timeout, giving Canceled; a plain timeout
			// is NoError.
			var result = _countDownLatch.await((int)(_option.getSearchDurationSecond() * 1000), TimeUnit.MILLISECONDS);
			if( result)
			{
				return PrinterSearchError.ErrorCode.Canceled;
			}
			else
			{
				return PrinterSearchError.ErrorCode.NoError;
			}
		}
		catch(InterruptedException ex)
		{
			return PrinterSearchError.ErrorCode.UnknownError;
		}
		finally {
			synchronized (this) {
				_isFinish = true;
			}
		}
	}

	public void cancelSearch()
	{
		_countDownLatch.countDown();
	}

	/**
	 * First PrinterModel in declaration order that matches wins; an empty model name or no match
	 * gives CommunicationError with a null channel.
	 */
	private AbstractMap.SimpleEntry<PrinterSearchError.ErrorCode, Channel> createChannel( String ipAddress)
	{
		V3PrinterService service = new V3PrinterService(new Printer());
		NetPrinter searchResult = service.getNetPrinterInfo(ipAddress);

		if ("".equals(searchResult.modelName))
		{
			return new AbstractMap.SimpleEntry<>(PrinterSearchError.ErrorCode.CommunicationError, null);
		}
		for(PrinterModel model : PrinterModel.values())
		{
			if(namesModel(searchResult.modelName, model))
			{
				// ModelName and IpAddress are always present; each optional key is added only when
				// the probe reported a non-null, non-empty value.
				HashMap<Channel.ExtraInfoKey, String> extras = new HashMap<>();

				extras.put(Channel.ExtraInfoKey.ModelName, modelNameForModel(searchResult.modelName));
				extras.put(Channel.ExtraInfoKey.IpAddress, ipAddress);

				if(searchResult.macAddress != null && !"".equals(searchResult.macAddress))
				{
					extras.put(Channel.ExtraInfoKey.MACAddress, searchResult.macAddress);
				}
				if(searchResult.serNo != null && !"".equals(searchResult.serNo))
				{
					extras.put(Channel.ExtraInfoKey.SerialNumber, searchResult.serNo);
				}
				if(searchResult.nodeName != null && !"".equals(searchResult.nodeName))
				{
					extras.put(Channel.ExtraInfoKey.NodeName, searchResult.nodeName);
				}
				if(searchResult.location != null && !"".equals(searchResult.location))
				{
					extras.put(Channel.ExtraInfoKey.Location, searchResult.location);
				}
				if(searchResult.isPhoenixSupport != null && !"".equals(searchResult.isPhoenixSupport))
				{
					extras.put(Channel.ExtraInfoKey.IsSecureConnectionSupported, searchResult.isPhoenixSupport);
				}
				if(searchResult.isCommandSecurityEnabled != null && !"".equals(searchResult.isCommandSecurityEnabled))
				{
					extras.put(Channel.ExtraInfoKey.isCommandSecurityEnabled, searchResult.isCommandSecurityEnabled);
				}

				var channel = Channel.newWifiChannel(ipAddress, extras);

				return new AbstractMap.SimpleEntry<>(PrinterSearchError.ErrorCode.NoError, channel);
			}
		}

		return new AbstractMap.SimpleEntry<>(PrinterSearchError.ErrorCode.CommunicationError, null);
	}

	static boolean namesModel(String reportedName, PrinterModel model)
	{
		// Hyphens become underscores before a substring test, so a reported "A-B-C" matches a
		// model whose base name is "A_B".
		return reportedName.trim().replace("-", "_").contains(modelNameWithoutResolution(model));
	}

	private static String modelNameWithoutResolution(PrinterModel model)
	{
		// A three-token enum name such as X_Y_Z drops its last token to give X_Y; any other token
		// count uses the name whole.
		String[] tokens = model.name().split("_");
		if(tokens.length == 3)
		{
			return String.join("_", Arrays.copyOfRange(tokens, 0, tokens.length-1));
		} else {
			return model.name();
		}
	}

	private static String modelNameForModel(String model)
	{
		// replaceFirst keeps only the text captured after the pattern's prefix word and space, so
		// "<prefix> ABC" becomes "ABC"; with no match the name is returned unchanged.
		Pattern pattern = Pattern.compile("Brother (.*)");
		Matcher matcher = pattern.matcher(model);
		return (matcher.find()) ? matcher.replaceFirst("$1") : model;
	}

	private static Vector<DevSet> getUniqueDevSet(boolean isTethering)
	{

		var finder = new DeviceFinder();
		Vector<DevSet> networkList = finder.discoverDevice(isTethering);

		// Keep only the first device found for each IP address
		Vector<DevSet> newNetworkList = new Vector<>();
		for (int i = 0; i < networkList.size(); ++i)
		{

			DevSet device = networkList.get(i);
			boolean found = false;
			for (int j = 0; j < newNetworkList.size(); ++j)
			{
				if (newNetworkList.get(j).getIp().equals(device.getIp()))
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				newNetworkList.add(device);
			}
		}

		return newNetworkList;
	}
}
