// Stand-in for the plant operations application server's API (host stand-in): data object DReport.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DReport extends DCategorical implements Serializable, IExtendable {
	private long reportDesignKey;
	private DUDAInstance userDefinedAttributes;
	private long reportSuperKey;
	private byte[] printedReport;
	private String guid;
	private int nrOfPrintouts;
	private int reportKind;
	private String printedByUser;
	private String printedOnStation;
	private long reprintCounter;

	public long getReportDesignKey() {
		return reportDesignKey;
	}
	public void setReportDesignKey(long reportDesignKey) {
		this.reportDesignKey = reportDesignKey;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getReportSuperKey() {
		return reportSuperKey;
	}
	public void setReportSuperKey(long reportSuperKey) {
		this.reportSuperKey = reportSuperKey;
	}
	public byte[] getPrintedReport() {
		return printedReport;
	}
	public void setPrintedReport(byte[] printedReport) {
		this.printedReport = printedReport;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public int getNrOfPrintouts() {
		return nrOfPrintouts;
	}
	public void setNrOfPrintouts(int nrOfPrintouts) {
		this.nrOfPrintouts = nrOfPrintouts;
	}
	public int getReportKind() {
		return reportKind;
	}
	public void setReportKind(int reportKind) {
		this.reportKind = reportKind;
	}
	public String getPrintedByUser() {
		return printedByUser;
	}
	public void setPrintedByUser(String printedByUser) {
		this.printedByUser = printedByUser;
	}
	public String getPrintedOnStation() {
		return printedOnStation;
	}
	public void setPrintedOnStation(String printedOnStation) {
		this.printedOnStation = printedOnStation;
	}
	public long getReprintCounter() {
		return reprintCounter;
	}
	public void setReprintCounter(long reprintCounter) {
		this.reprintCounter = reprintCounter;
	}
	public boolean checkMaster() {
		return reportKind == 0;
	}
}
