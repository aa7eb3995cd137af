/*
 * Builds the editor component for a class of domain object by reflection. A static table filled
 * once at class load pairs each object class with an editor class; createEditor looks up the exact
 * class, falls back to ObjectEditor when nothing is registered, and creates the editor through its
 * no-argument constructor. Because the lookup matches classes exactly, a subclass of a registered
 * class gets ObjectEditor unless it has an entry of its own.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageUnitClass;
import com.allevia.compatibility.client.StorageZone;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkSchedule;

import java.awt.Component;
import java.util.Hashtable;

public class EditorFactory {

  /**
   * Keys are domain object classes and values are Component classes with no-argument constructors;
   * one editor class may serve several keys, and the table is only read after this static block.
   */
  static Hashtable map = new Hashtable();
  static {
    map.put(Account.class, AccountEditor.class);
    map.put(ActivitySet.class, ActivitySetEditor.class);
    map.put(AddOn.class, AddOnEditor.class);
    map.put(Application.class, ApplicationEditor.class);
    map.put(ATDefinition.class, ATDefinitionEditor.class);
    map.put(BillOfMaterials.class, BOMEditor.class);
    map.put(CarrierClass.class, CarrierClassEditor.class);
    map.put(ChecklistDefinition.class, ChecklistEditor.class);
    map.put(DataCollectionSet.class, DCSDefinitionEditor.class);
    map.put(DataDictionary.class, DataDictionaryEditor.class);
    map.put(DataDictionaryClass.class, DataDictionaryClassControl.class);
    map.put(DsImage.class, ImageEditor.class);
    map.put(DsList.class, ListEditor.class);
    map.put(DsMessages.class, MessagesEditor.class);
    map.put(EquipmentClass.class, EquipmentClassEditor.class);
    map.put(FSMConfiguration.class, FSMConfigurationEditor.class);
    map.put(Hierarchy.class, HierarchyEditor.class);
    map.put(LabelDataDefinition.class, LabelDataDefinitionEditor.class);
    // EditFrame and EditorControl build LabelDesignEditor themselves, so this entry serves only
    // callers that ask the factory directly.
    map.put(LabelDesign.class, LabelDesignEditor.class);
    map.put(LibraryHolder.class, LibraryHolderEditor.class);
    map.put(Locale.class, LocaleEditor.class);
    map.put(MasterRecipe.class, MasterRecipeEditor.class);
    map.put(NamedFilter.class, FilterEditor.class);
    map.put(Part.class, PartEditor.class);
    map.put(PartClass.class, PartClassEditor.class);
    map.put(ProcessBillOfMaterials.class, ProcessBomEditor.class);
    map.put(ReportDataDefinition.class, ReportDataDefinitionEditor.class);
    map.put(ReportDesign.class, ReportDesignEditor.class);
    map.put(ResourceRoute.class, ResourceRouteEditor.class);
    map.put(Route.class, RouteEditor.class);
    map.put(SemanticProperty.class, SemanticPropertyEditor.class);
    map.put(SemanticPropertySet.class, SemanticPropertySetEditor.class);
    map.put(UDADefinition.class, UDAEditor.class);
    map.put(User.class, UserEditor.class);
    map.put(UserGroup.class, UserGroupEditor.class);
    map.put(VPVersionConfiguration.class, VPHierachyConfig.class);
    map.put(WorkInstruction.class, WorkInstructionEditor.class);
    map.put(ActivitySetTask.class, ActivitySetTaskEditor.class);
    map.put(EditorTask.class, EditorTaskEditor.class);
    map.put(FormTask.class, FormTaskEditor.class);
    map.put(TaskGroup.class, TaskGroupEditor.class);
    map.put(WorkCenterClass.class, WorkCenterClassEditor.class);
    // StorageUnit and StorageZone share one editor class; each call still builds a fresh instance.
    map.put(StorageUnit.class, ConnectableEditor.class);
    map.put(StorageZone.class, ConnectableEditor.class);
    map.put(StorageUnitClass.class, StorageUnitClassEditor.class);
    map.put(TemplateRecipe.class, TemplateRecipeEditor.class);
    map.put(WorkSchedule.class, WorkScheduleEditor.class);
  }

  /**
   * Return an editor component for the <code>Class</code>,
   * or an <code>ObjectEditor</code> if no editor is registered for it.
   */
  public static Component createEditor(Class c) throws Exception {
    //obtain associated editor class
    Class cls = (Class)map.get(c);

    //Editor associated with this class
    Component comp = null;

    //cls cannot always be found
    cls = (cls != null) ? cls : ObjectEditor.class;

    //create Editor
    comp = (Component)cls.newInstance();

    // Creation goes through Class.newInstance, so each registered class and ObjectEditor need an
    // accessible no-argument constructor; a failure there, or a class that is not a Component,
    // reaches the caller as an exception, which EditFrame logs before returning null.
    return comp;
  }
}
