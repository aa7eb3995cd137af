package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BatchFilter;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryClassFilter;
import com.allevia.compatibility.client.FSMConfigurationFilter;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FlexibleStateModelFilter;
import com.allevia.compatibility.client.GlobalPropertyConfig;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelFilter;
import com.allevia.compatibility.client.LabelHistory;
import com.allevia.compatibility.client.LabelHistoryFilter;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomFilter;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProcessOrderFilter;
import com.allevia.compatibility.client.ProcessOrderItemFilter;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertyFilter;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.SemanticPropertySetFilter;
import com.allevia.compatibility.client.VPVersionConfigFilter;
import com.allevia.compatibility.pnutsfunctions.batch.clearBatchCache;
import com.allevia.compatibility.pnutsfunctions.batch.createBatch;
import com.allevia.compatibility.pnutsfunctions.batch.createBatchFilter;
import com.allevia.compatibility.pnutsfunctions.datadictionary.clearDataDictionaryClassCache;
import com.allevia.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClass;
import com.allevia.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClassFilter;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getDataDictionary;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getDataDictionaryClass;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getDataDictionaryNameSpace;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getExtendedBeanInfo;
import com.allevia.compatibility.pnutsfunctions.datadictionary.getFilteredDataDictionaryClasses;
import com.allevia.compatibility.pnutsfunctions.datadictionary.setDataDictionaryNameSpace;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.clearFlexibleStateModelCache;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModel;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModelFilter;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.getFilteredFlexibleStateModels;
import com.allevia.compatibility.pnutsfunctions.flexiblestatemodel.getFlexibleStateModelByName;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.clearFSMConfigurationCache;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.createFSMConfigurationFilter;
import com.allevia.compatibility.pnutsfunctions.label.clearLabelCache;
import com.allevia.compatibility.pnutsfunctions.label.clearLabelHistoryCache;
import com.allevia.compatibility.pnutsfunctions.label.createLabel;
import com.allevia.compatibility.pnutsfunctions.label.createLabelFilter;
import com.allevia.compatibility.pnutsfunctions.label.createLabelHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.label.getAllLabelHistoryObjects;
import com.allevia.compatibility.pnutsfunctions.label.getAllLabels;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabelCount;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabelHistoryCount;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabelHistoryObjects;
import com.allevia.compatibility.pnutsfunctions.label.getFilteredLabels;
import com.allevia.compatibility.pnutsfunctions.label.getLabelByGUID;
import com.allevia.compatibility.pnutsfunctions.label.getLabelByKey;
import com.allevia.compatibility.pnutsfunctions.label.getLabelByName;
import com.allevia.compatibility.pnutsfunctions.label.getLabelHistoryByKey;
import com.allevia.compatibility.pnutsfunctions.label.getLabelHistoryObjects;
import com.allevia.compatibility.pnutsfunctions.label.getLabelsByLabelDesign;
import com.allevia.compatibility.pnutsfunctions.label.getLabelsByObject;
import com.allevia.compatibility.pnutsfunctions.processbom.getFilteredProcessBoms;
import com.allevia.compatibility.pnutsfunctions.processbom.getProcessBom;
import com.allevia.compatibility.pnutsfunctions.processbom.getProcessBomByExtendedRevision;
import com.allevia.compatibility.pnutsfunctions.processorder.clearProcessOrderCache;
import com.allevia.compatibility.pnutsfunctions.processorder.getAllProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorder.getCurrentProcessOrder;
import com.allevia.compatibility.pnutsfunctions.processorder.getDistinctFilteredHistoricalProcessOrderColumn;
import com.allevia.compatibility.pnutsfunctions.processorder.getDistinctFilteredProcessOrderColumn;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrderCount;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredProcessOrderCount;
import com.allevia.compatibility.pnutsfunctions.processorder.getFilteredProcessOrders;
import com.allevia.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItemCount;
import com.allevia.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItems;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.clearSemanticPropertyCache;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.createSemanticProperty;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.createSemanticPropertyFilter;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.getFilteredSemanticProperty;
import com.allevia.compatibility.pnutsfunctions.semanticproperty.getSemanticPropertyByName;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.clearSemanticPropertySetCache;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySet;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySetFilter;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySetByName;
import com.allevia.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySets;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.createVPVersionConfigFilter;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getActivitySetIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getMasterRecipeIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getPartIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getProcessBOMIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getRouteIntEnforcementConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getVPControlConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getVPHZRConfig;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.saveVPEnforcementRuleConfig;
import com.allevia.compatibility.ui.Time;
import com.talvaria.datadictionary.ExtendedBeanInfo;
import java.util.Locale;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Adapter that exposes the script functions as typed Java methods. Every method builds a fresh
 * function object, packs its arguments into an Object array in the order the function expects,
 * calls it with the shared context, and casts the result to the declared type. No state is kept
 * between calls besides the context.
 */
public class FunctionsImpl implements Functions {
  /**
   * Passed unchanged to every call. It is never assigned in this class, so each call sees whatever
   * value this field holds.
   */
  private Context context;

  @Override
  public Vector getFilteredProcessBoms(ProcessBomFilter procBomFilter) {
    return (Vector) new getFilteredProcessBoms().call(new Object[] {procBomFilter}, context);
  }

  @Override
  public ProcessBillOfMaterials getProcessBom(String procBomName, String procBomVersion) {
    return (ProcessBillOfMaterials) new getProcessBom().call(
        new Object[] {procBomName, procBomVersion}, context);
  }

  @Override
  public ProcessBillOfMaterials getProcessBomByExtendedRevision(String procBomName, String extRev) {
    return (ProcessBillOfMaterials) new getProcessBomByExtendedRevision().call(
        new Object[] {procBomName, extRev}, context);
  }

  @Override
  public ProcessOrder getCurrentProcessOrder() {
    return (ProcessOrder) new getCurrentProcessOrder().call(new Object[] {}, context);
  }

  @Override
  public Vector getDistinctFilteredHistoricalProcessOrderColumn(String column, OrderFilter filter) {
    return (Vector) new getDistinctFilteredHistoricalProcessOrderColumn().call(new Object[] {column,
        filter}, context);
  }

  @Override
  public Vector getDistinctFilteredProcessOrderColumn(String column, OrderFilter filter) {
    return (Vector) new getDistinctFilteredProcessOrderColumn().call(new Object[] {column, filter},
        context);
  }

  @Override
  public int getFilteredHistoricalProcessOrderCount(ProcessOrderFilter filter) {
    // The function result is typed as Object, so toInt turns it into a primitive count.
    return toInt(new getFilteredHistoricalProcessOrderCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredHistoricalProcessOrders(ProcessOrderFilter filter) {
    // A result of a type other than Vector fails the cast with ClassCastException. Null is
    // returned as is.
    Vector processOrders = (Vector) new getFilteredHistoricalProcessOrders().call(
        new Object[] {filter}, context);
    return processOrders;
  }

  @Override
  public int getFilteredProcessOrderCount(ProcessOrderFilter filter) {
    return toInt(new getFilteredProcessOrderCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredProcessOrders(ProcessOrderFilter filter) {
    return (Vector) new getFilteredProcessOrders().call(new Object[] {filter}, context);
  }

  @Override
  public int getFilteredProcessOrderItemCount(ProcessOrderItemFilter filter) {
    return toInt(new getFilteredProcessOrderItemCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredProcessOrderItems(ProcessOrderItemFilter filter) {
    return (Vector) new getFilteredProcessOrderItems().call(new Object[] {filter}, context);
  }

  @Override
  public Vector getAllProcessOrders() {
    return (Vector) new getAllProcessOrders().call(new Object[] {}, context);
  }

  @Override
  public Batch createBatch(String name, Part part, Time time) {
    return (Batch) new createBatch().call(new Object[] {name, part, time}, context);
  }

  @Override
  public void clearBatchCache() {
    new clearBatchCache().call(new Object[] {}, context);
  }

  @Override
  public BatchFilter createBatchFilter() {
    return (BatchFilter) new createBatchFilter().call(new Object[] {}, context);
  }

  @Override
  public void clearProcessOrderCache() {
    new clearProcessOrderCache().call(new Object[] {}, context);
  }

  @Override
  public void clearLabelCache() {
    new clearLabelCache().call(new Object[] {}, context);
  }

  @Override
  public Label createLabel(String labelName, String eclBody, byte[] label) {
    return (Label) new createLabel().call(new Object[] {labelName, eclBody, label}, context);
  }

  @Override
  public LabelFilter createLabelFilter() {
    return (LabelFilter) new createLabelFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getAllLabels() {
    return (Vector) new getAllLabels().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredLabelCount(LabelFilter filter) {
    return toInt(new getFilteredLabelCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredLabels(LabelFilter filter) {
    // The variable name is a leftover; the Vector holds whatever getFilteredLabels returns.
    Vector processOrders = (Vector) new getFilteredLabels().call(new Object[] {filter}, context);
    return processOrders;
  }

  @Override
  public Label getLabelByGUID(String guid) {
    return (Label) new getLabelByGUID().call(new Object[] {guid}, context);
  }

  @Override
  public Label getLabelByName(String labelName) {
    return (Label) new getLabelByName().call(new Object[] {labelName}, context);
  }

  public Vector getLabelHistoryObjects() {
    return (Vector) new getLabelHistoryObjects().call(new Object[] {}, context);
  }

  @Override
  public Vector getLabelsByObject(Keyed object) {
    return (Vector) new getLabelsByObject().call(new Object[] {object}, context);
  }

  @Override
  public void clearLabelHistoryCache() {
    new clearLabelHistoryCache().call(new Object[] {}, context);
  }

  @Override
  public LabelHistoryFilter createLabelHistoryFilter() {
    return (LabelHistoryFilter) new createLabelHistoryFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getAllLabelHistoryObjects() {
    return (Vector) new getAllLabelHistoryObjects().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredLabelHistoryCount(LabelHistoryFilter filter) {
    // Unlike the other count methods, this one casts to Integer before toInt. A result of any
    // other type fails here with ClassCastException, and a null result reaches toInt as null.
    return toInt((Integer) new getFilteredLabelHistoryCount().call(new Object[] {filter}, context));
  }

  @Override
  public Vector getFilteredLabelHistoryObjects(LabelHistoryFilter filter) {
    // Variable name does not describe the contents. This holds label history objects.
    Vector processOrders = (Vector) new getFilteredLabelHistoryObjects().call(
        new Object[] {filter}, context);
    return processOrders;
  }

  @Override
  public Label getLabelByKey(long key) {
    // The long is boxed to Long because the argument array holds only objects. The function then
    // receives a Long, not an Integer.
    return (Label) new getLabelByKey().call(new Object[] {new Long(key)}, context);
  }

  @Override
  public Vector getLabelsByLabelDesign(LabelDesign labelDescriptor) {
    return (Vector) new getLabelsByLabelDesign().call(new Object[] {labelDescriptor}, context);
  }

  @Override
  public LabelHistory getLabelHistoryByKey(long key) {
    // Boxed to Long for the same reason as getLabelByKey.
    return (LabelHistory) new getLabelHistoryByKey().call(new Object[] {new Long(key)}, context);
  }

  @Override
  public Vector getLabelHistoryObjects(Label labelObject) {
    // Same function as the zero-argument form. Passing a Label instead of an empty array selects
    // the per-label lookup.
    return (Vector) new getLabelHistoryObjects().call(new Object[] {labelObject}, context);
  }

  @Override
  public void clearDataDictionaryClassCache() {
    new clearDataDictionaryClassCache().call(new Object[] {}, context);
  }

  @Override
  public DataDictionaryClass createDataDictionaryClass(String name) {
    return (DataDictionaryClass) new createDataDictionaryClass().call(new Object[] {name}, context);
  }

  /**
   * Shares one function with the String overload. The function tells the two apart by whether the
   * argument is a Class or a String.
   */
  @Override
  public DataDictionaryClass createDataDictionaryClass(Class beanClass) {
    return (DataDictionaryClass) new createDataDictionaryClass().call(new Object[] {beanClass},
        context);
  }

  @Override
  public DataDictionary getDataDictionary() {
    return (DataDictionary) new getDataDictionary().call(new Object[] {}, context);
  }

  /**
   * Same function as the no-argument form. The locale is passed as a String here, while
   * getExtendedBeanInfo passes a java.util.Locale.
   */
  @Override
  public DataDictionary getDataDictionary(String locale) {
    return (DataDictionary) new getDataDictionary().call(new Object[] {locale}, context);
  }

  @Override
  public DataDictionaryClass getDataDictionaryClass(String id) {
    return (DataDictionaryClass) new getDataDictionaryClass().call(new Object[] {id}, context);
  }

  @Override
  public DataDictionaryClass getDataDictionaryClass(Class beanClass) {
    return (DataDictionaryClass) new getDataDictionaryClass().call(new Object[] {beanClass},
        context);
  }

  /**
   * Three getDataDictionaryClass overloads share one function and differ only in the runtime type
   * of the single argument: String id, Class, or Long key. The function must tell these apart by
   * type, so the long has to stay boxed as Long.
   */
  @Override
  public DataDictionaryClass getDataDictionaryClass(long classKey) {
    return (DataDictionaryClass) new getDataDictionaryClass().call(
        new Object[] {new Long(classKey)}, context);
  }

  @Override
  public DataDictionaryClassFilter createDataDictionaryClassFilter() {
    return (DataDictionaryClassFilter) new createDataDictionaryClassFilter().call(new Object[] {},
        context);
  }

  @Override
  public Vector getFilteredDataDictionaryClasses(DataDictionaryClassFilter filter) {
    return (Vector) new getFilteredDataDictionaryClasses().call(new Object[] {filter}, context);
  }

  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(String className) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {className}, context);
  }

  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {beanClass}, context);
  }

  /**
   * Four getExtendedBeanInfo overloads call one function. It is selected by argument count (one or
   * two) and by whether the first argument is a String class name or a Class. Argument order must
   * stay name-or-class first, then locale.
   */
  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(String className, Locale locale) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {className, locale},
        context);
  }

  @Override
  public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass, Locale locale) {
    return (ExtendedBeanInfo) new getExtendedBeanInfo().call(new Object[] {beanClass, locale},
        context);
  }

  @Override
  public void setDataDictionaryNameSpace(String nameSpace) {
    new setDataDictionaryNameSpace().call(new Object[] {nameSpace}, context);
  }

  @Override
  public String getDataDictionaryNameSpace() {
    return (String) new getDataDictionaryNameSpace().call(new Object[] {}, context);
  }



  @Override
  public SemanticProperty createSemanticProperty(String name) {
    return (SemanticProperty) new createSemanticProperty().call(new Object[] {name}, context);
  }

  @Override
  public void clearSemanticPropertyCache() {
    new clearSemanticPropertyCache().call(new Object[] {}, context);
  }

  @Override
  public SemanticPropertyFilter createSemanticPropertyFilter() {
    return (SemanticPropertyFilter) new createSemanticPropertyFilter().call(new Object[] {},
        context);
  }

  @Override
  public SemanticProperty getSemanticPropertyByName(String name) {
    return (SemanticProperty) new getSemanticPropertyByName().call(new Object[] {name}, context);
  }

  @Override
  public Vector getFilteredSemanticProperty(SemanticPropertyFilter filter) {
    return (Vector) new getFilteredSemanticProperty().call(new Object[] {filter}, context);
  }



  @Override
  public SemanticPropertySet createSemanticPropertySet(String name) {
    return (SemanticPropertySet) new createSemanticPropertySet().call(new Object[] {name}, context);
  }

  @Override
  public void clearSemanticPropertySetCache() {
    new clearSemanticPropertySetCache().call(new Object[] {}, context);
  }

  @Override
  public SemanticPropertySetFilter createSemanticPropertySetFilter() {
    return (SemanticPropertySetFilter) new createSemanticPropertySetFilter().call(new Object[] {},
        context);
  }

  @Override
  public SemanticPropertySet getSemanticPropertySetByName(String name) {
    return (SemanticPropertySet) new getSemanticPropertySetByName().call(new Object[] {name},
        context);
  }

  @Override
  public Vector getSemanticPropertySets() {
    return (Vector) new getSemanticPropertySets().call(new Object[] {}, context);
  }

  @Override
  public FlexibleStateModel createFlexibleStateModel(String name) {
    return (FlexibleStateModel) new createFlexibleStateModel().call(new Object[] {name}, context);
  }

  @Override
  public void clearFlexibleStateModelCache() {
    new clearFlexibleStateModelCache().call(new Object[] {}, context);
  }

  @Override
  public FlexibleStateModelFilter createFlexibleStateModelFilter() {
    return (FlexibleStateModelFilter) new createFlexibleStateModelFilter().call(new Object[] {},
        context);
  }

  @Override
  public FlexibleStateModel getFlexibleStateModelByName(String name) {
    return (FlexibleStateModel) new getFlexibleStateModelByName().call(new Object[] {name},
        context);
  }

  @Override
  public Vector getFilteredFlexibleStateModels(FlexibleStateModelFilter filter) {
    return (Vector) new getFilteredFlexibleStateModels().call(new Object[] {filter}, context);
  }

  @Override
  public void clearFSMConfigurationCache() {
    new clearFSMConfigurationCache().call(new Object[] {}, context);
  }

  @Override
  public FSMConfigurationFilter createFSMConfigurationFilter() {
    return (FSMConfigurationFilter) new createFSMConfigurationFilter().call(new Object[] {},
        context);
  }

  @Override
  public VPVersionConfigFilter createVPVersionConfigFilter() {
    return (VPVersionConfigFilter) new createVPVersionConfigFilter().call(new Object[] {}, context);
  }

  @Override
  public void saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege access) {
    new saveVPEnforcementRuleConfig().call(new Object[] {config, access}, context);
  }

  @Override
  public GlobalPropertyConfig getVPControlConfig() {
    return (GlobalPropertyConfig) new getVPControlConfig().call(new Object[] {}, context);
  }

  @Override
  public GlobalPropertyConfig getActivitySetIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getActivitySetIntEnforcementConfig().call(new Object[] {},
        context);
  }

  @Override
  public GlobalPropertyConfig getMasterRecipeIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getMasterRecipeIntEnforcementConfig().call(new Object[] {},
        context);
  }

  @Override
  public GlobalPropertyConfig getPartIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getPartIntEnforcementConfig().call(new Object[] {}, context);
  }

  @Override
  public GlobalPropertyConfig getProcessBOMIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getProcessBOMIntEnforcementConfig().call(new Object[] {},
        context);
  }

  @Override
  public GlobalPropertyConfig getRouteIntEnforcementConfig() {
    return (GlobalPropertyConfig) new getRouteIntEnforcementConfig().call(new Object[] {}, context);
  }

  @Override
  public GlobalPropertyConfig getVPHZRConfig() {
    return (GlobalPropertyConfig) new getVPHZRConfig().call(new Object[] {}, context);
  }

}
