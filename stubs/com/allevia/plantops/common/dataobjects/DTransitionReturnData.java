// Stand-in for the plant operations application server's API (host stand-in): data object DTransitionReturnData.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTransitionReturnData extends DKeyed implements Serializable {
	private DTransitionInfo[] transitionInfoItems;
	private String printlnOutput;

	public DTransitionInfo[] getTransitionInfoItems() {
		return transitionInfoItems;
	}
	public void setTransitionInfoItems(DTransitionInfo[] transitionInfoItems) {
		this.transitionInfoItems = transitionInfoItems;
	}
	public String getPrintlnOutput() {
		return printlnOutput;
	}
	public void setPrintlnOutput(String printlnOutput) {
		this.printlnOutput = printlnOutput;
	}
}
