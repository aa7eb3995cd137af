// Stand-in for the plant operations application server's API (host stand-in): data object DPropagationDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPropagationDefinition extends DKeyed implements Serializable {
	private boolean ignoreIfTransitionNameDoesNotExist;
	private short objectType;
	private String expression;
	private String fsmRelationshipName;
	private String transitionName;

	public boolean isIgnoreIfTransitionNameDoesNotExist() {
		return ignoreIfTransitionNameDoesNotExist;
	}
	public void setIgnoreIfTransitionNameDoesNotExist(boolean ignoreIfTransitionNameDoesNotExist) {
		this.ignoreIfTransitionNameDoesNotExist = ignoreIfTransitionNameDoesNotExist;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public String getFSMRelationshipName() {
		return fsmRelationshipName;
	}
	public void setFSMRelationshipName(String fsmRelationshipName) {
		this.fsmRelationshipName = fsmRelationshipName;
	}
	public String getTransitionName() {
		return transitionName;
	}
	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}
}
