/*
 * Declares string constants that name database procedures. Each procedure constant holds the same
 * text as its own identifier, so the name written in Java is the procedure name. BEGIN_KEY and
 * END_KEY are the exceptions: they hold angle-bracketed marker strings, not procedure names.
 * Fields in an interface are implicitly public, static and final, so any class can read these
 * values or implement the interface without creating an instance.
 */
package com.allevia.plantops.coreserver.constants;

/**
 * This interface defines the identifiers of the database procedures used by the CoreServer.
 */
public interface IDBProcedures
{
    /**
     * Marker text, not a procedure name; the angle brackets keep it apart from every ds-prefixed
     * identifier below.
     */
    String BEGIN_KEY = "<BEGIN>";

    /**
     * Closing counterpart of BEGIN_KEY, also a marker rather than a procedure name.
     */
    String END_KEY = "<END>";

    String dsAddChildLocation = "dsAddChildLocation";

    String dsApplyLotBOM = "dsApplyLotBOM";

    String dsApplyTemplateBOM = "dsApplyTemplateBOM";

    String dsApproxRowSize = "dsApproxRowSize";

    String dsDeleteUnit = "dsDeleteUnit";

    String dsDeleteRuntimeBOM = "dsDeleteRuntimeBOM";                          

    String dsDeleteWorkOrder = "dsDeleteWorkOrder";
    
    String dsDelTmplTBomSubset = "dsDelTmplTBomSubset";

    String dsDelTobjRemovedToolOnAddTool = "dsDelTobjRemovedToolOnAddTool";

    String dsFetchOrCreateTemplateBOM = "dsFetchOrCreateTemplateBOM";

    String dsFindLatestRelatedUnit = "dsFindLatestRelatedUnit";

    String dsFindLatestUnitByUnitKey = "dsFindLatestUnitByUnitKey";

    String dsFixTableIndexName = "dsFixTableIndexName";

    String dsGetUserSequenceNextValues = "dsGetUserSequenceNextValues";

    String dsGetMultipleBuildtimeIds = "dsGetMultipleBuildtimeIds";

    String dsGetMultipleDefaultIds = "dsGetMultipleDefaultIds";

    String dsGetMultipleHistoryIds = "dsGetMultipleHistoryIds";

    String dsGetMultipleRuntimeIds = "dsGetMultipleRuntimeIds";

    String dsGetMultiplePartBomIds = "dsGetMultiplePartBomIds";

    String dsGetMultipleSerialNumbers = "dsGetMultipleSerialNumbers";

    String dsGetMultipleTrackedObjIds = "dsGetMultipleTrackedObjIds";

    String dsGetMultipleTransactionIds = "dsGetMultipleTransactionIds";

    String dsInsEqpUsageForEquip = "dsInsEqpUsageForEquip";

    String dsInsEqpUsageForEquipForPLot = "dsInsEqpUsageForEquipForPLot";

    String dsInsEqpUsageForWC = "dsInsEqpUsageForWC";

    String dsInsEqpUsageForWCForPLot = "dsInsEqpUsageForWCForPLot";

    String dsInsTobjRemovedTool = "dsInsTobjRemovedTool";

    String dsLotTrxUpwardLookahead = "dsLotTrxUpwardLookahead";

    String dsMakeTmplTBomSubset = "dsMakeTmplTBomSubset";

    String dsQueryRelatedUnits = "dsQueryRelatedUnits";

    String dsRemoveChildLocation = "dsRemoveChildLocation";

    String dsRevisionBox = "dsRevisionBox";

    String dsRevBoxContentOnBoxAdd = "dsRevBoxContentOnBoxAdd";

    String dsRevTObjContentOnBoxAdd = "dsRevTObjContentOnBoxAdd";

    String dsRevBoxContentOnBoxRemove = "dsRevBoxContentOnBoxRemove";

    String dsRevTObjContentOnBoxRemove = "dsRevTObjContentOnBoxRemove";

    String dsUnitTrxUpwardLookahead = "dsUnitTrxUpwardLookahead";

    /**
     * A separate procedure from dsUnitTrxUpwardLookahead above, because the trailing 2 is part of
     * the name string itself.
     */
    String dsUnitTrxUpwardLookahead2 = "dsUnitTrxUpwardLookahead2";

    String dsCreateAuditTable = "dsCreateAuditTable";

    String dsCreateAuditUpdateTrigger = "dsCreateAuditUpdateTrigger";

    String dsHandleFailedLogin = "dsHandleFailedLogin";

    String dsDeleteProcessOrder = "dsDeleteProcessOrder";

    /**
     * Editing a string value here changes the procedure being named, while renaming only the
     * constant leaves that name unchanged.
     */
    String dsUpdateXfrPid2 = "dsUpdateXfrPid2";

}
