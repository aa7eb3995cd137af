package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.ActivitySetTaskFilter;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.AreaFilter;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.EditorTaskFilter;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FSMConfigurationFilter;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.FormTaskFilter;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTagSetDefinitionFilter;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LDTemplateFilter;
import com.allevia.compatibility.client.NamedFilterFilter;
import com.allevia.compatibility.client.ObjectStateHistoryFilter;
import com.allevia.compatibility.client.OrderStepInputFilter;
import com.allevia.compatibility.client.OrderStepOutputFilter;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.RuntimeActivitySetFilter;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.SiteFilter;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TaskGroupFilter;
import com.allevia.compatibility.client.VPVersionConfigFilter;
import com.allevia.compatibility.pnutsfunctions.activityset.createRuntimeActivitySetFilter;
import com.allevia.compatibility.pnutsfunctions.activityset.getActivitySetByName;
import com.allevia.compatibility.pnutsfunctions.activityset.getAllRuntimeActivitySets;
import com.allevia.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySetCount;
import com.allevia.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySets;
import com.allevia.compatibility.pnutsfunctions.activitysettask.clearActivitySetTaskCache;
import com.allevia.compatibility.pnutsfunctions.activitysettask.createActivitySetTask;
import com.allevia.compatibility.pnutsfunctions.activitysettask.createActivitySetTaskFilter;
import com.allevia.compatibility.pnutsfunctions.activitysettask.getActivitySetTaskByName;
import com.allevia.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTaskCount;
import com.allevia.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTasks;
import com.allevia.compatibility.pnutsfunctions.area.clearAreaCache;
import com.allevia.compatibility.pnutsfunctions.area.createArea;
import com.allevia.compatibility.pnutsfunctions.area.createAreaFilter;
import com.allevia.compatibility.pnutsfunctions.area.getAreaByKey;
import com.allevia.compatibility.pnutsfunctions.area.getAreaByName;
import com.allevia.compatibility.pnutsfunctions.area.getFilteredAreaCount;
import com.allevia.compatibility.pnutsfunctions.area.getFilteredAreas;
import com.allevia.compatibility.pnutsfunctions.at.createATDefinition;
import com.allevia.compatibility.pnutsfunctions.datacollection.createDCSDefinition;
import com.allevia.compatibility.pnutsfunctions.editortask.clearEditorTaskCache;
import com.allevia.compatibility.pnutsfunctions.editortask.createEditorTask;
import com.allevia.compatibility.pnutsfunctions.editortask.createEditorTaskFilter;
import com.allevia.compatibility.pnutsfunctions.editortask.getEditorTaskByName;
import com.allevia.compatibility.pnutsfunctions.editortask.getFilteredEditorTaskCount;
import com.allevia.compatibility.pnutsfunctions.editortask.getFilteredEditorTasks;
import com.allevia.compatibility.pnutsfunctions.filter.createNamedFilterFilter;
import com.allevia.compatibility.pnutsfunctions.formtask.clearFormTaskCache;
import com.allevia.compatibility.pnutsfunctions.formtask.createFormTask;
import com.allevia.compatibility.pnutsfunctions.formtask.createFormTaskFilter;
import com.allevia.compatibility.pnutsfunctions.formtask.getFilteredFormTaskCount;
import com.allevia.compatibility.pnutsfunctions.formtask.getFilteredFormTasks;
import com.allevia.compatibility.pnutsfunctions.formtask.getFormTaskByName;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.getFSMConfigurationByName;
import com.allevia.compatibility.pnutsfunctions.fsmconfiguration.getFilteredFSMConfigurations;
import com.allevia.compatibility.pnutsfunctions.image.createImage;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.clearLiveDataTagSetDefinitionCache;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinition;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinitionFilter;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitionCount;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitions;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByKey;
import com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByName;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.clearLiveDataTemplateCache;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplate;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplateFilter;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplateCount;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplates;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByKey;
import com.allevia.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByName;
import com.allevia.compatibility.pnutsfunctions.library.getLibraryByKey;
import com.allevia.compatibility.pnutsfunctions.library.getLibraryByName;
import com.allevia.compatibility.pnutsfunctions.objectstatehistory.createObjectStateHistoryFilter;
import com.allevia.compatibility.pnutsfunctions.objectstatehistory.getFilteredObjectStateHistories;
import com.allevia.compatibility.pnutsfunctions.orderstepinput.createOrderStepInputFilter;
import com.allevia.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputCount;
import com.allevia.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputs;
import com.allevia.compatibility.pnutsfunctions.orderstepoutput.createOrderStepOutputFilter;
import com.allevia.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputCount;
import com.allevia.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputs;
import com.allevia.compatibility.pnutsfunctions.productionqueue.createProductionQueue;
import com.allevia.compatibility.pnutsfunctions.resourcecondition.createResourceCondition;
import com.allevia.compatibility.pnutsfunctions.resourceroute.createResourceRoute;
import com.allevia.compatibility.pnutsfunctions.site.clearSiteCache;
import com.allevia.compatibility.pnutsfunctions.site.createSite;
import com.allevia.compatibility.pnutsfunctions.site.createSiteFilter;
import com.allevia.compatibility.pnutsfunctions.site.getFilteredSiteCount;
import com.allevia.compatibility.pnutsfunctions.site.getFilteredSites;
import com.allevia.compatibility.pnutsfunctions.site.getSiteByKey;
import com.allevia.compatibility.pnutsfunctions.site.getSiteByName;
import com.allevia.compatibility.pnutsfunctions.taskgroup.clearTaskGroupCache;
import com.allevia.compatibility.pnutsfunctions.taskgroup.createTaskGroup;
import com.allevia.compatibility.pnutsfunctions.taskgroup.createTaskGroupFilter;
import com.allevia.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroupCount;
import com.allevia.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroups;
import com.allevia.compatibility.pnutsfunctions.taskgroup.getTaskGroupByName;
import com.allevia.compatibility.pnutsfunctions.vpversionconfig.getFilteredVPVersionConfig;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Implements Functions by forwarding each method to the same-named Pnuts function object. Each
 * method builds the argument array in the order the function reads it and passes the shared
 * context.
 */
public class FunctionsImpl implements Functions {
	/**
	 * Passed to every call, so every method here runs against whatever context this instance
	 * holds. Its lifecycle is managed outside the methods shown.
	 */
	private Context context;

	public FSMConfiguration getFSMConfigurationByName(String name) {
		// A fresh function object is created on every call, so no state is carried between
		// invocations. The cast accepts a null result, but any other type fails with
		// ClassCastException.
		return (FSMConfiguration)new getFSMConfigurationByName().call(new Object[] { name }, context);
	}

	public Vector getFilteredVPVersionConfig(VPVersionConfigFilter filter) {
		return (Vector)new getFilteredVPVersionConfig().call(new Object[] { }, context);
	}

	public Vector getFilteredFSMConfigurations(FSMConfigurationFilter filter) {
		// Wraps the filter as the only element of the argument array, so a null filter still
		// reaches the function as a single null argument.
		return (Vector)new getFilteredFSMConfigurations().call(new Object[] { filter }, context);
	}

	public RuntimeActivitySetFilter createRuntimeActivitySetFilter() {
		// An empty argument array means the function gets no parameters. Filters are built here
		// and then passed to the matching getFiltered method.
		return (RuntimeActivitySetFilter)new createRuntimeActivitySetFilter().call(new Object[] { }, context);
	}

	public Vector getFilteredRuntimeActivitySets(RuntimeActivitySetFilter filter) {
		// The result is cast to Vector without checking its element types. Callers cast each
		// element themselves.
		return (Vector)new getFilteredRuntimeActivitySets().call(new Object[] { filter }, context);
	}

	public Vector getFilteredObjectStateHistories(ObjectStateHistoryFilter filter) {
		return (Vector)new getFilteredObjectStateHistories().call(new Object[] { filter }, context);
	}

	public ObjectStateHistoryFilter createObjectStateHistoryFilter() {
		return (ObjectStateHistoryFilter)new createObjectStateHistoryFilter().call(new Object[] { }, context);
	}

	public Vector getAllRuntimeActivitySets() {
		return (Vector)new getAllRuntimeActivitySets().call(new Object[] { }, context);
	}

	public int getFilteredRuntimeActivitySetCount(RuntimeActivitySetFilter filter) {
		// The raw result from call() goes through toInt instead of a direct cast, so whatever
		// boxed form the count function returns is converted in one place.
		return toInt(new getFilteredRuntimeActivitySetCount().call(new Object[] { filter }, context));
	}

	public ActivitySet getActivitySetByName(String name, String siteName) {
		// Order matters: name comes first and siteName second, because the function reads its
		// arguments by position.
		return (ActivitySet)new getActivitySetByName().call(new Object[] { name, siteName }, context);
	}

	public OrderStepInputFilter createOrderStepInputFilter() {
		return (OrderStepInputFilter)new createOrderStepInputFilter().call(new Object[] { }, context);
	}

	public int getFilteredOrderStepInputCount(OrderStepInputFilter filter) {
		// Same count pattern as the other getFiltered*Count methods, converted through toInt.
		return toInt(new getFilteredOrderStepInputCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredOrderStepInputs(OrderStepInputFilter filter) {
		return (Vector)new getFilteredOrderStepInputs().call(new Object[] { filter }, context);
	}

	public OrderStepOutputFilter createOrderStepOutputFilter() {
		return (OrderStepOutputFilter)new createOrderStepOutputFilter().call(new Object[] { }, context);
	}

	public int getFilteredOrderStepOutputCount(OrderStepOutputFilter filter) {
		return toInt(new getFilteredOrderStepOutputCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredOrderStepOutputs(OrderStepOutputFilter filter) {
		return (Vector)new getFilteredOrderStepOutputs().call(new Object[] { filter }, context);
	}

	public ATDefinition createATDefinition(String name) {
		// The create* methods below each pass only the name. Any further setup of the returned
		// object is left to the caller.
		return (ATDefinition)new createATDefinition().call(new Object[] { name }, context);
	}

	public DataCollectionSet createDCSDefinition(String name) {
		return (DataCollectionSet)new createDCSDefinition().call(new Object[] { name }, context);
	}

	public DsImage createImage(String name) {
		return (DsImage)new createImage().call(new Object[] { name }, context);
	}

	public ResourceCondition createResourceCondition(String name) {
		return (ResourceCondition)new createResourceCondition().call(new Object[] { name }, context);
	}

	public ResourceRoute createResourceRoute(String name) {
		return (ResourceRoute)new createResourceRoute().call(new Object[] { name }, context);
	}

	public ProductionQueue createProductionQueue(String name) {
		return (ProductionQueue)new createProductionQueue().call(new Object[] { name }, context);
	}

	public NamedFilterFilter createNamedFilterFilter() {
		// Takes no arguments, like the other create*Filter methods.
		return (NamedFilterFilter)new createNamedFilterFilter().call(new Object[] { }, context);
	}

        /**
         * The clear*Cache methods ignore the return value of call() and only invoke the function
         * for its effect.
         */
        public void clearFormTaskCache() {
                   new clearFormTaskCache().call(new Object[] { }, context);
        }

        public FormTask createFormTask(String name) {
                return (FormTask)new createFormTask().call(new Object[] { name }, context);
        }

        public FormTaskFilter createFormTaskFilter() {
                return (FormTaskFilter)new createFormTaskFilter().call(new Object[] { }, context);
        }

        public int getFilteredFormTaskCount(FormTaskFilter filter) {
                return toInt(new getFilteredFormTaskCount().call(new Object[] { filter }, context));
        }

        public Vector getFilteredFormTasks(FormTaskFilter filter) {
                return (Vector)new getFilteredFormTasks().call(new Object[] { filter }, context);
        }

        /**
         * Lookups by name return whatever the function yields. The cast lets a null result through
         * unchanged.
         */
        public FormTask getFormTaskByName(String name) {
                return (FormTask)new getFormTaskByName().call(new Object[] { name }, context);
        }

        public void clearTaskGroupCache() {
                   new clearTaskGroupCache().call(new Object[] { }, context);
        }

        public TaskGroup createTaskGroup(String name) {
                return (TaskGroup)new createTaskGroup().call(new Object[] { name }, context);
        }

        public TaskGroupFilter createTaskGroupFilter() {
                return (TaskGroupFilter)new createTaskGroupFilter().call(new Object[] { }, context);
        }

        public int getFilteredTaskGroupCount(TaskGroupFilter filter) {
                return toInt(new getFilteredTaskGroupCount().call(new Object[] { filter }, context));
        }

        public Vector getFilteredTaskGroups(TaskGroupFilter filter) {
                return (Vector)new getFilteredTaskGroups().call(new Object[] { filter }, context);
        }

        public TaskGroup getTaskGroupByName(String name) {
                return (TaskGroup)new getTaskGroupByName().call(new Object[] { name }, context);
        }

        public void clearActivitySetTaskCache() {
                   new clearActivitySetTaskCache().call(new Object[] { }, context);
        }

        public ActivitySetTask createActivitySetTask(String name) {
                return (ActivitySetTask)new createActivitySetTask().call(new Object[] { name }, context);
        }

        public ActivitySetTaskFilter createActivitySetTaskFilter() {
                return (ActivitySetTaskFilter)new createActivitySetTaskFilter().call(new Object[] { }, context);
        }

        public int getFilteredActivitySetTaskCount(ActivitySetTaskFilter filter) {
                return toInt(new getFilteredActivitySetTaskCount().call(new Object[] { filter }, context));
        }

        public Vector getFilteredActivitySetTasks(ActivitySetTaskFilter filter) {
                return (Vector)new getFilteredActivitySetTasks().call(new Object[] { filter }, context);
        }

        public ActivitySetTask getActivitySetTaskByName(String name) {
                return (ActivitySetTask)new getActivitySetTaskByName().call(new Object[] { name }, context);
        }

	public void clearEditorTaskCache() {
		new clearEditorTaskCache().call(new Object[] { }, context);
	}

	public EditorTask createEditorTask(String name) {
		return (EditorTask)new createEditorTask().call(new Object[] { name }, context);
	}

	public EditorTaskFilter createEditorTaskFilter() {
		return (EditorTaskFilter)new createEditorTaskFilter().call(new Object[] { }, context);
	}

	public int getFilteredEditorTaskCount(EditorTaskFilter filter) {
		return toInt(new getFilteredEditorTaskCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredEditorTasks(EditorTaskFilter filter) {
		return (Vector)new getFilteredEditorTasks().call(new Object[] { filter }, context);
	}

	public EditorTask getEditorTaskByName(String name) {
		return (EditorTask)new getEditorTaskByName().call(new Object[] { name }, context);
	}

        /**
         * The library functions return AddOn objects, so both lookups are cast to AddOn.
         */
        public AddOn getLibraryByName(String name) {
                return (AddOn)new getLibraryByName().call(new Object[] { name }, context);
        }

       public AddOn getLibraryByKey(long key) {
                // The primitive long is autoboxed to Long when placed in the Object array. The
                // function therefore receives a Long, not a long.
                return (AddOn)new getLibraryByKey().call(new Object[] { key }, context);
        }

	/**
	 * Clears only the tag set definition cache. The live data template cache has its own method
	 * below.
	 */
	public void clearLiveDataTagSetDefinitionCache() {
                   new clearLiveDataTagSetDefinitionCache().call(new Object[] { }, context);
        }
               public void clearLiveDataTemplateCache() {
                   new clearLiveDataTemplateCache().call(new Object[] { }, context);
        }
      public LDTagSetDefinition createLiveDataTagSetDefinition(String name)
       {
                return (LDTagSetDefinition)new createLiveDataTagSetDefinition().call(new Object[] { name }, context);
       }

  public LDTagSetDefinitionFilter createLiveDataTagSetDefinitionFilter()
       {
                return (LDTagSetDefinitionFilter)new createLiveDataTagSetDefinitionFilter().call(new Object[] { }, context);
       }
    public LDTemplate createLiveDataTemplate(String name)
{
	return (LDTemplate)new createLiveDataTemplate().call(new Object[] { name }, context);
}  
     public  LDTemplateFilter createLiveDataTemplateFilter()
{
	return (LDTemplateFilter)new createLiveDataTemplateFilter().call(new Object[] { }, context);
}

    /**
     * Count through toInt, matching the other filtered count methods.
     */
    public int getFilteredLiveDataTagSetDefinitionCount(LDTagSetDefinitionFilter filter)
{
	return toInt( new getFilteredLiveDataTagSetDefinitionCount().call(new Object[] { filter }, context));
}
   
    public Vector getFilteredLiveDataTagSetDefinitions(LDTagSetDefinitionFilter filter)
    {
	return (Vector)new getFilteredLiveDataTagSetDefinitions().call(new Object[] { filter }, context);
}

     
     public int getFilteredLiveDataTemplateCount(LDTemplateFilter filter)
{
	return toInt( new getFilteredLiveDataTemplateCount().call(new Object[] { filter }, context));
}

public Vector getFilteredLiveDataTemplates(LDTemplateFilter filter)
{

	return (Vector)new getFilteredLiveDataTemplates().call(new Object[] { filter }, context);
}


         public LDTagSetDefinition getLiveDataTagSetDefinitionByName(String name)
{
	return (LDTagSetDefinition)new getLiveDataTagSetDefinitionByName().call(new Object[] { name }, context);
}
      public LDTemplate getLiveDataTemplateByName(String name)
{
	return (LDTemplate)new getLiveDataTemplateByName().call(new Object[] { name }, context);
}
      public LDTagSetDefinition getLiveDataTagSetDefinitionByKey(long key)
{
	// Key lookups box the long into a Long, as in getLibraryByKey.
	return (LDTagSetDefinition)new getLiveDataTagSetDefinitionByKey().call(new Object[] { key }, context);
}

      public LDTemplate getLiveDataTemplateByKey(long key)
{
	return (LDTemplate)new getLiveDataTemplateByKey().call(new Object[] { key }, context);
}
 /**
  * Area and site methods follow the same create, filter, count, list and lookup pattern as the
  * task methods above.
  */
 public void clearAreaCache() {
                   new clearAreaCache().call(new Object[] { }, context);
        }
 public Area createArea(String name) {
                return (Area)new createArea().call(new Object[] { name }, context);
        }
    public AreaFilter createAreaFilter() {
                return (AreaFilter)new createAreaFilter().call(new Object[] { }, context);
        }
   public Area getAreaByKey(long key) {
                // The long key is boxed to Long. A failed lookup passes through the cast unchanged
                // when it is null.
                return (Area)new getAreaByKey().call(new Object[] { key }, context);
        }
   public Area getAreaByName(String name) {
                return (Area)new getAreaByName().call(new Object[] { name }, context);
        }
   public int getFilteredAreaCount(AreaFilter filter) {
                // Count result is converted through toInt.
                return toInt( new getFilteredAreaCount().call(new Object[] { filter }, context));
        }
 public Vector getFilteredAreas(AreaFilter filter) {
                return (Vector)new getFilteredAreas().call(new Object[] { filter }, context);
        }
      public void clearSiteCache() {
                   new clearSiteCache().call(new Object[] { }, context);
        }
 public Site createSite(String name) {
                return (Site)new createSite().call(new Object[] { name }, context);
        }
    public SiteFilter createSiteFilter() {
                return (SiteFilter)new createSiteFilter().call(new Object[] { }, context);
        }
   public Site getSiteByKey(long key) {
                // The key is boxed to Long before the call. The result is cast to Site.
                return (Site)new getSiteByKey().call(new Object[] { key }, context);
        }
   public Site getSiteByName(String name) {
                return (Site)new getSiteByName().call(new Object[] { name }, context);
        }
   public int getFilteredSiteCount(SiteFilter filter) {
                // Count result is converted through toInt.
                return toInt( new getFilteredSiteCount().call(new Object[] { filter }, context));
        }
 public Vector getFilteredSites(SiteFilter filter) {
                return (Vector)new getFilteredSites().call(new Object[] { filter }, context);
        }

}
