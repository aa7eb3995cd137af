// Stand-in for the plant operations application server's API (host stand-in): data object DDefectRepairEntry.

package com.allevia.plantops.common.dataobjects;

public class DDefectRepairEntry extends DKeyed implements IExtendable {
	private String defectCode;
	private String defectComment;
	private String defectLocationName;
	private String defectOperationName;
	private long defectRouteKey;
	private String defectRouteName;
	private String defectRouteStepName;
	private String defectSubLocationName;
	private String defectUserName;
	private String repairCode;
	private String repairComment;
	private String repairLocationName;
	private String repairOperationName;
	private long repairRouteKey;
	private String repairRouteName;
	private String repairRouteStepName;
	private String repairUserName;
	private boolean repaired;
	private long testInstanceKey;
	private DUDAInstance userDefinedAttributes;

	public String getDefectCode() { return defectCode; }
	public void setDefectCode(String defectCode) { this.defectCode = defectCode; }
	public String getDefectComment() { return defectComment; }
	public void setDefectComment(String defectComment) { this.defectComment = defectComment; }
	public String getDefectLocationName() { return defectLocationName; }
	public void setDefectLocationName(String defectLocationName) { this.defectLocationName = defectLocationName; }
	public String getDefectOperationName() { return defectOperationName; }
	public void setDefectOperationName(String defectOperationName) { this.defectOperationName = defectOperationName; }
	public long getDefectRouteKey() { return defectRouteKey; }
	public void setDefectRouteKey(long defectRouteKey) { this.defectRouteKey = defectRouteKey; }
	public String getDefectRouteName() { return defectRouteName; }
	public void setDefectRouteName(String defectRouteName) { this.defectRouteName = defectRouteName; }
	public String getDefectRouteStepName() { return defectRouteStepName; }
	public void setDefectRouteStepName(String defectRouteStepName) { this.defectRouteStepName = defectRouteStepName; }
	public String getDefectSubLocationName() { return defectSubLocationName; }
	public void setDefectSubLocationName(String defectSubLocationName) { this.defectSubLocationName = defectSubLocationName; }
	public String getDefectUserName() { return defectUserName; }
	public void setDefectUserName(String defectUserName) { this.defectUserName = defectUserName; }
	public String getRepairCode() { return repairCode; }
	public void setRepairCode(String repairCode) { this.repairCode = repairCode; }
	public String getRepairComment() { return repairComment; }
	public void setRepairComment(String repairComment) { this.repairComment = repairComment; }
	public String getRepairLocationName() { return repairLocationName; }
	public void setRepairLocationName(String repairLocationName) { this.repairLocationName = repairLocationName; }
	public String getRepairOperationName() { return repairOperationName; }
	public void setRepairOperationName(String repairOperationName) { this.repairOperationName = repairOperationName; }
	public long getRepairRouteKey() { return repairRouteKey; }
	public void setRepairRouteKey(long repairRouteKey) { this.repairRouteKey = repairRouteKey; }
	public String getRepairRouteName() { return repairRouteName; }
	public void setRepairRouteName(String repairRouteName) { this.repairRouteName = repairRouteName; }
	public String getRepairRouteStepName() { return repairRouteStepName; }
	public void setRepairRouteStepName(String repairRouteStepName) { this.repairRouteStepName = repairRouteStepName; }
	public String getRepairUserName() { return repairUserName; }
	public void setRepairUserName(String repairUserName) { this.repairUserName = repairUserName; }
	public boolean isRepaired() { return repaired; }
	public void setRepaired(boolean repaired) { this.repaired = repaired; }
	public long getTestInstanceKey() { return testInstanceKey; }
	public void setTestInstanceKey(long testInstanceKey) { this.testInstanceKey = testInstanceKey; }
	public DUDAInstance getUserDefinedAttributes() { return userDefinedAttributes; }
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) { this.userDefinedAttributes = userDefinedAttributes; }
}
