/*
 * Maps client model classes to Swing icons loaded from image resources stored beside this class. A
 * static initializer runs once, when the class is first initialized, and fills two tables keyed by
 * Class. One holds the icon for a single object and the other the icon for a folder of such
 * objects. getDefaultImage and getFolderImage only read these tables afterward, so a class that
 * was not registered yields null. getIconForObject works apart from the tables: it picks one of
 * three label design images from the object's current state and keeps them in their own cache
 * keyed by resource name.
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
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ConsumptionPlan;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryElement;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.MFC;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionPlan;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.State;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.Transition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.core.eventlog.EventLog;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 ** Default images for the MOM objects. 
 **/

public class IconFactory
{

	/**
	 * Icons for single objects, keyed by the exact Class object passed to load. getDefaultImage
	 * reads with the same key, so a subclass of a registered class does not inherit its icon and
	 * gets null. Both tables are declared above the static block because Java runs static
	 * initializers in textual order, and the block writes into them.
	 */
	static Hashtable m_images = new Hashtable();
	/**
	 * Folder icons, keyed the same way as m_images. It covers fewer classes than m_images:
	 * BomItem, State and Transition, for example, have only a single-object icon, so
	 * getFolderImage returns null for them.
	 */
	static Hashtable m_folders = new Hashtable();

	/**
	 * Each load call adds one entry, and loading the same class into a table again replaces the
	 * earlier entry, so the last call wins. Several classes share one resource, such as
	 * AccessPrivilege and ATRow, or ATDefinition and STAInstance, and each call builds its own
	 * ImageIcon from that resource. Paths without a leading slash are resolved by
	 * Class.getResource relative to this class's package.
	 */
	static
	{
		load(m_images, AccessPrivilege.class, "Icons/accessPrivilege.gif");
		load(m_images, ATRow.class, "Icons/accessPrivilege.gif");
		load(m_images, Account.class, "Icons/account.gif");
		load(m_images, ActivitySet.class, "Icons/activitySet.gif");
		load(m_images, ActivitySetStep.class, "Icons/activitySetStep.gif");
		load(m_images, ActivitySetTransition.class, "Icons/activitySetTransition.gif");
		load(m_images, AlternateBomItem.class, "Icons/altBomItem.gif");
		load(m_images, AlternatePart.class, "Icons/altPart.gif");
		load(m_images, AlternatePartGroup.class, "Icons/altPartGroup.gif");
		load(m_images, Application.class, "Icons/application.gif");
		load(m_images, AddOn.class, "Icons/addon.gif");
		load(m_images, LibraryHolder.class, "Icons/libraryHolder.gif");
		load(m_images, ATDefinition.class, "Icons/appTable.gif");
		load(m_images, BillOfMaterials.class, "Icons/billofmaterials.gif");
		load(m_images, BomItem.class, "Icons/bomItem.gif");
		load(m_images, Carrier.class, "Icons/carrier.gif");
		load(m_images, CarrierClass.class, "Icons/carrierclass.gif");
		load(m_images, ChecklistDefinition.class, "Icons/checklist.gif");
		load(m_images, ConsumptionPlan.class, "Icons/consumptionPlan.gif");	
		load(m_images, DeAnzaForm.class, "Icons/form.gif");
		load(m_images, EventSheetHolder.class, "Icons/eventSheet.gif");
		load(m_images, DataCollectionSet.class, "Icons/datacollectionset.gif");
		load(m_images, DataDictionary.class, "Icons/datadictionary.gif");
		load(m_images, DataDictionaryClass.class,"Icons/datadictionaryclass.gif");
		load(m_images, DataDictionaryElement.class,"Icons/datadictionaryelement.gif");
		load(m_images, EmbeddedStep.class, "Icons/embeddedStep.gif");
		load(m_images, NamedFilter.class, "Icons/filter.gif");
		load(m_images, DsImage.class, "Icons/image.gif");
		load(m_images, DsList.class, "Icons/list.gif");
		load(m_images, DsMessages.class, "Icons/message.gif");
		load(m_images, Equipment.class, "Icons/equipment.gif");
		load(m_images, EquipmentClass.class, "Icons/equipmentclass.gif");
		load(m_images, Hierarchy.class, "Icons/hierarchy.gif");
		load(m_images, LabelDataDefinition.class, "Icons/labeldatadefinition.gif");
		load(m_images, LabelDesign.class, "Icons/labeldesign.gif");
		load(m_images, LibraryHolder.class, "Icons/libraryHolder.gif");
		load(m_images, Locale.class, "Icons/locale.gif");
		load(m_images, Location.class, "Icons/location.gif");
		load(m_images, Part.class, "Icons/part.gif");
		load(m_images, PartClass.class, "Icons/partclass.gif");
		load(m_images, ProductionLine.class, "Icons/productionLine.gif");
		load(m_images, ProductionPlan.class, "Icons/productionPlan.gif");
		load(m_images, ProductionQueue.class, "Icons/productionQueue.gif");
		load(m_images, ResourceCondition.class,"Icons/resourceCondition.gif");
		load(m_images, ResourceRoute.class, "Icons/resourceRoute.gif");
		load(m_images, ResourceStep.class, "Icons/resourceStep.gif");
		load(m_images, Route.class, "Icons/route.gif");
		load(m_images, Operation.class, "Icons/operation.gif");
		load(m_images, Queue.class, "Icons/routeQueue.gif");
		load(m_images, Step.class, "Icons/routeStep.gif");
		load(m_images, Station.class, "Icons/station.gif");
		load(m_images, Subroutine.class, "Icons/library.gif");
		load(m_images, TestDefinition.class, "Icons/testDefinition.gif");
		load(m_images, UDADefinition.class, "Icons/uda.gif");
		load(m_images, User.class, "Icons/user.gif");	
		load(m_images, UserGroup.class, "Icons/userGroup.gif");			
		load(m_images, WorkCenter.class, "Icons/workCenter.gif");
		load(m_images, WorkCenterClass.class, "Icons/workCenterClass.gif");
		load(m_images, WorkInstruction.class, "Icons/workinstructions.gif");
		
		load(m_images, ReportDataDefinition.class, "Icons/reportDataDefinition.gif");
		load(m_images, ReportDesign.class, "Icons/reportDesign.gif");
		load(m_images, MasterRecipe.class, "Icons/masterRecipe.gif");
		load(m_images, MFC.class, "Icons/mfc.gif");
		load(m_images, ProcessBillOfMaterials.class, "Icons/processBom.gif");
		load(m_images, ProcessBomItem.class, "Icons/processBomItem.gif");
		
		// Folder icons come from the Icons.folder directory, which is simply a directory name
		// beside Icons. Every class given a folder icon in this block also has an entry in
		// m_images, but the reverse does not hold.
		load(m_folders, AccessPrivilege.class, "Icons.folder/accessPrivilegeFolder.gif");
		load(m_folders, ATRow.class, "Icons.folder/accessPrivilegeFolder.gif");
		load(m_folders, Account.class, "Icons.folder/accountFolder.gif");
		load(m_folders, ActivitySet.class, "Icons.folder/activitySetFolder.gif");
		load(m_folders, Application.class, "Icons.folder/applicationFolder.gif");
		load(m_folders, AddOn.class, "Icons.folder/addonFolder.gif");
		load(m_folders, LibraryHolder.class, "Icons.folder/libraryHolderFolder.gif");		
		load(m_folders, ATDefinition.class, "Icons.folder/appTableFolder.gif");
		load(m_folders, BillOfMaterials.class, "Icons.folder/billofmaterialsFolder.gif");
		load(m_folders, Carrier.class, "Icons.folder/carrierFolder.gif");
		load(m_folders, CarrierClass.class, "Icons.folder/carrierclassFolder.gif");
		load(m_folders, ChecklistDefinition.class, "Icons.folder/checklistFolder.gif");
		load(m_folders, DeAnzaForm.class, "Icons.folder/formFolder.gif");
		load(m_folders, EventSheetHolder.class, "Icons.folder/eventSheetFolder.gif");
		load(m_folders, DataCollectionSet.class, "Icons.folder/datacollectionsetFolder.gif");
		load(m_folders, DataDictionary.class, "Icons.folder/datadictionaryFolder.gif");
		load(m_folders, DataDictionaryClass.class, "Icons.folder/datadictionaryclassFolder.gif");
		load(m_folders, NamedFilter.class, "Icons.folder/filterFolder.gif");
		load(m_folders, DsImage.class, "Icons.folder/imageFolder.gif");
		load(m_folders, DsList.class, "Icons.folder/listFolder.gif");
		load(m_folders, DsMessages.class, "Icons.folder/messageFolder.gif");
		load(m_folders, Equipment.class, "Icons.folder/equipmentFolder.gif");
		load(m_folders, EquipmentClass.class, "Icons.folder/equipmentclassFolder.gif");
		load(m_folders, Hierarchy.class, "Icons.folder/hierarchyFolder.gif");
		load(m_folders, LabelDataDefinition.class, "Icons.folder/labeldatadefinitionFolder.gif");
		load(m_folders, LabelDesign.class, "Icons.folder/labeldesignFolder.gif");
		load(m_folders, Locale.class, "Icons.folder/localeFolder.gif");		
		load(m_folders, Location.class, "Icons.folder/locationFolder.gif");
		load(m_folders, Part.class, "Icons.folder/partFolder.gif");
		load(m_folders, PartClass.class, "Icons.folder/partclassFolder.gif");	
		load(m_folders, ProductionLine.class, "Icons.folder/productionLineFolder.gif");	
		load(m_folders, ProductionQueue.class, "Icons.folder/productionQueueFolder.gif");		
		load(m_folders, ResourceCondition.class,"Icons.folder/resourceConditionFolder.gif");
		load(m_folders, ResourceRoute.class, "Icons.folder/resourceRouteFolder.gif");			
		load(m_folders, Route.class, "Icons.folder/routeFolder.gif");
		load(m_folders, Operation.class, "Icons.folder/operationFolder.gif");
		load(m_folders, Station.class, "Icons.folder/stationFolder.gif");
		load(m_folders, Subroutine.class, "Icons.folder/libraryFolder.gif");
		load(m_folders, TestDefinition.class, "Icons.folder/testDefinitionFolder.gif");
		load(m_folders, UDADefinition.class, "Icons.folder/udaFolder.gif");
		load(m_folders, User.class, "Icons.folder/userFolder.gif");		
		
		load(m_folders, ReportDataDefinition.class, "Icons.folder/reportDataDefinitionFolder.gif");
		load(m_folders, ReportDesign.class, "Icons.folder/reportDesignFolder.gif");
		load(m_folders, MasterRecipe.class, "Icons.folder/masterRecipeFolder.gif");
		load(m_folders, ProcessBillOfMaterials.class, "Icons.folder/processBomFolder.gif");	
		
		load(m_folders, UserGroup.class, "Icons.folder/userGroupFolder.gif");
		load(m_folders, WorkCenter.class, "Icons.folder/workCenterFolder.gif");
		load(m_folders, WorkCenterClass.class, "Icons.folder/workCenterClassFolder.gif");
		load(m_folders, WorkInstruction.class, "Icons.folder/workinstructionsFolder.gif");

		// From here on, each class's object icon is paired with its folder icon where one exists;
		// State and Transition get only an object icon.
		load(m_images, FSMConfiguration.class, "Icons/FSMConfiguration.gif");
		load(m_folders, FSMConfiguration.class, "Icons.folder/FSMConfigurationFolder.gif");
		load(m_images, FlexibleStateModel.class, "Icons/flexibleStateModel.gif");
		load(m_folders, FlexibleStateModel.class, "Icons.folder/flexibleStateModelFolder.gif");
		load(m_images, SemanticProperty.class, "Icons/semanticProperty.gif");
		load(m_folders, SemanticProperty.class, "Icons.folder/semanticPropertyFolder.gif");
		load(m_images, SemanticPropertySet.class, "Icons/semanticPropertySet.gif");
		load(m_folders, SemanticPropertySet.class, "Icons.folder/semanticPropertySetFolder.gif");
		load(m_images, State.class, "Icons/state.gif");
		load(m_images, Transition.class, "Icons/transition.gif");
		load(m_images, VPVersionConfiguration.class, "Icons/versionPlatform.gif");
		load(m_folders, VPVersionConfiguration.class, "Icons.folder/versionPlatformFolder.gif");
		load(m_images, ActivitySetTask.class, "Icons/activitySetTask.gif");
		load(m_images, EditorTask.class, "Icons/editorTask.gif");
		load(m_images, FormTask.class, "Icons/formTask.gif");
		load(m_images, TaskGroup.class, "Icons/taskGroup.gif");
		load(m_folders, ActivitySetTask.class, "Icons.folder/activitySetTaskFolder.gif");
		load(m_folders, EditorTask.class, "Icons.folder/editorTaskFolder.gif");
		load(m_folders, FormTask.class, "Icons.folder/formTaskFolder.gif");
		load(m_folders, TaskGroup.class, "Icons.folder/taskGroupFolder.gif");
		load(m_images, LDTemplate.class, "Icons/ldTemplate.gif");
		load(m_folders, LDTemplate.class, "Icons.folder/ldTemplateFolder.gif");
		load(m_images, LDTagSetDefinition.class, "Icons/ldTagSetDefinition.gif");
		load(m_folders, LDTagSetDefinition.class, "Icons.folder/ldTagSetDefinitionFolder.gif");
						
		load(m_images, Area.class, "Icons/area.gif");
		load(m_folders, Area.class, "Icons.folder/areaFolder.gif");
		load(m_images, Site.class, "Icons/site.gif");
		load(m_folders, Site.class, "Icons.folder/siteFolder.gif");
		
		// STAInstance reuses the application table images, so it shows the same icons as
		// ATDefinition in both tables.
		load(m_images, STAInstance.class, "Icons/appTable.gif");
		load(m_folders, STAInstance.class, "Icons.folder/appTableFolder.gif");

	}

	/**
	 * Cache for getIconForObject, keyed by resource name rather than Class. It is separate from
	 * m_images, so the labeldesign.gif icon returned here is a different instance from the one
	 * getDefaultImage(LabelDesign.class) returns.
	 */
	private static Hashtable imgBuffer = new Hashtable();

	/**
	 * Returns an icon that reflects a label design's current state, and null for any other object.
	 * A null argument also gets null, because instanceof is false for null. The state is read on
	 * every call, so the same object can get a different icon after it is locked or its design
	 * changes; only the images themselves are cached.
	 */
	public static Icon getIconForObject(Object obj)
	{
		// Label designs get an icon reflecting their locked / empty state
		if (obj instanceof LabelDesign)
		{
			// The checks run in order and locked wins. A locked design whose retrieveLabelDesign()
			// returns null still gets labeldesignFixed.gif, not labeldesignEmpty.gif. The empty
			// image is chosen only for an unlocked design with no content.
			String name = "";
			if (((LabelDesign) obj).isLocked())
				name = "Icons/labeldesignFixed.gif";
			else if (((LabelDesign) obj).retrieveLabelDesign() == null)
				name = "Icons/labeldesignEmpty.gif";
			else
				name = "Icons/labeldesign.gif";
			

			// On a cache hit, the icon built on an earlier call for this name is returned without
			// reading the resource again.
			if( imgBuffer.containsKey(name) )
			{
				return (Icon)imgBuffer.get(name);
			}
			
			ImageIcon result = null;
			try
			{
				// The name is resolved relative to this class's package, the same way load
				// resolves its paths.
				result = new ImageIcon(IconFactory.class.getResource(name));
			}
			catch (Exception e)
			{
				// A failed load is logged with the resource name, and the method then returns
				// null.
				EventLog.dispatchException(e, IconFactory.class, "load(" + name + ")");
			}
			
			// Only icons that were built are stored, so a resource that fails is tried, and
			// logged, again on every call.
			if (result != null)
				imgBuffer.put(name, result);
			
			return result;
			
		}
		else
			return null;
	}

	/**
	 * Builds an icon from a resource and stores it under clazz in the given table. Any exception
	 * from the lookup or the construction, such as one caused by a missing resource, is logged
	 * through EventLog with the class name and path. In that case no entry is stored, so the
	 * matching getter later returns null for that class, and the static initializer continues with
	 * the next registration instead of failing.
	 */
	private static void load(Hashtable images, Class clazz, String resource)
	{
		try
		{
			ImageIcon result = new ImageIcon(IconFactory.class.getResource(resource));
			images.put(clazz, result);
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, IconFactory.class, "load(" + clazz.getName() + ", " + resource + ")");
		}
	}

	/**
	 * This is a plain table read with no fallback. It returns null for a class that was never
	 * registered or whose icon failed to load.
	 */
	public static Icon getDefaultImage(Class clazz)
	{
		return (Icon) m_images.get(clazz);
	}

	/**
	 * Like getDefaultImage, but reads the folder table, which holds fewer classes.
	 */
	public static Icon getFolderImage(Class clazz)
	{
		return (Icon) m_folders.get(clazz);
	}

}
