package com.allevia.compatibility.pnuts;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationFilter;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.Checklist;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDataDefinitionFilter;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelDesignFilter;
import com.allevia.compatibility.client.LabelVariable;
import com.allevia.compatibility.client.LabelVariableFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.clearAccessPrivilegeCache;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getDistinctFilteredAccessPrivilegeColumn;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivilegeCount;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivileges;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByKey;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByName;
import com.allevia.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegesByName;
import com.allevia.compatibility.pnutsfunctions.application.clearApplicationCache;
import com.allevia.compatibility.pnutsfunctions.application.createApplication;
import com.allevia.compatibility.pnutsfunctions.application.createApplicationFilter;
import com.allevia.compatibility.pnutsfunctions.application.createApplicationItem;
import com.allevia.compatibility.pnutsfunctions.application.createConfigurationProperty;
import com.allevia.compatibility.pnutsfunctions.application.getApplication;
import com.allevia.compatibility.pnutsfunctions.application.getFilteredApplicationCount;
import com.allevia.compatibility.pnutsfunctions.application.getFilteredApplications;
import com.allevia.compatibility.pnutsfunctions.carrierclass.deleteCarrierClass;
import com.allevia.compatibility.pnutsfunctions.checklist.viewChecklistDialog;
import com.allevia.compatibility.pnutsfunctions.equipmentclass.deleteEquipmentClass;
import com.allevia.compatibility.pnutsfunctions.gui.beginSignature;
import com.allevia.compatibility.pnutsfunctions.gui.showAsSignatureDialog;
import com.allevia.compatibility.pnutsfunctions.gui.showAsSignatureForm;
import com.allevia.compatibility.pnutsfunctions.gui.showSignatureDialog;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.clearLabelDataDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinition;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getAllLabelDataDefinitions;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitionCount;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitions;
import com.allevia.compatibility.pnutsfunctions.labeldatadefinition.getLabelDataDefinition;
import com.allevia.compatibility.pnutsfunctions.labeldesign.clearLabelDesignCache;
import com.allevia.compatibility.pnutsfunctions.labeldesign.createLabelDesign;
import com.allevia.compatibility.pnutsfunctions.labeldesign.createLabelDesignFilter;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getAllLabelDesigns;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesignCount;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesigns;
import com.allevia.compatibility.pnutsfunctions.labeldesign.getLabelDesign;
import com.allevia.compatibility.pnutsfunctions.labelvariable.createLabelVariable;
import com.allevia.compatibility.pnutsfunctions.labelvariable.createLabelVariableFilter;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getAllLabelVariables;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariableCount;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariables;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getLabelVariable;
import com.allevia.compatibility.pnutsfunctions.labelvariable.getLabelVariables;
import com.allevia.compatibility.pnutsfunctions.list.deleteList;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneLot;
import com.allevia.compatibility.pnutsfunctions.lot.createStandAloneUnserializedLot;
import com.allevia.compatibility.pnutsfunctions.part.deletePart;
import com.allevia.compatibility.pnutsfunctions.partclass.deletePartClass;
import com.allevia.compatibility.pnutsfunctions.test.viewTestInstanceDialog;
import com.allevia.compatibility.pnutsfunctions.unit.createOneStandAloneUnit;
import com.allevia.compatibility.pnutsfunctions.unit.createStandAloneUnits;
import com.allevia.compatibility.pnutsfunctions.usergroup.clearUserGroupCache;
import com.allevia.compatibility.pnutsfunctions.usergroup.createUserGroup;
import com.allevia.compatibility.pnutsfunctions.usergroup.getDistinctFilteredUserGroupColumn;
import com.allevia.compatibility.pnutsfunctions.usergroup.getFilteredUserGroupCount;
import com.allevia.compatibility.pnutsfunctions.usergroup.getFilteredUserGroups;
import com.allevia.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByKey;
import com.allevia.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByName;
import com.allevia.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupsByName;
import com.allevia.compatibility.pnutsfunctions.usersequence.removeUserSequenceByKey;
import com.allevia.compatibility.pnutsfunctions.usersequence.removeUserSequenceByName;
import com.allevia.compatibility.pnutsfunctions.usertransaction.getUserTransaction;
import com.allevia.compatibility.pnutsfunctions.utility.vectorUnion;
import com.allevia.compatibility.pnutsfunctions.utility.writeBytesToFile;
import com.allevia.compatibility.pnutsfunctions.utility.writeTextFile;
import com.allevia.compatibility.pnutsfunctions.workflow.deleteWorkFlow;
import com.allevia.compatibility.pnutsfunctions.workinstruction.deleteWorkInstruction;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.DsFileWriter;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Each method builds a new function object and passes its arguments as an Object array, in
 * declared order, with primitives boxed. It then casts the returned Object to the declared type. A
 * result of another type fails with ClassCastException at the cast, not inside the function.
 */
public class FunctionsImpl implements Functions
{
    /**
     * This Pnuts context is handed unchanged to every function call in this class. Every wrapper
     * shares whatever state it holds.
     */
    private Context context;

    /**
     * Both vectors go to the function object in the order given. The returned Object is cast to
     * Vector.
     */
    public Vector vectorUnion(Vector first ,Vector second){
				return ((Vector)(new vectorUnion().call(new Object[] {first,second},context)));
			}

    public void viewChecklistDialog(Object parent ,Checklist checklist){
				new viewChecklistDialog().call(new Object[] {parent,checklist},context);
			}

    public void viewTestInstanceDialog(TestInstance instance ){
				new viewTestInstanceDialog().call(new Object[] {instance},context);
			}

    /**
     * Only the bytes are passed, with no file name. The two overloads differ only in array length,
     * one element versus two.
     */
    public void writeBytesToFile(byte [] bytes ){
				new writeBytesToFile().call(new Object[] {bytes},context);
			}

    public void writeBytesToFile(byte [] bytes ,String fileName ){
				new writeBytesToFile().call(new Object[] {bytes,fileName},context);
			}

    /**
     * An empty argument array is passed, so the function object gets zero arguments. Its own
     * handling of the missing file name applies.
     */
    public DsFileWriter writeTextFile(){
				return ((DsFileWriter)(new writeTextFile().call(new Object[] {},context)));
			}

    public DsFileWriter writeTextFile(String fileName ){
				return ((DsFileWriter)(new writeTextFile().call(new Object[] {fileName},context)));
			}

    /**
     * The flag is boxed to Boolean because the call array carries only objects. The one-argument
     * and no-argument overloads omit it, so the function object sees a shorter array for those
     * calls.
     */
    public DsFileWriter writeTextFile(String fileName ,boolean flag ){
				return ((DsFileWriter)(new writeTextFile().call(new Object[] {fileName,new Boolean(flag)},context)));
			}

    /**
     * The result is cast to Response, so the function object must return one, or null.
     */
    public Response showSignatureDialog(AccessPrivilege privilege ){
				return ((Response)(new showSignatureDialog().call(new Object[] {privilege},context)));
			}

    public void showAsSignatureForm(Form form ,AccessPrivilege privilege ){
				new showAsSignatureForm().call(new Object[] {form,privilege},context);
			}

    /**
     * The double cast to Response has the same effect as a single cast.
     */
    public Response showAsSignatureDialog(String name ,AccessPrivilege privilege ){
				return ((Response)((Response)(new showAsSignatureDialog().call(new Object[] {name,privilege},context))));
			}

    /**
     * This overload takes a Form instead of a name. Both overloads send two elements, so the
     * function object has to tell them apart by the type of slot 0.
     */
    public Response showAsSignatureDialog(Form form ,AccessPrivilege privilege ){
				return ((Response)((Response)(new showAsSignatureDialog().call(new Object[] {form,privilege},context))));
			}

    /**
     * No arguments are sent, and any returned value is discarded.
     */
    public void beginSignature(){
				new beginSignature().call(new Object[] {},context);
			}

    /**
     * The clear*Cache wrappers pass no arguments and ignore any result. Their effect comes only
     * from the function object acting through the shared context.
     */
    public void clearAccessPrivilegeCache(){
				new clearAccessPrivilegeCache().call(new Object[] {},context);
			}

    public void clearApplicationCache(){
				new clearApplicationCache().call(new Object[] {},context);
			}

    public void clearLabelDesignCache(){
				new clearLabelDesignCache().call(new Object[] {},context);
			}

    public void clearLabelDataDefinitionCache(){
				new clearLabelDataDefinitionCache().call(new Object[] {},context);
			}

    public void clearUserGroupCache(){
				new clearUserGroupCache().call(new Object[] {},context);
			}

    public ApplicationItem createApplicationItem(){
				return ((ApplicationItem)(new createApplicationItem().call(new Object[] {},context)));
			}

    public ConfigurationProperty createConfigurationProperty(){
				return ((ConfigurationProperty)(new createConfigurationProperty().call(new Object[] {},context)));
			}

    public ApplicationFilter createApplicationFilter(){
				return ((ApplicationFilter)(new createApplicationFilter().call(new Object[] {},context)));
			}

    public Application createApplication(){
				return ((Application)(new createApplication().call(new Object[] {},context)));
			}

    public LabelVariable createLabelVariable(String name ,LabelDataDefinition definition ){
				return ((LabelVariable)(new createLabelVariable().call(new Object[] {name,definition},context)));
			}

    public LabelVariableFilter createLabelVariableFilter(){
				return ((LabelVariableFilter)(new createLabelVariableFilter().call(new Object[] {},context)));
			}

    public LabelDesign createLabelDesign(String name ,String detail ){
				return ((LabelDesign)(new createLabelDesign().call(new Object[] {name,detail},context)));
			}

    public LabelDesignFilter createLabelDesignFilter(){
				return ((LabelDesignFilter)(new createLabelDesignFilter().call(new Object[] {},context)));
			}

    public LabelDataDefinition createLabelDataDefinition(String name ){
				return ((LabelDataDefinition)(new createLabelDataDefinition().call(new Object[] {name},context)));
			}

    public LabelDataDefinitionFilter createLabelDataDefinitionFilter(){
				return ((LabelDataDefinitionFilter)(new createLabelDataDefinitionFilter().call(new Object[] {},context)));
			}

    /**
     * Argument order in the array must match the positional order the function object reads. The
     * int is boxed to Integer in slot 6, after the six strings, and the time and privilege follow
     * it.
     */
    public Response createOneStandAloneUnit(String first ,String second ,String third ,String fourth ,String fifth ,String sixth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createOneStandAloneUnit().call(new Object[] {first,second,third,fourth,fifth,sixth,new Integer(number),time,privilege},context)));
			}

    /**
     * This overload puts a bill of materials and a Vector of items in slots 1 and 2. The function
     * object must tell this call apart from the other createOneStandAloneUnit overloads by the
     * types it finds in those slots.
     */
    public Response createOneStandAloneUnit(String first ,BillOfMaterials materials ,Vector items ,String second ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createOneStandAloneUnit().call(new Object[] {first,materials,items,second,new Integer(number),time,privilege},context)));
			}

    /**
     * The bill of materials sits in slot 3 here, after three strings. That differs from the
     * previous overload, which also passes eight arguments, so the slot types are what separate
     * the two calls.
     */
    public Response createOneStandAloneUnit(String first ,String second ,String third ,BillOfMaterials materials ,String fourth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createOneStandAloneUnit().call(new Object[] {first,second,third,materials,fourth,new Integer(number),time,privilege},context)));
			}

    /**
     * The first int is boxed into slot 1 and the flag into slot 7. The second int goes into slot
     * 8, right before time and privilege, for eleven arguments in all.
     */
    public Response createStandAloneLot(String first ,int count ,String second ,String third ,String fourth ,String fifth ,String sixth ,boolean flag ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createStandAloneLot().call(new Object[] {first,new Integer(count),second,third,fourth,fifth,sixth,new Boolean(flag),new Integer(number),time,privilege},context)));
			}

    /**
     * Ten arguments. The bill of materials goes into slot 4 and the boolean flag into slot 5,
     * between the third string and the fourth.
     */
    public Response createStandAloneUnserializedLot(String first ,int count ,String second ,String third ,BillOfMaterials materials ,boolean flag ,String fourth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createStandAloneUnserializedLot().call(new Object[] {first,new Integer(count),second,third,materials,new Boolean(flag),fourth,new Integer(number),time,privilege},context)));
			}

    /**
     * Here the count leads the array in slot 0, unlike the lot creators, where it comes second.
     */
    public Response createStandAloneUnits(int count ,String first ,String second ,String third ,String fourth ,String fifth ,int number ,Time time ,AccessPrivilege privilege ){
				return ((Response)(new createStandAloneUnits().call(new Object[] {new Integer(count),first,second,third,fourth,fifth,new Integer(number),time,privilege},context)));
			}

    /**
     * No arguments are sent. The result is expected to be a Response.
     */
    public Response getUserTransaction(){
				return ((Response)(new getUserTransaction().call(new Object[] {},context)));
			}

    public Response deleteCarrierClass(CarrierClass carrierClass ,AccessPrivilege privilege ){
				return ((Response)(new deleteCarrierClass().call(new Object[] {carrierClass,privilege},context)));
			}

    public Response deleteEquipmentClass(EquipmentClass equipmentClass ,AccessPrivilege privilege ){
				return ((Response)(new deleteEquipmentClass().call(new Object[] {equipmentClass,privilege},context)));
			}

    public Response deleteLabelDesign(LabelDesign design ){
				return null;
			}

    /**
     * Both deleteList overloads send two elements, so the function object must check whether slot
     * 0 holds a DsList or a list name String.
     */
    public Response deleteList(DsList list ,AccessPrivilege privilege ){
				return ((Response)(new deleteList().call(new Object[] {list,privilege},context)));
			}

    public Response deleteList(String listName ,AccessPrivilege privilege ){
				return ((Response)(new deleteList().call(new Object[] {listName,privilege},context)));
			}

    public Response deletePart(Part part ,AccessPrivilege privilege ){
				return ((Response)(new deletePart().call(new Object[] {part,privilege},context)));
			}

    /**
     * Unlike most methods here, this one calls the application's own delete instead of a Pnuts
     * function object. The first two arguments are always passed as null, and the privilege slot
     * is null too, so the delete runs with no access privilege attached.
     */
    public Response deleteApplication(Application application ){
				return application.delete(null, null, null);
			}

    /**
     * Same direct delete as the one-argument overload, but the caller's privilege is forwarded in
     * the third position. The first two arguments stay null here as well.
     */
    public Response deleteApplication(Application application ,AccessPrivilege privilege ){
				return application.delete(null, null, privilege);
			}

    public Response deletePartClass(PartClass partClass ,AccessPrivilege privilege ){
				return ((Response)(new deletePartClass().call(new Object[] {partClass,privilege},context)));
			}

    public Response deleteWorkFlow(WorkFlow workFlow ,AccessPrivilege privilege ){
				return ((Response)(new deleteWorkFlow().call(new Object[] {workFlow,privilege},context)));
			}

    public Response deleteWorkInstruction(WorkInstruction instruction ,AccessPrivilege privilege ){
				return ((Response)(new deleteWorkInstruction().call(new Object[] {instruction,privilege},context)));
			}

    public Application getApplication(String name ){
				return ((Application)(new getApplication().call(new Object[] {name},context)));
			}

    public Vector getAllLabelDataDefinitions(){
				return ((Vector)(new getAllLabelDataDefinitions().call(new Object[] {},context)));
			}

    public Vector getAllLabelDesigns(){
				return ((Vector)(new getAllLabelDesigns().call(new Object[] {},context)));
			}

    public Vector getAllLabelVariables(){
				return ((Vector)(new getAllLabelVariables().call(new Object[] {},context)));
			}

    /**
     * The column name goes first and the filter second. The distinct values come back as a Vector.
     */
    public Vector getDistinctFilteredAccessPrivilegeColumn(String column ,AccessPrivilegeFilter filter ){
				return ((Vector)(new getDistinctFilteredAccessPrivilegeColumn().call(new Object[] {column,filter},context)));
			}

    public Vector getDistinctFilteredUserGroupColumn(String column ,UserGroupFilter filter ){
				return ((Vector)(new getDistinctFilteredUserGroupColumn().call(new Object[] {column,filter},context)));
			}

    /**
     * The call result is an Object, so it goes through toInt before it is returned as an int.
     */
    public int getFilteredAccessPrivilegeCount(AccessPrivilegeFilter filter ){
				return toInt((new getFilteredAccessPrivilegeCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredAccessPrivileges(AccessPrivilegeFilter filter ){
				return ((Vector)(new getFilteredAccessPrivileges().call(new Object[] {filter},context)));
			}

    public int getFilteredApplicationCount(ApplicationFilter filter ){
				return toInt((new getFilteredApplicationCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredApplications(ApplicationFilter filter ){
				return ((Vector)(new getFilteredApplications().call(new Object[] {filter},context)));
			}

    public Vector getFilteredLabelVariables(LabelVariableFilter filter ){
				return ((Vector)(new getFilteredLabelVariables().call(new Object[] {filter},context)));
			}

    public int getFilteredLabelVariableCount(LabelVariableFilter filter ){
				return toInt((new getFilteredLabelVariableCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredLabelDataDefinitions(LabelDataDefinitionFilter filter ){
				return ((Vector)(new getFilteredLabelDataDefinitions().call(new Object[] {filter},context)));
			}

    public int getFilteredLabelDataDefinitionCount(LabelDataDefinitionFilter filter ){
				return toInt((new getFilteredLabelDataDefinitionCount().call(new Object[] {filter},context)));
			}

    public int getFilteredLabelDesignCount(LabelDesignFilter filter ){
				return toInt((new getFilteredLabelDesignCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredLabelDesigns(LabelDesignFilter filter ){
				return ((Vector)(new getFilteredLabelDesigns().call(new Object[] {filter},context)));
			}

    public int getFilteredUserGroupCount(UserGroupFilter filter ){
				return toInt((new getFilteredUserGroupCount().call(new Object[] {filter},context)));
			}

    public Vector getFilteredUserGroups(UserGroupFilter filter ){
				return ((Vector)(new getFilteredUserGroups().call(new Object[] {filter},context)));
			}

    /**
     * The long key is boxed to Long so it can travel in the Object array. The function object
     * receives it in slot 0, ahead of the revision string.
     */
    public AccessPrivilege getHistoricalAccessPrivilegeByKey(long key ,String revision ){
				return ((AccessPrivilege)(new getHistoricalAccessPrivilegeByKey().call(new Object[] {new Long(key),revision},context)));
			}

    public AccessPrivilege getHistoricalAccessPrivilegeByName(String name ,String revision ){
				return ((AccessPrivilege)(new getHistoricalAccessPrivilegeByName().call(new Object[] {name,revision},context)));
			}

    public Vector getHistoricalAccessPrivilegesByName(String name ){
				return ((Vector)(new getHistoricalAccessPrivilegesByName().call(new Object[] {name},context)));
			}

    public UserGroup getHistoricalUserGroupByKey(long key ,String revision ){
				return ((UserGroup)(new getHistoricalUserGroupByKey().call(new Object[] {new Long(key),revision},context)));
			}

    public Vector getHistoricalUserGroupsByName(String name ){
				return ((Vector)(new getHistoricalUserGroupsByName().call(new Object[] {name},context)));
			}

    public UserGroup getHistoricalUserGroupByName(String name ,String revision ){
				return ((UserGroup)(new getHistoricalUserGroupByName().call(new Object[] {name,revision},context)));
			}

    /**
     * Both getLabelDataDefinition overloads send one element, either a String name or a boxed Long
     * key, so the function object tells them apart by type.
     */
    public LabelDataDefinition getLabelDataDefinition(String name ){
				return ((LabelDataDefinition)(new getLabelDataDefinition().call(new Object[] {name},context)));
			}

    public LabelDataDefinition getLabelDataDefinition(long key ){
				return ((LabelDataDefinition)(new getLabelDataDefinition().call(new Object[] {new Long(key)},context)));
			}

    /**
     * A single boxed Long here, against two strings in the name-based overload below.
     */
    public LabelDesign getLabelDesign(long key ){
				return ((LabelDesign)(new getLabelDesign().call(new Object[] {new Long(key)},context)));
			}

    public LabelDesign getLabelDesign(String name ,String detail ){
				return ((LabelDesign)(new getLabelDesign().call(new Object[] {name,detail},context)));
			}

    public LabelVariable getLabelVariable(long key ){
				return ((LabelVariable)(new getLabelVariable().call(new Object[] {new Long(key)},context)));
			}

    /**
     * The definition is the only argument. The variables come back as a Vector.
     */
    public Vector getLabelVariables(LabelDataDefinition definition ){
				return ((Vector)(new getLabelVariables().call(new Object[] {definition},context)));
			}

    /**
     * The key is boxed as an Integer because this method takes an int. The other key lookups in
     * this class take a long and box to Long, so the two kinds of key must not be mixed when calls
     * are edited.
     */
    public Response removeUserSequenceByKey(int key ,AccessPrivilege privilege ){
				return ((Response)(new removeUserSequenceByKey().call(new Object[] {new Integer(key),privilege},context)));
			}

    public Response removeUserSequenceByName(String name ,AccessPrivilege privilege ){
				return ((Response)(new removeUserSequenceByName().call(new Object[] {name,privilege},context)));
			}

    /**
     * The name is the only argument, and the result is cast to UserGroup.
     */
    public UserGroup createUserGroup(String name ){
				return ((UserGroup)(new createUserGroup().call(new Object[] {name},context)));
			}
}
