/*
 * Static helpers for the Swing editors in this package: GridBag constraint setup, fixed button
 * sizing, icon loading, and queries against the default server's managers, which return Vectors.
 * The selector factories fetch data through those queries and open an ItemSelector, a modal tree
 * picker. They pass it a field_ID, which decides the tree's shape (10 builds three task branches)
 * and, together with the runtime types of the chosen object and the caller, which caller method
 * gets the selection when OK is pressed. Failed queries are logged to EventLog. Most return an
 * empty Vector, but getAllFormNames, getAllActivitySet and getPrivilegeObject return null.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.Task;
import com.allevia.compatibility.client.TaskGroupTaskRelationship;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Holds no instance state; every member is static apart from the nested ItemSelector dialog.
 */
public class FoundationGUIHelper
{
	/** used to size buttons that appear in these editors */
	public final static Dimension BUTTON_DIM = new Dimension(24, 24) ;

	/** column names for EditorTask's item List JTable */
	public static final String [] EDITOR_TASK_ITEM_TB_COL_NAMES = { "Class Name" ,
																	"Short Description" ,
																	"Tooltip" } ;

	/** column names for FormTask's item List JTable */
	public static final String [] FORM_TASK_ITEM_TB_COL_NAMES = { "Form Name" ,
																  "Short Description" ,
																  "Tooltip" } ;
																  
	/** column names for TaskGroupTaskRelationship's item List JTable */
	public static final String [] TASKGROUP_TB_COL_NAMES =  { "Order"	,
															  "Task Name",
															  "Short Description" ,
															  "Task Type" } ;

	/**
	 * Same array as ObjectFactory's. getEditableClasses and getSourceClassNames both filter it,
	 * each excluding a different set of classes.
	 */
	private static final Class [] ACTIVE_TOP_LEVEL_CLASSES =
							ObjectFactory.ACTIVE_TOP_LEVEL_CLASSES ;
	
	/**
	 * Fixed list of fully qualified class names whose first entry is the empty string. Unlike
	 * getSourceClassNames, it is not derived from ACTIVE_TOP_LEVEL_CLASSES.
	 */
	public static final String [] SOURCE_CLASS_NAMES =
	{
		"",
		"com.allevia.compatibility.client.AccessPrivilege",
		"com.allevia.compatibility.client.Account",
		"com.allevia.compatibility.client.ActivitySet",
		"com.talvaria.ia.foundation.ActivitySetTask",
		"com.allevia.compatibility.client.Application",
		"com.allevia.compatibility.client.ATDefinition",
		"com.allevia.compatibility.client.Batch",
		"com.allevia.compatibility.client.BillOfMaterials",
		"com.allevia.compatibility.client.Box",
		"com.allevia.compatibility.client.Carrier",
		"com.allevia.compatibility.client.CarrierClass",
		"com.allevia.compatibility.client.ChecklistDefinition",
		"com.allevia.compatibility.client.ConsumedPart",
		"com.allevia.compatibility.client.ControlRecipe",
		"com.allevia.compatibility.client.DataCollectionSet",
		"com.allevia.compatibility.client.DataDictionary",
		"com.allevia.compatibility.client.DsImage",
		"com.allevia.compatibility.client.DsList",
		"com.allevia.compatibility.client.DsMessages",
		"com.talvaria.ia.foundation.EditorTask",
		"com.allevia.compatibility.client.Equipment",
		"com.allevia.compatibility.client.EquipmentClass",
		"com.talvaria.ia.foundation.FormTask",
		"com.allevia.compatibility.client.Hierarchy",
		"com.allevia.compatibility.client.LabelDataDefinition",
		"com.allevia.compatibility.client.LabelDesign",
		"com.allevia.compatibility.client.Locale",
		"com.allevia.compatibility.client.Location",
		"com.allevia.compatibility.client.MasterRecipe" ,
		"com.allevia.compatibility.client.NamedFilter",
		"com.allevia.compatibility.client.Operation",
		"com.allevia.compatibility.client.Order",
		"com.allevia.compatibility.client.OrderItem",
		"com.allevia.compatibility.client.OrderStep",
		"com.allevia.compatibility.client.OrderStepInput",
		"com.allevia.compatibility.client.OrderStepOutput",
		"com.allevia.compatibility.client.Part",
		"com.allevia.compatibility.client.PartClass",
		"com.allevia.compatibility.client.ProcessBillOfMaterials",
		"com.allevia.compatibility.client.ProcessBomItem",
		"com.allevia.compatibility.client.ProcessOrder",
		"com.allevia.compatibility.client.ProcessOrderItem",
		"com.allevia.compatibility.client.ProductionLine",
		"com.allevia.compatibility.client.ProductionQueue",
		"com.allevia.compatibility.client.ReportDataDefinition",
		"com.allevia.compatibility.client.ReportDesign",
		"com.allevia.compatibility.client.ResourceCondition",
		"com.allevia.compatibility.client.ResourceRoute",
		"com.allevia.compatibility.client.Route",
		"com.allevia.compatibility.client.Station",
		"com.allevia.compatibility.client.Step",
		"com.allevia.compatibility.client.Sublot",		
		"com.talvaria.ia.foundation.TaskGroup",
		"com.allevia.compatibility.client.TestDefinition",
		"com.allevia.compatibility.client.Unit",
		"com.allevia.compatibility.client.User",
		"com.allevia.compatibility.client.UserGroup",
		"com.allevia.compatibility.client.WorkCenter",
		"com.allevia.compatibility.client.WorkFlow",
		"com.allevia.compatibility.client.WorkInstruction",
		"com.allevia.compatibility.client.WorkCenterClass" 
			
	} ;

	public FoundationGUIHelper()
	{
	}

	/**
	 * Sets only position, span, weights and internal padding. Fill, anchor and insets keep
	 * whatever gbc already held, so reusing one gbc carries them to the next component. For
	 * example, makeConst(gbc, 0, 1, 2, 1, 1.0, 0.0, 4, 2) places a component at column 0, row 1,
	 * spanning two columns. It takes extra horizontal space but none vertically, and grows its
	 * minimum size by the padding.
	 */
	public static void makeConst( GridBagConstraints gbc ,
							int nX ,				// col
							int nY , 				// row
							int nWidth ,			// width in cols
							int nHeight ,			// height in rows
							double dWeightX ,		// horizontal weight
							double dWeightY , 		// vertical weight
							int nPadX ,				// X padding (left and right)
							int nPadY )				// Y padding (top and bottom)
	{
		gbc.gridx = nX ;
		gbc.gridy = nY ;
		gbc.gridwidth = nWidth ;
		gbc.gridheight = nHeight ;
		gbc.weightx = dWeightX ;
		gbc.weighty = dWeightY ;
		gbc.ipadx = nPadX ;
		gbc.ipady = nPadY ;
		return ;
	}

	/***************************************************************/
	/************************** Image Icons ************************/
	/***************************************************************/
	public static Icon getAddIcon()
	{
		ImageIcon icon = null ;
		try
		{
			// The path is resolved against IconFactory's package, not this class. Any exception
			// while loading is swallowed, so callers must accept a null icon.
			icon = new ImageIcon( IconFactory.class.getResource("images/btnNewProperty.gif")) ;
		}
		catch (Exception pe )
		{
			//do nothing
		}
		return icon ;
	}

	public static Icon getDeleteIcon()
	{
		ImageIcon icon = null ;
		try
		{
			// Same loading rule as getAddIcon: the path is relative to IconFactory, and null comes
			// back when loading fails.
			icon = new ImageIcon( IconFactory.class.getResource("images/btnDelete.gif")) ;
		}
		catch (Exception pe )
		{
			//do nothing
		}
		return icon ;
	}
	
	public static Icon getStandardIcon()
	{
		Icon standardIcon = null ;
		
		try
		{
			// Uses the "Icons" folder rather than "images", still relative to IconFactory. It
			// returns null if loading throws.
			standardIcon = new ImageIcon(IconFactory.class.getResource("Icons/standard.gif")) ;
		}
		catch ( Exception e )
		{
			//Do nothing
		}
		
		return standardIcon ;
	}
	
	public static Icon getTouchScreenIcon()
	{
		Icon touchScreenIcon = null ;
		
		try
		{
			// Loaded the same way as getStandardIcon; it returns null on failure.
			touchScreenIcon = new ImageIcon(IconFactory.class.getResource("Icons/touchscreen.gif")) ;
		}
		catch ( Exception e )
		{
			//Do nothing
		}
		
		return touchScreenIcon ;
	}
	
	public static Icon getMastheadIcon()
	{
		Icon mastheadIcon = null ;
		
		try
		{
			// Loaded the same way as getStandardIcon; it returns null on failure.
			mastheadIcon = new ImageIcon(IconFactory.class.getResource("Icons/square8080.gif")) ;
		}
		catch ( Exception e )
		{
			//Do nothing
		}
		
		return mastheadIcon ;
	}
	/***************************************************************/
	/********************* END of Image Icons **********************/
	/***************************************************************/


	public static void formatButton( JButton btn )
	{
		// Preferred, maximum and minimum sizes are all pinned to BUTTON_DIM, so a layout that
		// honours min or max sizes can neither stretch nor shrink the button.
		btn.setPreferredSize( BUTTON_DIM ) ;
		btn.setMaximumSize( BUTTON_DIM ) ;
		btn.setMinimumSize( BUTTON_DIM ) ;
	}
	
	public static JPanel createEmptyPanel()
	{
		// getInsets is overridden to return zero on every call, so a border set on this panel
		// never adds space around its children in layout.
		JPanel emptyPanel = new JPanel()
		{
			public Insets getInsets()
			{
				return (new Insets(0,0,0,0)) ;
			}
		} ;
		
		return emptyPanel ;
	}

	public static Vector getAllFormNames()
	{
		Vector vFormNames = null ;
		try
		{
			// The filter is set to distinct only, so each form name comes back once. The result
			// holds attribute values for FORM.form_name rather than form objects, and stays null
			// if the query throws.
			Filter filter = new FormFilter( ServerImpl.getDefaultServer() ) ;
			filter.setDistinctOnly( true ) ;
			vFormNames = ServerImpl.getDefaultServer().getFormManager().
							getObjectAttributes(new String[]{"FORM.form_name"}, filter ) ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getAllFormNames()" ) ;
		}
		return vFormNames ;
	}

	public static Vector getEditableClasses()
	{
		// The six excluded classes are dropped from the active list. The classes that remain are
		// kept as Class objects, not names.
		Vector vClasses = new Vector() ;
		for( int i = 0 ; i < ACTIVE_TOP_LEVEL_CLASSES.length ; i++ )
		{
			if ( ACTIVE_TOP_LEVEL_CLASSES[i] != FlexibleStateModel.class 		&&
				 ACTIVE_TOP_LEVEL_CLASSES[i] != SemanticProperty.class			&&
				 ACTIVE_TOP_LEVEL_CLASSES[i] != SemanticPropertySet.class		&&
				 ACTIVE_TOP_LEVEL_CLASSES[i] != Subroutine.class				&&
				 ACTIVE_TOP_LEVEL_CLASSES[i] != DeAnzaForm.class 				&&
				 ACTIVE_TOP_LEVEL_CLASSES[i] != EventSheetHolder.class	)
			{
				vClasses.add( ACTIVE_TOP_LEVEL_CLASSES[i] ) ;
			}
		}
		
		//Add hidden Order related classes
		try
		{
			// Each of the four Order-related classes is loaded by name in its own try. A class
			// that cannot be loaded is skipped silently without affecting the others. They are
			// appended after the filtered list without checking whether they are already present.
			vClasses.add( Class.forName( "com.allevia.compatibility.client.Order" ) ) ;
		}
		catch( Exception e )
		{
		}
		
		try
		{
			vClasses.add( Class.forName( "com.allevia.compatibility.client.OrderItem" ) ) ;
		}
		catch( Exception e )
		{
		}
		
		try
		{
			vClasses.add( Class.forName( "com.allevia.compatibility.client.ProcessOrder" ) ) ;
		}
		catch( Exception e )
		{
		}
		
		try
		{
			vClasses.add( Class.forName( "com.allevia.compatibility.client.ProcessOrderItem" ) ) ;
		}
		catch( Exception e )
		{
		}
		
		return( vClasses ) ;
	}

	public static Vector getSourceClassNames()
	{
		// Returns class names as Strings, not Class objects. It keeps every active class except
		// the three task types, which is a different exclusion set from getEditableClasses.
		Vector vClasses = new Vector() ;
		for ( int i = 0 ; i < ACTIVE_TOP_LEVEL_CLASSES.length ; i++ )
		{
			if ( ACTIVE_TOP_LEVEL_CLASSES[i] != ActivitySetTask.class &&
				 ACTIVE_TOP_LEVEL_CLASSES[i] != EditorTask.class   &&
				 ACTIVE_TOP_LEVEL_CLASSES[i] != FormTask.class )
			{
				vClasses.add( ACTIVE_TOP_LEVEL_CLASSES[i].getName() ) ;
			}
		}

		return( vClasses ) ;
	}

	public static Vector getMessagePack()
	{
		Vector vMessagePack = null ;
		try
		{
			// Max rows is raised to Integer.MAX_VALUE so every message pack is fetched. Image and
			// privilege queries, by contrast, stop at 100.
			Filter filter = FilterSupport.createFilter( DsMessages.class , ServerImpl.getDefaultServer() ) ;
			filter.setMaxRows( Integer.MAX_VALUE ) ;
			vMessagePack = (Vector)ServerImpl.getDefaultServer().getMessagesManager().getObjects( filter) ;
			Utility.sort( vMessagePack ) ;
		}
		catch ( Exception e )
		{
			// On failure an empty Vector replaces the result, so getMessagePackNames can loop over
			// it without a null check.
			vMessagePack = new Vector() ;
			EventLog.logException( e , FoundationGUIHelper.class , "getMessagePacks()" ) ;
		}
		return ( vMessagePack ) ;
	}

	public static Vector getMessagePackNames()
	{
		Vector vNames = new Vector() ;
		Vector vMessagePacks = getMessagePack() ;
		for ( int i = 0 ; i < vMessagePacks.size() ; i++ )
		{
			// Each name is inserted at the same index as its pack, so names and packs stay
			// parallel.
			vNames.add(i , ((DsMessages)vMessagePacks.get(i)).getName() ) ;
		}
		return( vNames ) ;
	}

	public static Vector getMessageIDsForMessagePack( DsMessages msgPack )
	{
		// The result is whatever Utility.sort returns for the pack's IDs. getMessageIDSelector
		// treats a null result as an empty list.
		return (Vector) Utility.sort( msgPack.getMessageIDs() ) ;
	}

	public static JDialog getMessagePackSelector( JComponent caller )
	{
		Vector vMessagePacks = getMessagePack() ;
		// field_ID 0 plays no part in dispatch here. A chosen DsMessages is handed over only when
		// the caller is a FoundationBasicConfigPanel.
		JDialog selector = new ItemSelector( caller ,
									vMessagePacks ,
									"Select A Message Pack" ,
									"Message Packs" , 0 ) ;
		return selector ;
	}

	public static JDialog getMessageIDSelector( JComponent caller, DsMessages msgPack, int field_ID )
	{
		Vector vIDs = getMessageIDsForMessagePack( msgPack ) ;
		if ( null == vIDs )
		{
			vIDs = new Vector() ;
		}

		// The six-argument constructor is used so the pack is stored on the dialog. The pack's
		// name becomes the tree's root label.
		JDialog selector = new ItemSelector( caller ,
									vIDs ,
									"Select A Message ID - " ,
									msgPack.getName() , msgPack , field_ID ) ;
		return selector ;
	}

	public static JDialog getEditableClassSelector( JComponent caller )
	{
		Vector vClassNames = getEditableClasses() ;
		// The leaves are Class objects. On OK, a chosen Class is passed to the caller cast to
		// FoundationTaskEditor, so the caller must be one.
		JDialog selector = new ItemSelector( caller , vClassNames ,
									"Select A Class Name" ,
									"Classes with supported Editor" , -1 ) ;
		return selector ;
	}

	public static JDialog getFormSelector( JComponent caller )
	{
		Vector vForms = getAllFormNames() ;
		// field_ID 3 marks this as the form-name picker. On OK, a chosen String is added only when
		// the caller is a FoundationTaskEditor and the field is 3.
		JDialog selector = new ItemSelector( caller , vForms ,
									"Select A Form" ,
									"Form Names" , 3 ) ;
		return selector ;

	}

	public static Vector getDsImages()
	{
		Vector vImages = null ;
		try
		{
			Filter filter = FilterSupport.createFilter( DsImage.class , ServerImpl.getDefaultServer() ) ;
			// At most 100 images are fetched. On failure an empty Vector is returned.
			filter.setMaxRows( 100 ) ;
			vImages = (Vector) ServerImpl.getDefaultServer().getImageManager().getObjects( filter ) ;
		}
		catch ( Exception e )
		{
			vImages = new Vector() ;
			EventLog.logException( e , FoundationGUIHelper.class , "getDsImages()" ) ;
		}
		return( vImages ) ;
	}

	public static Vector getAllPrivileges()
	{
		Vector privileges = null ;
		try
		{
			// Capped at 100 rows like getDsImages. On failure it falls back to an empty Vector.
			Filter filter = FilterSupport.createFilter( AccessPrivilege.class , ServerImpl.getDefaultServer() ) ;
			filter.setMaxRows( 100 ) ;
			privileges = (Vector) ServerImpl.getDefaultServer().getAccessPrivilegeManager().getObjects( filter ) ;
		}
		catch ( Exception e )
		{
			privileges = new Vector() ;
			EventLog.logException( e , FoundationGUIHelper.class , "getAllPrivileges()" ) ;
		}
		return( privileges ) ;
	}

	public static AccessPrivilege getPrivilegeObject( long lAccessPrivilegeID )
	{
		AccessPrivilege access = null ;
		try
		{
			// Looks up a single privilege by ID. It returns null if the lookup throws.
			access = (AccessPrivilege) ServerImpl.getDefaultServer().getAccessPrivilegeManager().getObject( lAccessPrivilegeID ) ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getPrivilegeObject()" ) ;
		}

		return( access) ;
	}

	public static JDialog getAccessPrivilegeSelector( JComponent caller, int field_ID )
	{
		Vector vPrivileges = getAllPrivileges() ;
		// field_ID is passed through from the caller unchanged. An AccessPrivilege selection
		// matches none of the types handled in actionPerformed.
		JDialog acPrvSelDialog = new ItemSelector( caller, vPrivileges,
									"Select Access Privilege", "Access Privileges", field_ID ) ;
		return acPrvSelDialog ;
	}

	public static Vector getActivitySetTaskFromCache()
	{
		Vector vActivitySetTasks = null ;
		try
		{
			// Reads the manager's cached objects rather than running a filtered query. Both a
			// thrown exception and a null cache end in an empty Vector.
			vActivitySetTasks = (Vector) ServerImpl.getDefaultServer().getActivitySetTaskManager().getCachedObjects() ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getActivitySetTaskFromCache()" ) ;
		}
		if ( null == vActivitySetTasks )
		{
			vActivitySetTasks = new Vector() ;
		}
		return( vActivitySetTasks ) ;
	}

	public static Vector getEditorTaskFromCache()
	{
		Vector vEditorTasks = null ;
		try
		{
			// Same cache read as getActivitySetTaskFromCache. A failure is logged under the tag
			// "getAllCachedTasks()".
			vEditorTasks = (Vector) ServerImpl.getDefaultServer().getEditorTaskManager().getCachedObjects() ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getAllCachedTasks()" ) ;
		}
		if ( null == vEditorTasks )
		{
			vEditorTasks = new Vector() ;
		}
		return( vEditorTasks ) ;
	}

	public static Vector getFormTaskFromCache()
	{
		Vector vFormTasks = null ;
		try
		{
			// Same cache read and fallback as the other cache getters. It shares the
			// "getAllCachedTasks()" log tag.
			vFormTasks = (Vector) ServerImpl.getDefaultServer().getFormTaskManager().getCachedObjects() ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getAllCachedTasks()" ) ;
		}
		if ( null == vFormTasks )
		{
			vFormTasks = new Vector() ;
		}
		return( vFormTasks ) ;
	}

	private static Vector getAllTasks()
	{
		// Builds a Vector of exactly three sorted Vectors at fixed slots: 0 for activity set
		// tasks, 1 for editor tasks, 2 for form tasks. ItemSelector reads that layout when
		// field_ID is 10. Since each add targets a fixed index, a failure in an earlier block
		// makes the later adds throw as well. Those are caught and logged, leaving fewer than
		// three entries.
		Vector vAllTask = new Vector() ;
		try
		{
			Filter filter = FilterSupport.createFilter( ActivitySetTask.class , ServerImpl.getDefaultServer() ) ;
			filter.setMaxRows( Integer.MAX_VALUE ) ;
			Vector vActTSks = (Vector) ServerImpl.getDefaultServer().getActivitySetTaskManager().getObjects(filter) ;
			// A null result from the manager becomes an empty list, so slot 0 still exists when
			// the query merely finds nothing.
			if ( null == vActTSks )
			{
				vActTSks = new Vector() ;
			}
			vAllTask.add( 0 , Utility.sort(vActTSks) ) ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getAllTasks()" ) ;
		}

		try
		{
			Filter filter = FilterSupport.createFilter( EditorTask.class , ServerImpl.getDefaultServer() ) ;
			filter.setMaxRows( Integer.MAX_VALUE ) ;
			Vector vEditrTSks = (Vector) ServerImpl.getDefaultServer().getEditorTaskManager().getObjects(filter) ;
			if ( null == vEditrTSks )
			{
				vEditrTSks = new Vector() ;
			}
			vAllTask.add(1 , Utility.sort(vEditrTSks)) ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getAllTasks()" ) ;
		}

		try
		{
			Filter filter = FilterSupport.createFilter( FormTask.class , ServerImpl.getDefaultServer() ) ;
			filter.setMaxRows( Integer.MAX_VALUE ) ;
			Vector vFormTSks = (Vector) ServerImpl.getDefaultServer().getFormTaskManager().getObjects(filter) ;
			if ( null == vFormTSks )
			{
				vFormTSks = new Vector() ;
			}
			vAllTask.add(2 , Utility.sort(vFormTSks)) ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getAllTasks()" ) ;
		}

		return( vAllTask ) ;
	}


	public static JDialog getTaskSelector( JComponent caller )
	{
		// field_ID 10 makes ItemSelector build separate branches for the three task kinds instead
		// of one flat list.
		Vector vAllTasks = getAllTasks() ;
		JDialog selector = new ItemSelector( caller, vAllTasks,
									"Select A Task", "Tasks", 10 ) ;
		return selector ;
	}


	public static Vector getAllActivitySet()
	{
		Vector vActivitySets = null ;
		try
		{
			Filter filter = FilterSupport.createFilter( ActivitySet.class , ServerImpl.getDefaultServer() ) ;
			filter.setMaxRows( 100 ) ;
			// Capped at 100 rows. Unlike most of the other queries, a failure leaves the result
			// null rather than empty.
			vActivitySets = (Vector) ServerImpl.getDefaultServer().getActivitySetManager().getObjects( filter ) ;
		}
		catch ( Exception e )
		{
			EventLog.logException( e , FoundationGUIHelper.class , "getAllActivitySet()" ) ;
		}
		return( vActivitySets ) ;
	}

	public static JDialog getActivitySetSelector( JComponent caller )
	{
		Vector vActivitySets = getAllActivitySet() ;
		JDialog activitySetSelector = new ItemSelector( caller,
									vActivitySets, "Select An ActivitySet",
									"Activity Set" , -1 ) ;
		return activitySetSelector ;
	}

	public static JDialog getSelector( JComponent caller, Vector vDataItems,
											String strTitle, String strTree )
	{
		// field_ID -1 matches no special case, so only the type-based dispatch in actionPerformed
		// applies to the chosen item.
		JDialog selector = new ItemSelector( caller, vDataItems, strTitle, strTree, -1 ) ;
		return selector ;
	}
	
	public static String [] getProperties(String className)
	{
		boolean isArrayType = false ;
		
		Vector properties = new Vector() ;		
		// The leading empty string is always present, even when className is null, empty or cannot
		// be loaded. For those inputs the result is just one blank entry.
		properties.add("") ;
		
		PropertyDescriptor[] descriptors ;
		if((null != className) && (!className.equals("")) )
		{
			try
			{
				// Introspects the whole class hierarchy, so the inherited "class" property from
				// getClass is included as well.
				BeanInfo beanInfo = Introspector.getBeanInfo(Class.forName(className)) ;
				descriptors = beanInfo.getPropertyDescriptors() ;
				
				for(int index=0 ; index < descriptors.length ; index ++)
				{
					String propertyName = descriptors[index].getName(); 
					Method propertyGetter = descriptors[index].getReadMethod();
					// Write-only properties have no getter and are skipped. For example, a bean
					// with getName() returning String, getTags() returning a List, and only setFoo
					// yields "", "class" and "name".
					if(null != propertyGetter)
					{
						Class returnType = propertyGetter.getReturnType();
						
						/* Don't add to list if it is of Array Type */
						if(( List.class.isAssignableFrom(returnType)) || (returnType.isArray()))
						{
							isArrayType = true ;
						}
						else 
						{
							isArrayType = false ;
						}
						
						if(!isArrayType)
						{
							properties.add(propertyName);
						}
					} 
				}
			}
			catch(Exception exception){}
		}
		
		return (String[]) properties.toArray(new String[properties.size()]);	
	}

	/**************************************************************/
	//************  Utility Methods ***********************//////
	/************************************************************/
	// 158 = activity task, 159 = editor task, 160 = form task
	public static String  taskTypeDisplayString( short shType )
	{
		// Any other value, including zero or a negative, yields "Unknown".
		String strDisp ="Unknown" ;
		if ( shType == 158 )
		{
			strDisp = "ACTIVITY" ;
		}
		else if ( shType == 159 )
		{
			strDisp = "EDITOR" ;
		}
		else if ( shType == 160 )
		{
			strDisp = "FORM" ;
		}
		return( strDisp ) ;
	}
	
	static void showImage( JLabel imgLabel , ImageIcon image , Icon defIcon )
	{
		if ( null != image )
		{
			if ( null != image.getImage() )
			{
				if ( null != defIcon )
				{
					// Scaling happens only when the image is larger than the default icon in both
					// width and height. It is then forced to exactly the default's size, without
					// keeping its aspect ratio. For example, a 200x100 image against an 80x80
					// default becomes 80x80. A 200x50 image is shown unscaled because 50 is not
					// above 80.
					if ( ( image.getIconWidth() > defIcon.getIconWidth() ) &&
						( image.getIconHeight() > defIcon.getIconHeight() ) )
					{
						ImageIcon imageTmp =
							new ImageIcon(image.getImage().getScaledInstance(	defIcon.getIconWidth(),
																				defIcon.getIconHeight(),
																				Image.SCALE_DEFAULT) ) ;
						//anything wrong with resizing image, use original
						if ( null != imageTmp && null != imageTmp.getImage() )
						{
							image = imageTmp ;
						}
					}
				}
				// With a null defIcon, no size check runs and the image is shown at its own size.
				imgLabel.setIcon( image ) ;		
			}
			else
			{
				//use default Icon
				imgLabel.setIcon( defIcon ) ;		
			}
		}
		else
		{
			//use default Icon
			imgLabel.setIcon( defIcon ) ;
		}
	}

	// first find all Labels at grid x = 0 position
	// then resize the Label to be equal width
	static void resizeLabelsAtFirstColumn( JPanel [] panels ,int width )
	{
		// Only panels using GridBagLayout are searched. Components are picked when they are
		// JLabels whose constraints place them in column 0.
		Vector vLabels = new Vector() ;
		if( null != panels )
		{
			for( int i = 0 ; i < panels.length ; i++ )
			{
				JPanel panel = panels[ i ] ;
				LayoutManager mgr = panel.getLayout() ;
				if ( mgr instanceof GridBagLayout )
				{
					Component [] comps = panel.getComponents() ;
					if ( comps != null )
					{
						for( int j = 0 ; j < comps.length ; j++ )
						{
							GridBagConstraints gbc =
										((GridBagLayout)mgr).getConstraints( comps[j] ) ;
							if( null != gbc )
							{
								if( ( gbc.gridx == 0 ) &&
									( comps[j] instanceof JLabel ) )
								{
									vLabels.add( comps[j] ) ;
								}
							}
						}
					}
				}
			}
		}

		JLabel [] labels = ( JLabel [] ) Utility.toArray( JLabel.class , vLabels ) ;

		//find the max width
		int maxWidth = Integer.MIN_VALUE ;
		// Finds the widest preferred width among the collected labels. With no labels, neither
		// this loop nor the next one runs.
		for ( int i = 0 ; i < labels.length ; i++ )
		{
			int newWidth = labels[i].getPreferredSize().width ;
			if ( maxWidth < newWidth )
			{
				maxWidth = newWidth ;
			}
		}
		
		//set the same width
		for ( int i = 0 ; i < labels.length ; i++ )
		{
			// Every first-column label gets the common maximum plus the extra width, at its
			// current preferred height. For example, labels of 60 and 85 with width 10 both become
			// 95 wide. The pinned preferred size no longer follows later text or font changes.
			Dimension dim = new Dimension(	maxWidth + width,
											labels[i].getPreferredSize().height) ;
			labels[i].setPreferredSize( dim ) ;
		}
	}
	
	//To display a list of items that user can choose one item from
	static class ItemSelector extends JBaseDialog
								implements ActionListener
	{
		/**
		 * The component that opened the dialog. Its runtime type, checked in actionPerformed,
		 * decides which method receives the selection.
		 */
		private Object caller ;
		private JButton btnOK ;
		private JButton btnCancel ;
		private JTree selectorTree ;
		private DsMessages msgPack ;
		/**
		 * 10 selects the three-branch task tree and 3 marks form-name selection. Other values only
		 * pass through.
		 */
		private int field_ID ;

		private ItemSelector( JComponent invokedFrom , Vector vItems , String strTitle ,
								String strLabel , DsMessages msgPack , int field_ID )
		{
			// Delegates all construction to the five-argument constructor, then stores the message
			// pack it was opened for.
			this( invokedFrom , vItems , strTitle , strLabel , field_ID ) ;
			this.msgPack = msgPack ;
		}
		private ItemSelector( JComponent invokedFrom , Vector vItems ,
								String strTitle , String strLabel , int field_ID )
		{
			// The owner is the nearest Frame ancestor of the invoking component, or null if it has
			// none. The dialog is modal, so the opener waits until it closes.
			super( (Frame) SwingUtilities.getAncestorOfClass(Frame.class , invokedFrom ) ,
					strTitle , true ) ;
			this.caller = invokedFrom ;						
			this.field_ID = field_ID ;

			setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE ) ;

			// Both buttons are created with this dialog as their ActionListener, so every click
			// goes to actionPerformed.
			btnOK = CommonUI.createButton(UIConstants.okButtonText, this, UIConstants.okButtonMnemonic);
			btnCancel = CommonUI.createButton(UIConstants.cancelButtonText, this, UIConstants.cancelButtonMnemonic);
	        
			JPanel south = new JPanel( new FlowLayout(FlowLayout.RIGHT) ) ;
			south.add( btnOK ) ;
			south.add( btnCancel ) ;

			selectorTree = new JTree() ;
			selectorTree.getSelectionModel().setSelectionMode
							( TreeSelectionModel.SINGLE_TREE_SELECTION ) ;

			DefaultMutableTreeNode root = new DefaultMutableTreeNode( strLabel ) ;
					
			// asksAllowsChildren is true, so leaf status comes from allowsChildren. Item nodes,
			// which disallow children, draw as leaves, and branch nodes draw as folders even when
			// empty.
			selectorTree.setModel( new DefaultTreeModel( root , true ) ) ;
			//add items to Tree
			//Set Select Task Dialog using Custom Tree
			if ( 10 == field_ID )
			{
				// Relies on vItems holding three Vectors in the order getAllTasks builds them.
				// Only the activity set branch is expanded here, so the editor and form branches
				// start collapsed.
				Vector vData = ( Vector ) vItems.get( 0 ) ;
				DefaultMutableTreeNode actvSetTskNode =
					new DefaultMutableTreeNode( "Activity Set Tasks" ) ;
				((DefaultTreeModel)selectorTree.getModel()).
							insertNodeInto( actvSetTskNode , root, 0 ) ;
				populateNode( actvSetTskNode, vData ) ;
				selectorTree.expandPath( new TreePath( actvSetTskNode ) ) ;
				vData = ( Vector ) vItems.get( 1 ) ;
				DefaultMutableTreeNode editrTskNode =
					new DefaultMutableTreeNode( "Editor Tasks" ) ;
				((DefaultTreeModel)selectorTree.getModel()).
									insertNodeInto( editrTskNode , root, 1 ) ;
				populateNode( editrTskNode, vData ) ;
				vData = ( Vector ) vItems.get( 2 ) ;
				DefaultMutableTreeNode formTskNode =
					new DefaultMutableTreeNode( "Form Tasks" ) ;
				((DefaultTreeModel)selectorTree.getModel()).
									insertNodeInto( formTskNode , root, 2 ) ;
				populateNode( formTskNode, vData ) ;
			}
			else
			{
				populateNode( root ,vItems ) ;
			}
			// Runs after all children are inserted, so the root's direct children are visible when
			// the dialog opens.
			selectorTree.expandPath( new TreePath(root) ) ;

			Container con = getContentPane() ;
			con.add( new JScrollPane( selectorTree ) , BorderLayout.CENTER ) ;
			con.add( south , BorderLayout.SOUTH ) ;

			// Pressing Enter anywhere in the dialog acts like clicking OK.
			getRootPane().setDefaultButton( btnOK ) ;

			// pack must come before positioning, because centring relative to the invoker uses the
			// packed size.
			pack() ;

			setLocationRelativeTo( invokedFrom ) ;
		}
		
		private void populateNode( DefaultMutableTreeNode node, Vector vItems )
		{
			// Each item is appended through the model so the tree is notified. Items keep the
			// order of the Vector, and each is displayed through its toString.
			for ( int i = 0 ; i < vItems.size() ; i++ )
			{
				Object dataObj = vItems.get( i ) ;
				DefaultMutableTreeNode newNode =
						new DefaultMutableTreeNode( dataObj , false ) ;
				if ( newNode != null )
				{
					((DefaultTreeModel)selectorTree.getModel()).
								insertNodeInto( newNode , node , node.getChildCount() ) ;
				}
			}
		}
		
		public void actionPerformed( ActionEvent event )
		{
			// Cancel, or OK with nothing selected, skips dispatch and goes straight to dispose.
			if ( event.getSource().equals( btnOK ) )
			{
				TreePath selected = selectorTree.getSelectionPath() ;
				if ( null != selected )
				{
					Object selectedObject =
							((DefaultMutableTreeNode) selected.getLastPathComponent()).getUserObject() ;
					
					// The checks run in order on the selected object's type. A DsMessages whose
					// caller is not a FoundationBasicConfigPanel falls through to the later
					// checks. The Class, Task, TaskGroupTaskRelationship and ActivitySet cases
					// cast caller without checking, so the opener must be the matching editor
					// type.
					if ( selectedObject instanceof DsMessages &&
						 caller instanceof FoundationBasicConfigPanel )
					{
						((FoundationBasicConfigPanel)caller).
									setMessagePack( (DsMessages) selectedObject ) ;
					}
					else if ( selectedObject instanceof String )
					{
						// 3 = form name selection
						if ( caller instanceof FoundationTaskEditor && 
							 	field_ID == 3 )
						{
							((FoundationTaskEditor)caller).addItem( selectedObject );
						}
					}
					else if ( selectedObject instanceof  Class )
					{
						((FoundationTaskEditor)caller).addItem( selectedObject ) ;
					}	
					//Task
					else if ( selectedObject instanceof  Task )
					{		
						((TaskGroupEditor)caller).addTask( selectedObject ) ;
					}
					//TaskGroupTaskRelationship
					else if ( selectedObject instanceof  TaskGroupTaskRelationship )
					{
						((TaskGroupEditor)caller).setStartupTask( (TaskGroupTaskRelationship) selectedObject ) ;
					}
					else if ( selectedObject instanceof  ActivitySet )
					{
						((ActivitySetTaskEditor)caller).setActivitySet( (ActivitySet) selectedObject ) ;
					} 
				}
		   	}
			// Reached for both buttons, so the dialog closes after the selection, if any, has been
			// handed back.
			dispose() ;
		}

		/**
		 * Disposes without handing any selection back to the caller.
		 */
		protected void closeDialog()
		{
			dispose() ;
		}
	}
}
