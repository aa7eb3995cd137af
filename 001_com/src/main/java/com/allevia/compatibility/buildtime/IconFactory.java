/*
 * Maps domain object classes to Swing icons loaded from image resources stored beside this class.
 * A static initializer walks a table whose rows name a class, an icon base name, an image
 * extension and an optional folder-image extension. It loads every image eagerly, when the class
 * is first initialized, into two class-keyed tables: one for item images and one for folder
 * images. Callers then read those tables by exact class. Label designs also get a state-dependent
 * icon, picked per object and loaded lazily into a cache keyed by path. Load failures are logged
 * through the event log rather than thrown, so a failed image simply has no entry and lookups
 * return null.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.AlternateBomItem;
import com.allevia.compatibility.client.AlternatePart;
import com.allevia.compatibility.client.AlternatePartGroup;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationLogItem;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.ConsumptionPlan;
import com.allevia.compatibility.client.ControlRecipe;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryElement;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.DsPersistentObject;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.ExceptionDay;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.MFC;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.ObjectStateHistory;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderStep;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProcessStep;
import com.allevia.compatibility.client.ProcessStepControlRecipe;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionPlan;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.RTBom;
import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Shift;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.State;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageUnitClass;
import com.allevia.compatibility.client.StorageZone;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TemplateMFC;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.Transition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserSequence;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkDay;
import com.allevia.compatibility.client.WorkEvent;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.scales.Scales;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds only static state and static methods; the tables are filled either by the static
 * initializer or by getIconForObject, and no code removes entries.
 */
public class IconFactory
{
	/**
	 * Item images keyed by Class, filled once from the third column of the configuration table; a
	 * class whose load failed has no entry here.
	 */
	static Hashtable m_images = new Hashtable();
	/**
	 * Folder images keyed by Class, filled from the fourth column; rows with null there, such as
	 * Batch, never get an entry, so getFolderImage returns null for them.
	 */
	static Hashtable m_folders = new Hashtable();
	
	
	/**
	 * Cache for getIconForObject keyed by resource path string, not by class, so each label-design
	 * variant is served from here after its first successful load; failed loads are never stored
	 * and are retried on the next call.
	 */
	private static Hashtable imgBuffer = new Hashtable();
	
	

	
	/**
	 * Returns an icon reflecting a label design's state, or null for any other object, including
	 * null, since instanceof is false for null. A locked design whose retrieveLabelDesign()
	 * returns null still gets the Fixed icon, because the lock check comes first. This is separate
	 * from getDefaultImage(LabelDesign.class), which returns the plain image loaded into m_images.
	 */
	public static Icon getIconForObject(Object obj) {
		if (obj instanceof com.allevia.compatibility.client.LabelDesign){
			
			// Default when the design is neither locked nor empty; the relative path resolves
			// against this class's package through Class.getResource.
			String iconToLoad = "Icons/labeldesign.gif";
			// Order matters: the empty check is in the else branch, so retrieveLabelDesign() is
			// never called for a locked design.
			if (((com.allevia.compatibility.client.LabelDesign)obj).isLocked()){
				iconToLoad = "Icons/labeldesignFixed.gif";
			} else if (((com.allevia.compatibility.client.LabelDesign)obj).retrieveLabelDesign() == null){
				iconToLoad = "Icons/labeldesignEmpty.gif";
			} 
			// A cache hit skips the resource lookup entirely; because the key is the chosen path,
			// all designs in the same state share one Icon instance.
			if (imgBuffer.containsKey(iconToLoad)){
				return (Icon) imgBuffer.get(iconToLoad);
			}
			ImageIcon icon = null;

			// Any exception while locating or building the image is caught here, leaving icon null
			// instead of propagating to the caller.
			try {
				icon = new ImageIcon(IconFactory.class.getResource(iconToLoad));

			} catch (Exception e) {
				// The message carries the attempted path so the failing resource can be
				// identified; execution continues and null is returned.
				EventLog.dispatchException(e, IconFactory.class, "load(" + iconToLoad + ")");
			}
			// Only successful loads are cached, so a failing path is tried again, and logged
			// again, on every call.
			if (icon != null)
				imgBuffer.put(iconToLoad, icon);

			// Null here means the load failed, so callers must handle a null icon for a
			// LabelDesign as well as for other objects.
			return icon;
			
		}
		// Reached for every object that is not a LabelDesign, and for null.
		return null;
		
	}
	
 /**
  * Runs once when IconFactory is initialized, so the tables are already filled when
  * getDefaultImage and getFolderImage first run. Static initializers run in textual order, so
  * m_images and m_folders must stay declared above this block, or they would still be null while
  * loading. Two rows may share a base name, such as ATDefinition and STAInstance both using
  * appTable, and each still gets its own entry because the keys are classes.
  */
 static
  {
  // class, icon base name, icon extension, folder icon extension (null = none)
  Object configurations[][] = {
   {AccessPrivilege.class,					"accessPrivilege"					,"gif",		"gif"},
   {Account.class,							"account"							,"gif",		"gif"},
   {ActivitySet.class,						"activitySet"						,"gif",		"gif"},
   {ActivitySetStep.class,					"activitySetStep"					,"gif",		null},
   {ActivitySetTask.class,					"activitySetTask"					,"gif",		"gif"},
   {ActivitySetTransition.class,			"activitySetTransition"				,"gif",		null},
   {AddOn.class, 							"addon"								,"gif",		"gif"},
   {AlternateBomItem.class,					"altBomItem"						,"gif",		null},
   {AlternatePart.class,					"altPart"							,"gif",		null},
   {AlternatePartGroup.class,				"altPartGroup"						,"gif",		null},
   {Application.class, 						"application"						,"gif",		"gif"},
   {ApplicationLogItem.class,				"logItem"							,"gif",		"gif"},
   {Area.class, 							"area"								,"gif",		"gif"},
   {ATDefinition.class,						"appTable"							,"gif",		"gif"},
   {ATRow.class,							"aTRow"								,"gif",		"gif"},
   {Batch.class, 							"batch"								,"gif",		null},
   {BillOfMaterials.class,					"billofmaterials"					,"gif",		"gif"},
   {BomItem.class, 							"bomItem"							,"gif",		null},
   {Box.class,								"box"								,"gif",		null},
   {Carrier.class, 							"carrier"							,"gif",		"gif"},
   {CarrierClass.class,						"carrierclass"						,"gif",		"gif"},
   {ChecklistDefinition.class,				"checklist"							,"gif",		"gif"},
   {Connection.class, 						"connection"						,"gif",		"png"},
   {ConsumptionPlan.class,					"consumptionPlan"					,"gif",		null},
   {ControlRecipe.class,					"controlRecipe"						,"gif",		null},
   {DataCollectionSet.class,				"datacollectionset"					,"gif",		"gif"},
   {DataDictionary.class, 					"datadictionary"					,"gif",		"gif"},
   {DataDictionaryClass.class, 				"datadictionaryclass"				,"gif",		"gif"},
   {DataDictionaryElement.class, 			"datadictionaryelement"				,"gif",		null},
   {DeAnzaForm.class, 						"form"								,"gif",		"gif"},
   {DsImage.class, 							"image"								,"gif",		"gif"},
   {DsList.class, 							"list"								,"gif",		"gif"},
   {DsMessages.class, 						"message"							,"gif",		"gif"},
   {DsPersistentObject.class, 				"persistent Object"					,"gif",		null},
   {EditorTask.class, 						"editorTask"						,"gif",		"gif"},
   {EmbeddedStep.class,						"embeddedStep"						,"gif",		null},
   {Equipment.class,						"equipment"							,"gif",		"gif"},
   {EquipmentClass.class,					"equipmentclass"					,"gif",		"gif"},
   {EventSheetHolder.class, 				"eventSheet"						,"gif",		"gif"},
   {ExceptionDay.class,						"exceptionDay"						,"gif",		null},
   {FlexibleStateModel.class, 				"flexibleStateModel"				,"gif",		"gif"},
   {FormTask.class, 						"formTask"							,"gif",		"gif"},
   {FSMConfiguration.class,					"FSMConfiguration"					,"gif",		"gif"},
   {Hierarchy.class, 						"hierarchy"							,"gif",		"gif"},
   {Label.class,							"label"								,"gif",		null},
   {LabelDataDefinition.class, 				"labeldatadefinition"				,"gif",		"gif"},
   {LabelDesign.class, 						"labeldesign"						,"gif",		"gif"},
   {LDTagSetDefinition.class, 				"ldTagSetDefinition"				,"gif",		"gif"},
   {LDTemplate.class, 						"ldTemplate"						,"gif",		"gif"},
   {LibraryHolder.class, 					"libraryHolder"						,"gif",		"gif"},
   {Locale.class,							"locale"							,"gif",		"gif"},
   {Location.class,							"location"							,"gif",		"gif"},
   {Lot.class, 								"lot"								,"gif",		null},
   {MasterRecipe.class,						"masterRecipe"						,"gif",		"gif"},
   {MFC.class,								"mfc"								,"gif",		null},
   {NamedFilter.class,						"filter"							,"gif",		"gif"},
   {ObjectStateHistory.class, 				"objectStateHistory"				,"gif",		null},
   {Operation.class,						"operation"							,"gif",		"gif"},
   {Order.class, 							"workOrder"							,"gif",		null},
   {OrderStep.class,						"orderStep"							,"gif",		null},
   {Part.class, 							"part"								,"gif",		"gif"},
   {PartClass.class, 						"partclass"							,"gif",		"gif"},
   {Port.class, 							"port"								,"png",		"png"},
   {ProcessBillOfMaterials.class,			"processBom"						,"gif",		"gif"},
   {ProcessBomItem.class,					"processBomItem"					,"gif",		null},
   {ProcessOrder.class,						"processOrder"						,"gif",		null},
   {ProcessStep.class,						"processStep"						,"gif",		null},
   {ProcessStepControlRecipe.class,			"processStepControlRecipe"			,"gif",		null},
   {ProductionLine.class,					"productionLine"					,"gif",		"gif"},
   {ProductionPlan.class,					"productionPlan"					,"gif",		null},
   {ProductionQueue.class,					"productionQueue"					,"gif",		"gif"},
   {Queue.class,							"routeQueue"						,"gif",		null},
   {ReportDataDefinition.class, 			"reportDataDefinition"				,"gif",		"gif"},
   {ReportDesign.class, 					"reportDesign"						,"gif",		"gif"},
   {ResourceCondition.class,				"resourceCondition"					,"gif",		"gif"},
   {ResourceRoute.class,					"resourceRoute"						,"gif",		"gif"},
   {ResourceStep.class,						"resourceStep"						,"gif",		null},
   {Report.class, 			 				"report"							,"gif",		null},
   {RTBom.class,							"runtimeBom"						,"gif",		null},
   {Route.class,							"route"								,"gif",		"gif"},
   {RuntimeActivitySet.class,				"runtimeActivitySet"				,"gif",		null},
   {Scales.class, 			 				"scale"								,"gif",		null},
   {SemanticProperty.class,					"semanticProperty"					,"gif",		"gif"},
   {SemanticPropertySet.class,				"semanticPropertySet"				,"gif",		"gif"},
   {Shift.class, 							"shift"								,"gif",		"gif"},
   {Site.class, 							"site"								,"gif",		"gif"},
   {STAInstance.class, 						"appTable"							,"gif",		"gif"},
   {State.class, 							"state"								,"gif",		null},
   {Station.class, 							"station"							,"gif",		"gif"},
   {Step.class,								"routeStep"							,"gif",		null},
   {StorageUnit.class,						"storageUnit"						,"gif",		"gif"},
   {StorageUnitClass.class,					"storageUnitClass"					,"gif",		"gif"},
   {StorageZone.class,						"storageZone"						,"gif",		"gif"},
   {Sublot.class, 							"sublot"							,"gif",		null},
   {Subroutine.class, 						"library"							,"gif",		"gif"},
   {TaskGroup.class, 						"taskGroup"							,"gif",		"gif"},
   {TemplateMFC.class,						"mfc"								,"gif",		null},
   {TemplateRecipe.class,					"templateRecipe"					,"gif",		"gif"},
   {TestDefinition.class, 					"testDefinition"					,"gif",		"gif"},
   {Transition.class, 						"transition"						,"gif",		null},
   {UDADefinition.class, 					"uda"								,"gif",		"gif"},
   {Unit.class,								"unit"								,"gif",		null},
   {UnitOfMeasure.class, 					"unitOfMeasure"						,"gif",		"gif"},
   {User.class, 							"user"								,"gif",		"gif"},
   {UserGroup.class, 						"userGroup"							,"gif",		"gif"},
   {UserSequence.class,						"userSequence"						,"gif",		null},
   {VPVersionConfiguration.class,			"versionPlatform"					,"gif",		"gif"},
   {WorkCenter.class,						"workCenter"						,"gif",		"gif"},
   {WorkCenterClass.class,					"workCenterClass"					,"gif",		"gif"},
   {WorkDay.class,							"workDay"							,"gif",		null},
   {WorkEvent.class,						"workEvent"							,"gif",		null},
   {WorkFlow.class,							"workFlow"							,"gif",		null},
   {WorkInstruction.class,					"workinstructions"					,"gif",		"gif"},
   {WorkSchedule.class,						"workSchedule"						,"gif",		"gif"},
 }; {
   // Rows are processed in table order; load catches its own failures, so one bad row does not
   // stop later rows from loading.
   for (int i = 0; i < configurations.length; ++i) {
    // A row missing its class or base name is skipped entirely; every row in the table above has
    // both.
    if ((configurations[i][0] != null) && (configurations[i][1] != null)) {
     // Builds, for example, "Icons/port.png" for the Port row and "Icons/batch.gif" for the Batch
     // row; the extension is taken from the row rather than assumed to be gif.
     if (configurations[i][2] != null)
      load(m_images, (Class)configurations[i][0], "Icons/" + configurations[i][1] + "." + configurations[i][2]);
     // Folder images live in a separate Icons.folder directory and carry a Folder suffix: the Port
     // row yields "Icons.folder/portFolder.png", while the Batch row, with null here, loads
     // nothing. Connection shows that the two extensions can differ, using gif for its item and
     // png for its folder.
     if (configurations[i][3] != null)
      load(m_folders, (Class)configurations[i][0], "Icons.folder/" + configurations[i][1] + "Folder." + configurations[i][3]);
   }
  }
  
 }
  
  
}
  
  /**
   * Loads one image resource and stores it under clazz in the given map; on failure nothing is
   * stored, so a later lookup for that class returns null. Calling it again with the same class
   * and map would replace the earlier entry.
   */
  private static void load(Hashtable map, Class clazz, String filename) {
   // getResource resolves the relative name against this class's package, so the Icons and
   // Icons.folder directories must sit under that package's path.
   try { map.put(clazz, new ImageIcon(IconFactory.class.getResource(filename)));
   } catch (Exception e) {
    // The message names both the class and the path, so a broken row can be traced back to its
    // line in the configuration table.
    EventLog.dispatchException(e, IconFactory.class, "load(" + clazz.getName() + ", " + filename + ")");
   }
  }
 
 
 /**
  * Exact-class lookup: Hashtable matches keys by equals, so a subclass of a listed class gets null
  * rather than its parent's image. Null is also returned for classes with no row or a failed load,
  * and a null argument makes Hashtable.get throw NullPointerException.
  */
 public static Icon getDefaultImage(Class clazz) {return (Icon)m_images.get(clazz);}
 
 
 /**
  * Follows the same exact-class rule as getDefaultImage but reads m_folders, so it also returns
  * null for rows whose fourth column is null.
  */
 public static Icon getFolderImage(Class clazz) {return (Icon)m_folders.get(clazz);}
 
}
