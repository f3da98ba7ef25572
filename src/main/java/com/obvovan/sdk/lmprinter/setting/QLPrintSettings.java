/*
 * Holds one QL job's settings. Only the model is fixed at construction; the rest start at
 * defaults: the RollW62 label, auto cut on, a cut after every page, one copy and an empty work
 * path. toJobHeader turns the model and the four print settings into the header that
 * V3PrinterService sends ahead of the PDF, and leaves the work path out.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

public class QLPrintSettings implements PrintSettings {
	public enum LabelSize {
		RollW62
	}

	private final PrinterModel _printerModel;
	private LabelSize _labelSize = LabelSize.RollW62;
	private boolean _autoCut = true;
	private int _autoCutForEachPageCount = 1;
	private int _numCopies = 1;
	// The SDK's working directory; the PDF goes to the printer as it is, so nothing is written here.
	private String _workPath = "";

	public QLPrintSettings(PrinterModel printerModel) {
		_printerModel = printerModel;
	}

	public LabelSize getLabelSize() {
		return _labelSize;
	}

	public void setLabelSize(LabelSize labelSize) {
		_labelSize = labelSize;
	}

	public boolean isAutoCut() {
		return _autoCut;
	}

	public void setAutoCut(boolean autoCut) {
		_autoCut = autoCut;
	}

	public int getAutoCutForEachPageCount() {
		return _autoCutForEachPageCount;
	}

	public void setAutoCutForEachPageCount(int autoCutForEachPageCount) {
		_autoCutForEachPageCount = autoCutForEachPageCount;
	}

	public int getNumCopies() {
		return _numCopies;
	}

	public void setNumCopies(int numCopies) {
		_numCopies = numCopies;
	}

	public String getWorkPath() {
		return _workPath;
	}

	public void setWorkPath(String workPath) {
		_workPath = workPath;
	}

	@Override
	public String toJobHeader() {
		// Enums print by name, so the defaults give
		// model=QL_820NWB;labelSize=RollW62;autoCut=true;autoCutForEachPageCount=1;numCopies=1.
		// The setters check nothing, so zero or negative counts go out as written.
		return "model=" + _printerModel + ";labelSize=" + _labelSize + ";autoCut=" + _autoCut
				+ ";autoCutForEachPageCount=" + _autoCutForEachPageCount + ";numCopies=" + _numCopies;
	}
}
