// Stand-in for the plant operations application server's API (host stand-in): data object DTestInstance.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTestInstance extends DCategorical implements Serializable, IExtendable {
	private boolean testPassed;
	private boolean testValid;
	private String routeName;
	private long routeKey;
	private String routeStepName;
	private String productionLineName;
	private String operationName;
	private String locationName;
	private int collectionLevel;
	private long objectKey;
	private String objectName;
	private String objectType;
	private DDefectRepairEntry[] defectRepairEntries;
	private DTestResult[] testResults;
	private DUDAInstance userDefinedAttributes;
	private String comment;
	private int completeCount;
	private int passCount;
	private long testDefinitionKey;
	private DTimestamp testEndTime;
	private DTimestamp testStartTime;
	private String userName;
	private long trackedObjectHistoryKey;
	private long testEquipmentKey;

	public boolean isTestPassed() {
		return testPassed;
	}
	public void setTestPassed(boolean testPassed) {
		this.testPassed = testPassed;
	}
	public boolean isTestValid() {
		return testValid;
	}
	public void setTestValid(boolean testValid) {
		this.testValid = testValid;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public long getRouteKey() {
		return routeKey;
	}
	public void setRouteKey(long routeKey) {
		this.routeKey = routeKey;
	}
	public String getRouteStepName() {
		return routeStepName;
	}
	public void setRouteStepName(String routeStepName) {
		this.routeStepName = routeStepName;
	}
	public String getProductionLineName() {
		return productionLineName;
	}
	public void setProductionLineName(String productionLineName) {
		this.productionLineName = productionLineName;
	}
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public int getCollectionLevel() {
		return collectionLevel;
	}
	public void setCollectionLevel(int collectionLevel) {
		this.collectionLevel = collectionLevel;
	}
	public long getObjectKey() {
		return objectKey;
	}
	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public DDefectRepairEntry[] getDefectRepairEntries() {
		return defectRepairEntries;
	}
	public void setDefectRepairEntries(DDefectRepairEntry[] defectRepairEntries) {
		this.defectRepairEntries = defectRepairEntries;
	}
	public DTestResult[] getTestResults() {
		return testResults;
	}
	public void setTestResults(DTestResult[] testResults) {
		this.testResults = testResults;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getCompleteCount() {
		return completeCount;
	}
	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}
	public int getPassCount() {
		return passCount;
	}
	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}
	public long getTestDefinitionKey() {
		return testDefinitionKey;
	}
	public void setTestDefinitionKey(long testDefinitionKey) {
		this.testDefinitionKey = testDefinitionKey;
	}
	public DTimestamp getTestEndTime() {
		return testEndTime;
	}
	public void setTestEndTime(DTimestamp testEndTime) {
		this.testEndTime = testEndTime;
	}
	public DTimestamp getTestStartTime() {
		return testStartTime;
	}
	public void setTestStartTime(DTimestamp testStartTime) {
		this.testStartTime = testStartTime;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public long getTrackedObjectHistoryKey() {
		return trackedObjectHistoryKey;
	}
	public void setTrackedObjectHistoryKey(long trackedObjectHistoryKey) {
		this.trackedObjectHistoryKey = trackedObjectHistoryKey;
	}
	public long getTestEquipmentKey() {
		return testEquipmentKey;
	}
	public void setTestEquipmentKey(long testEquipmentKey) {
		this.testEquipmentKey = testEquipmentKey;
	}
}
