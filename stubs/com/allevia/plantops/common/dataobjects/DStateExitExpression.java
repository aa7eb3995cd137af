// Stand-in for the plant operations application server's API (host stand-in): data object DStateExitExpression.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStateExitExpression extends DKeyed implements Serializable {
	private long stateKey;
	private String expression;
	private String isTrueTransitionName;
	private String isFalseTransitionName;

	public long getStateKey() {
		return stateKey;
	}
	public void setStateKey(long stateKey) {
		this.stateKey = stateKey;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public String getIsTrueTransitionName() {
		return isTrueTransitionName;
	}
	public void setIsTrueTransitionName(String isTrueTransitionName) {
		this.isTrueTransitionName = isTrueTransitionName;
	}
	public String getIsFalseTransitionName() {
		return isFalseTransitionName;
	}
	public void setIsFalseTransitionName(String isFalseTransitionName) {
		this.isFalseTransitionName = isFalseTransitionName;
	}
}
