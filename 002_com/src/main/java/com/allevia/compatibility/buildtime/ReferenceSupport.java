/*
 * Finds, adds and removes the links between a domain object and the objects it refers to, such as
 * locations, forms, child collections, work instructions and data collections. get picks a helper
 * subclass by testing the object against a fixed chain of instanceof checks and binds the object
 * to it through setObject. Each subclass overrides _getReferences to list the object's links and
 * add/removeReference to change them by the argument's type. Any argument type a subclass does not
 * handle falls through to BaseReferenceSupport, which deals only with work instructions and data
 * collections through their interfaces. The bound object is the only state, and every method reads
 * it, so it must be set before any other call.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.IDataCollection;
import com.allevia.compatibility.client.IWorkInstruction;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.core.eventlog.EventLog;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Holds the factory and the per-type helpers; it keeps no state of its own, and each helper holds
 * only the object it was bound to.
 */
class ReferenceSupport {

	/** returns the reference support matching the type of the given object, bound to that object
	 * @param obj the object whose references are handled
	 * @return the type specific reference support, or a base one for other types
	 */
	static BaseReferenceSupport get(Object obj)
	{
		BaseReferenceSupport next = null;
		// The first matching branch wins, so an object that passes several of these tests gets the
		// helper of the earliest one; moving a branch can change which helper an object receives.
		if (obj instanceof Area)				{ next = new AreaReferenceSupport(); }
		else if (obj instanceof BillOfMaterials)	{ next = new BillOfMaterialsReferenceSupport(); }
		else if (obj instanceof DataCollectionSet)		{ next = new DCSDefinitionReferenceSupport(); }
		else if (obj instanceof DataDictionaryClass)	{ next = new DataDictionaryClassReferenceSupport(); }
		else if (obj instanceof EmbeddedStep)	{ next = new EmbeddedStepReferenceSupport(); }
		else if (obj instanceof Site)				{ next = new SiteReferenceSupport(); }
		else if (obj instanceof Equipment)				{ next = new EquipmentReferenceSupport(); }
		else if (obj instanceof Location)				{ next = new LocationReferenceSupport(); }
		else if (obj instanceof MasterRecipe)	{ next = new MasterRecipeReferenceSupport(); }
		else if (obj instanceof Part)				{ next = new PartReferenceSupport(); }
		else if (obj instanceof ProductionLine)	{ next = new ProductionLineReferenceSupport(); }
		else if (obj instanceof ProductionQueue)	{ next = new ProductionQueueReferenceSupport(); }
		else if (obj instanceof ReportDesign)	{ next = new ReportDesignReferenceSupport(); }
		else if (obj instanceof ResourceCondition)	{ next = new ResourceConditionReferenceSupport(); }
		else if (obj instanceof ResourceRoute)	{ next = new ResourceRouteReferenceSupport(); }
		else if (obj instanceof ResourceStep)	{ next = new ResourceStepReferenceSupport(); }
		else if (obj instanceof Route)			{ next = new RouteReferenceSupport(); }
		else if (obj instanceof Operation)	{ next = new RouteOperationReferenceSupport(); }
		else if (obj instanceof Queue)	{ next = new RouteQueueReferenceSupport(); }
		else if (obj instanceof Step)	{ next = new RouteStepReferenceSupport(); }
		else if (obj instanceof Station)			{ next = new StationReferenceSupport(); }
		else if (obj instanceof TestDefinition) { next = new TestDefinitionReferenceSupport(); }
		else if (obj instanceof User)				{ next = new UserReferenceSupport(); }
		else if (obj instanceof UserGroup)			{ next = new UserGroupReferenceSupport(); }
		else if (obj instanceof WorkCenter)			{ next = new WorkCenterReferenceSupport(); }
		else									{ next =  new BaseReferenceSupport(); }

		if (next != null) {
			// Binding happens here because every helper method casts and reads the bound object,
			// so a helper used without setObject fails on its first cast.
			next.setObject(obj);
		}
		return next;

	}


	/**
	 * Area links: one location, a collection of production lines and the work instructions
	 * inherited from the base handling.
	 */
	static class AreaReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Area _this = (Area) object;
			return new Object[] {  _this.getLocation(), _this.getProductionLines(), _this.getWorkInstructions() };
		}
		/**
		 * A Location replaces the current one, while a ProductionLine is appended to the
		 * collection. Any exception is logged through EventLog and not rethrown, so the caller
		 * sees no failure.
		 */
		public void addReference(Object object)
		{
			Area _this = (Area) this.object;
			try
			{
				if (object instanceof Location)           { _this.setLocation((Location)object); }
				else if (object instanceof ProductionLine) { _this.addProductionLine((ProductionLine) object); }
				else{ super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}

		/**
		 * Any Location argument clears the location, whether or not it is the one currently set.
		 */
		public void removeReference(Object object)
		{
			Area _this = (Area) this.object;
			try
			{
				if (object instanceof Location)           { _this.setLocation(null); }
				else if (object instanceof ProductionLine) { _this.removeProductionLine((ProductionLine) object); }
				else { super.removeReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}

	}

	/**
	 * Relies wholly on the base handling, which lists data collections and work instructions only
	 * when the object implements the matching interfaces.
	 */
	static class BillOfMaterialsReferenceSupport extends BaseReferenceSupport
	{
	}

	/**
	 * Same as above: only the interface-based data collection and work instruction handling
	 * applies.
	 */
	static class DCSDefinitionReferenceSupport extends BaseReferenceSupport
	{
	}

	static class DataDictionaryClassReferenceSupport extends BaseReferenceSupport
	{

		/**
		 * Reports only the message pack; a null pack is dropped later by getReferences.
		 */
		protected Object[] _getReferences()
		{
			DataDictionaryClass _this = (DataDictionaryClass) object;
			return new Object[] { _this.getMessagePack() };
		}
		public void addReference(Object object)
		{
			DataDictionaryClass _this = (DataDictionaryClass) this.object;
			try
			{
				if (object instanceof DsMessages)           { _this.setMessagePack((DsMessages)object); }
				else { super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}
		/**
		 * Any DsMessages argument clears the pack, without checking which pack is set.
		 */
		public void removeReference(Object object)
		{
			DataDictionaryClass _this = (DataDictionaryClass) this.object;
			try
			{
				if (object instanceof DsMessages)           { _this.setMessagePack(null); }
				else { super.removeReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}
	}

	/**
	 * Inherits the step handling, whose methods cast the bound object to Step.
	 */
	static class EmbeddedStepReferenceSupport extends RouteStepReferenceSupport
	{
	}

	/**
	 * Site links: one location, a collection of areas and work instructions; it has the same
	 * single-versus-collection split as Area.
	 */
	static class SiteReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Site _this = (Site) object;
			return new Object[] {  _this.getLocation(), _this.getAreas(), _this.getWorkInstructions() };
		}
		/**
		 * A Location is set and an Area is added; other types go to the base, and exceptions are
		 * logged rather than thrown.
		 */
		public void addReference(Object object)
		{
			Site _this = (Site) this.object;
			try
			{
				if (object instanceof Location)           { _this.setLocation((Location)object); }
				else if (object instanceof Area) { _this.addArea((Area) object); }
				else{ super.addReference(object); }

			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}

		/**
		 * Clears the location or removes the given area from the collection.
		 */
		public void removeReference(Object object)
		{
			Site _this = (Site) this.object;
			try
			{
				if (object instanceof Location)           { _this.setLocation(null); }
				else if (object instanceof Area) { _this.removeArea((Area) object); }
				else { super.removeReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}

	}

	/**
	 * Equipment refers to child equipment as a collection, alongside one location and one resource
	 * route.
	 */
	static class EquipmentReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Equipment _this = (Equipment) object;
			return new Object[] { _this.getEquipment(), _this.getLocation(), _this.getResourceRoute(), _this.getWorkInstructions() };
		}
		/**
		 * There is no try block here, so an exception from a setter propagates to the caller. An
		 * Equipment argument becomes a child of the bound equipment.
		 */
		public void addReference(Object object)
		{
			Equipment _this = (Equipment) this.object;
			if (object instanceof Location) { _this.setLocation((Location)object); }
			else if (object instanceof ResourceRoute) { _this.setResourceRoute((ResourceRoute)object); }
			else if (object instanceof Equipment) { _this.addEquipment((Equipment)object); }
			else { super.addReference(object); }
		}
		/**
		 * Location and ResourceRoute arguments clear the single link whatever value is passed,
		 * while Equipment is removed from the child collection.
		 */
		public void removeReference(Object object)
		{
			Equipment _this = (Equipment) this.object;
			if (object instanceof Location) { _this.setLocation(null); }
			else if (object instanceof ResourceRoute) { _this.setResourceRoute(null); }
			else if (object instanceof Equipment) { _this.removeEquipment((Equipment)object); }
			else { super.removeReference(object); }
		}

	}


	/**
	 * A location refers to its nested locations as one collection.
	 */
	static class LocationReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Location _this = (Location) object;
			return new Object[] { _this.getLocations() };
		}
		/**
		 * Adds the argument as a nested location; exceptions are logged.
		 */
		public void addReference(Object object)
		{
			Location _this = (Location) this.object;
			try
			{
				if (object instanceof Location){ _this.addLocation((Location) object); }
				else { super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}

		/**
		 * Unlike add, this has no try block, so a failure in removeLocation reaches the caller.
		 */
		public void removeReference(Object object)
		{
			Location _this = (Location) this.object;
			if (object instanceof Location) { _this.removeLocation((Location) object); }
			else { super.removeReference(object); }
		}
	}

	/**
	 * Master recipes report no references of their own.
	 */
	static class MasterRecipeReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			MasterRecipe _this = (MasterRecipe) object;
   			// An empty array leaves getReferences empty and makes getReference return null for
   			// every class.
   			return new Object[] { };
		}
		/**
		 * Only the base handling applies, wrapped so that its exceptions are logged.
		 */
		public void addReference(Object object)
		{
			MasterRecipe _this = (MasterRecipe) this.object;
			try
			{
				super.addReference(object);
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}

		public void removeReference(Object object)
		{
			MasterRecipe _this = (MasterRecipe) this.object;
			try
			{
				super.removeReference(object);
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}
	}

	/**
	 * Part links: four account slots, one bill of materials and work instructions.
	 */
	static class PartReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Part _this = (Part) object;
			// The accounts are folded into a single list. For example, if bill and build are the
			// same account A, ship is null and user slot 0 is B, the list becomes [A, B], because
			// toList drops nulls and repeats.
			return new Object[] { toList(new Object[] { _this.getBillAccount(), _this.getBuildAccount(), _this.getShipAccount(), _this.getUserAccount(0) }), _this.getBillOfMaterials(), _this.getWorkInstructions() };
		}
		/**
		 * Only a BillOfMaterials is set here; an Account argument goes to the base, which ignores
		 * it.
		 */
		public void addReference(Object object)
		{
			Part _this = (Part) this.object;
			if (object instanceof BillOfMaterials)     { _this.setBillOfMaterials((BillOfMaterials)object); }
			else { super.addReference(object); }
		}
		public void removeReference(Object object)
		{
			Part _this = (Part) this.object;
			// Each slot is compared by identity, so one account held in several slots clears every
			// slot that holds it.
			if (object instanceof Account)     {
				if (_this.getBillAccount() == object) { _this.setBillAccount(null); }
				if (_this.getBuildAccount() == object) { _this.setBuildAccount(null); }
				if (_this.getShipAccount() == object) { _this.setShipAccount(null); }
				// Checks user slot 0, the same single user slot that _getReferences reports.
				for (int i = 0; i < 1; i++) {
					if (_this.getUserAccount(i) == object) { _this.setUserAccount(i, null); }
				}
			}
			else if (object instanceof BillOfMaterials) { _this.setBillOfMaterials(null); }
			else { super.removeReference(object);  }
		}
	}

	/**
	 * Production line links: one location, one resource route, collections of production queues
	 * and work centers, and work instructions.
	 */
	static class ProductionLineReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ProductionLine _this = (ProductionLine) object;
			return new Object[] { _this.getLocation(), _this.getProductionQueues(), _this.getResourceRoute(), _this.getWorkCenters(), _this.getWorkInstructions() };
		}
		/**
		 * Single links are set and collection members are added; the branch is chosen by the
		 * argument's type.
		 */
		public void addReference(Object object)
		{
			ProductionLine _this = (ProductionLine) this.object;
			try
			{
				if (object instanceof Location) { _this.setLocation((Location)object); }
				else if (object instanceof ProductionQueue) { _this.addProductionQueue((ProductionQueue)object); }
				else if (object instanceof ResourceRoute) { _this.setResourceRoute((ResourceRoute)object); }
				else if (object instanceof WorkCenter) { _this.addWorkCenter((WorkCenter) object); }
				else { super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}
		/**
		 * A Location or ResourceRoute argument clears that link whatever its value, while queues
		 * and work centers are removed by the given instance.
		 */
		public void removeReference(Object object)
		{
			ProductionLine _this = (ProductionLine) this.object;
			try
			{
				if (object instanceof Location) { _this.setLocation(null); }
				else if (object instanceof ProductionQueue) { _this.removeProductionQueue((ProductionQueue)object); }
				else if (object instanceof ResourceRoute) { _this.setResourceRoute(null); }
				else if (object instanceof WorkCenter) { _this.removeWorkCenter((WorkCenter)object); }
				else { super.removeReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}
	}

	/**
	 * A production queue has one location plus work instructions.
	 */
	static class ProductionQueueReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ProductionQueue _this = (ProductionQueue) object;
			return new Object[] {_this.getLocation(), _this.getWorkInstructions() };
		}
		/**
		 * There is no try block, so setter failures propagate.
		 */
		public void addReference(Object object)
		{
			ProductionQueue _this = (ProductionQueue) this.object;
			if (object instanceof Location)           { _this.setLocation((Location)object); }
			else { super.addReference(object); }
		}
		public void removeReference(Object object)
		{
			ProductionQueue _this = (ProductionQueue) this.object;
			if (object instanceof Location)           { _this.setLocation(null); }
			else { super.removeReference(object); }
		}

	}

	/**
	 * A report design refers only to its report data definition.
	 */
	static class ReportDesignReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ReportDesign _this = (ReportDesign) object;
			return new Object[] { _this.getReportDataDefinition() };
		}
		public void addReference(Object object)
		{
			ReportDesign _this = (ReportDesign) this.object;
			try
			{
				// Sets the definition; other types go to the base, which ignores anything that is
				// not a work instruction or data collection.
				if (object instanceof ReportDataDefinition)           { _this.setReportDataDefinition((ReportDataDefinition)object); }
				else{ super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}
		public void removeReference(Object object)
		{
			ReportDesign _this = (ReportDesign) this.object;
			try
			{
				if (object instanceof ReportDataDefinition)			{ _this.setReportDataDefinition(null); }
				else { super.removeReference(object);  }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}

	}

	/**
	 * Resource condition links: one form, one image, data collections and work instructions; the
	 * last two are changed through the base.
	 */
	static class ResourceConditionReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ResourceCondition _this = (ResourceCondition) object;
			return new Object[] { _this.getForm(), _this.getImage(), _this.getDataCollections(), _this.getWorkInstructions() };
		}
		/**
		 * A DeAnzaForm or DsImage replaces the current one, and exceptions are logged.
		 */
		public void addReference(Object object)
		{
			ResourceCondition _this = (ResourceCondition) this.object;
			try
			{
				if (object instanceof DeAnzaForm)           { _this.setForm((DeAnzaForm)object); }
				else if (object instanceof DsImage)         { _this.setImage((DsImage) object); }
				else { super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}
		/**
		 * Clears the form or image whatever instance is passed.
		 */
		public void removeReference(Object object)
		{
			ResourceCondition _this = (ResourceCondition) this.object;
			try
			{
				if (object instanceof DeAnzaForm)     { _this.setForm(null); }
				else if (object instanceof DsImage) { _this.setImage(null); }
				else { super.removeReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}
	}

	/**
	 * A resource route refers to one form plus work instructions.
	 */
	static class ResourceRouteReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ResourceRoute _this = (ResourceRoute) object;
			return new Object[] { _this.getForm(), _this.getWorkInstructions() };
		}
		public void addReference(Object object)
		{
			ResourceRoute _this = (ResourceRoute) this.object;
			if (object instanceof DeAnzaForm)           { _this.setForm((DeAnzaForm)object); }
			else { super.addReference(object); }
		}

		public void removeReference(Object object)
		{
			ResourceRoute _this = (ResourceRoute) this.object;
			if (object instanceof DeAnzaForm) { _this.setForm(null); }
			else { super.removeReference(object); }
		}
	}

	/**
	 * A resource step reports a form, data collections and work instructions, but changes only the
	 * form itself.
	 */
	static class ResourceStepReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ResourceStep _this = (ResourceStep) object;
			return new Object[] { _this.getForm(), _this.getDataCollections(), _this.getWorkInstructions() };
		}
		public void addReference(Object object)
		{
			ResourceStep _this = (ResourceStep) this.object;
			if (object instanceof DeAnzaForm) { _this.setForm((DeAnzaForm)object); }
			else { super.addReference(object); }
		}

		public void removeReference(Object object)
		{
			ResourceStep _this = (ResourceStep) this.object;
			if (object instanceof DeAnzaForm)   { _this.setForm(null); }
			else { super.removeReference(object);  }
		}
	}

	/**
	 * Used for Queue objects and links them to a collection of production queues.
	 */
	static class RouteQueueReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Queue _this = (Queue) object;
			return new Object[] { _this.getProductionQueues()  };
		}
		public void addReference(Object object)
		{
			Queue _this = (Queue) this.object;
			if (object instanceof ProductionQueue)           { _this.addProductionQueue((ProductionQueue)object); }
			else { super.addReference(object);}
		}

		public void removeReference(Object object)
		{
			Queue _this = (Queue) this.object;
			if (object instanceof ProductionQueue) { _this.removeProductionQueue((ProductionQueue)object); }
			else { super.removeReference(object); }
		}
	}

	/**
	 * Operation links: one checklist, one form, one image, data collections and work instructions.
	 */
	static class RouteOperationReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Operation _this = (Operation) object;
			return new Object[] { _this.getChecklist(), _this.getForm(), _this.getImage(), _this.getDataCollections(), _this.getWorkInstructions() };
		}
		public void addReference(Object object)
		{
			try
			{
				// The cast sits inside the try, so a ClassCastException is logged as well instead
				// of thrown.
				Operation _this = (Operation) this.object;
				if (object instanceof ChecklistDefinition)           { _this.setChecklist((ChecklistDefinition)object); }
				else if (object instanceof DeAnzaForm)           { _this.setForm((DeAnzaForm)object); }
				else if (object instanceof DsImage)           { _this.setImage((DsImage)object); }
				else { super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}

		public void removeReference(Object object)
		{
			try
			{
				Operation _this = (Operation) this.object;
				if (object instanceof ChecklistDefinition)           { _this.setChecklist(null); }
				else if (object instanceof DeAnzaForm) { _this.setForm(null); }
				else if (object instanceof DsImage) { _this.setImage(null); }
				else { super.removeReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}
	}

	/**
	 * A route refers to one form and a collection of production lines.
	 */
	static class RouteReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Route _this = (Route) object;
			return new Object[] { _this.getForm(), _this.getProductionLines(), _this.getWorkInstructions() };
		}
		public void addReference(Object object)
		{
			Route _this = (Route) this.object;
			if (object instanceof DeAnzaForm)           { _this.setForm((DeAnzaForm)object); }
			else if (object instanceof ProductionLine) { _this.addProductionLine((ProductionLine)object); }
			else { super.addReference(object); }
		}

		public void removeReference(Object object)
		{
			Route _this = (Route) this.object;
			if (object instanceof DeAnzaForm) { _this.setForm(null); }
			else if (object instanceof ProductionLine) { _this.removeProductionLine((ProductionLine)object); }
			else { super.removeReference(object); }
		}
	}

	/**
	 * Step links: one checklist, one form, a collection of work centers, data collections and work
	 * instructions.
	 */
	static class RouteStepReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Step _this = (Step) object;
			return new Object[] { _this.getChecklist(), _this.getForm(),  _this.getDataCollections(), _this.getWorkCenters(), _this.getWorkInstructions() };
		}
		/**
		 * A WorkCenter is added to the collection, while a checklist or form replaces the current
		 * one.
		 */
		public void addReference(Object object)
		{
			Step _this = (Step) this.object;
			if (object instanceof ChecklistDefinition) { _this.setChecklist((ChecklistDefinition)object); }
			else if (object instanceof DeAnzaForm) { _this.setForm((DeAnzaForm)object); }
			else if (object instanceof WorkCenter)   { _this.addWorkCenter((WorkCenter)object); }
			else { super.addReference(object); }

		}

		public void removeReference(Object object)
		{
			Step _this = (Step) this.object;
			if (object instanceof ChecklistDefinition) { _this.setChecklist(null); }
			else if (object instanceof DeAnzaForm) { _this.setForm(null); }
			else if (object instanceof WorkCenter) { _this.removeWorkCenter((WorkCenter)object); }
			else { super.removeReference(object); }
		}
	}

	/**
	 * A station has one form, one location and a single work center rather than a collection.
	 */
	static class StationReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Station _this = (Station) object;
			return new Object[] { _this.getForm(),  _this.getLocation(), _this.getWorkCenter(), _this.getWorkInstructions() };
		}
		public void addReference(Object object)
		{
			Station _this = (Station) this.object;
			// Each argument type replaces one single link; nothing here is appended.
			if (object instanceof Location)  { _this.setLocation((Location)object); }
			else if (object instanceof DeAnzaForm) { _this.setForm((DeAnzaForm)object); }
			else if (object instanceof WorkCenter) { _this.setWorkCenter((WorkCenter)object); }
			else { super.addReference(object); }

		}
		public void removeReference(Object object)
		{
			Station _this = (Station) this.object;
			if (object instanceof Location) { _this.setLocation(null); }
			else if (object instanceof DeAnzaForm) { _this.setForm(null); }
			else if (object instanceof WorkCenter) { _this.setWorkCenter(null); }
			else { super.removeReference(object); }

		}
	}

	/**
	 * Test definitions report their three code lists folded into one list, plus work instructions.
	 */
	static class TestDefinitionReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			TestDefinition _this = (TestDefinition) object;
			return new Object[] { toList(new Object[] { _this.getDefectCodeList(), _this.getRepairCodeList(), _this.getTestResultCodeList() }), _this.getWorkInstructions() };
		}
		/**
		 * There is no addReference override, so adding a DsList reaches the base, which ignores
		 * it.
		 */
		public void removeReference(Object object)
		{
			TestDefinition _this = (TestDefinition) this.object;
			// Identity comparison clears each slot that holds this exact list; one list may fill
			// several slots.
			if (object instanceof DsList)     {
				if (_this.getDefectCodeList() == object) { _this.setDefectCodeList(null); }
				if (_this.getRepairCodeList() == object) { _this.setRepairCodeList(null); }
				if (_this.getTestResultCodeList() == object) { _this.setTestResultCodeList(null); }
			}
			else { super.removeReference(object); }
		}
	}

	/**
	 * User groups use the interface-based base handling only.
	 */
	static class UserGroupReferenceSupport extends BaseReferenceSupport
	{
	}

	/**
	 * A user refers to a single form.
	 */
	static class UserReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			User _this = (User) object;
			return new Object[] { _this.getForm() };
		}
		public void addReference(Object object)
		{
			User _this = (User) this.object;
			if (object instanceof DeAnzaForm)           { _this.setForm((DeAnzaForm)object); }
			else { super.addReference(object); }
		}

		public void removeReference(Object object)
		{
			User _this = (User) this.object;
			if (object instanceof DeAnzaForm) { _this.setForm(null); }
			else { super.removeReference(object); }
		}
	}

	/**
	 * Work center links: a collection of equipment, one location, one resource route and work
	 * instructions.
	 */
	static class WorkCenterReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			WorkCenter _this = (WorkCenter) object;
			return new Object[] { _this.getEquipment(), _this.getLocation(), _this.getResourceRoute(), _this.getWorkInstructions() };
		}
		public void addReference(Object object)
		{
			WorkCenter _this = (WorkCenter) this.object;
			try
			{
				// A Location or ResourceRoute is set and Equipment is added; exceptions are
				// logged.
				if (object instanceof Location)	{ _this.setLocation((Location)object); }
				else if (object instanceof Equipment)   { _this.addEquipment((Equipment)object); }
				else if (object instanceof ResourceRoute) { _this.setResourceRoute((ResourceRoute)object); }
				else { super.addReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "addReference(" + object.toString() + ")"); }
		}
		public void removeReference(Object object)
		{
			WorkCenter _this = (WorkCenter) this.object;
			try
			{
				if (object instanceof Location)	{ _this.setLocation(null); }
				else if (object instanceof Equipment)	{ _this.removeEquipment((Equipment)object); }
				else if (object instanceof ResourceRoute) { _this.setResourceRoute(null); }
				else { super.removeReference(object); }
			}
			catch (Exception ex) { EventLog.dispatchException(ex, this, "removeReference(" + object.toString() + ")"); }
		}
	}

	/**
	 * Default helper used for unmatched types and as the parent of every type-specific helper; it
	 * supplies the listing, lookup and interface-based add/remove.
	 */
	static class BaseReferenceSupport
	{
		/** the object whose references are handled */
		protected Object object;

		protected void setObject(Object obj)
		{
			// get calls this once, right after construction; subclasses cast this field on every
			// call.
			object = obj;
		}

		/**  has one or more references of the given class
		 * @param   cls the type
		 * @return  a reference of the given type if any, null otherwise
		 */
		public Object getReference(Class cls)
		{
			// Iterates the filtered vector, so null links and empty lists never reach the checks
			// below.
			ListIterator it = getReferences().listIterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof List) {
					List vec = (List) obj;
					// Only the first element's class decides, and the match is exact getClass
					// equality, so a subclass instance does not match. On a match the whole list
					// is returned, not the element.
					if ((vec.size() > 0) && cls.equals(vec.get(0).getClass())) { return vec; }
				} else if (obj != null && cls.equals(obj.getClass())) {
					return obj;
				}
			}
			return null;
		}

		/**
		 * @return a list of references for the given object
         */
		public Vector getReferences()
		{
			// Subclasses supply the raw links, which may include nulls and empty lists.
			Object[] refList = _getReferences();
			Vector result = new Vector();

			if (refList != null) {
				for (int i = 0; i < refList.length; i++) {
					// A non-empty list is kept as one element and is not flattened into the
					// result.
					if (refList[i] instanceof List) {
						if (!((List) refList[i]).isEmpty()) {
							result.addElement(refList[i]);
						}
					} else if (refList[i] instanceof Object) {
						result.addElement(refList[i]);
					}
				}
			}

			// For example, an Area with location L, no production lines and work instructions [w1,
			// w2] yields [L, [w1, w2]].
			return result;
		}

		/**
		 * @return a list of references for the given object
		 */
		protected Object[] _getReferences()
		{
			// Data collections come before work instructions when the object supports both.
			if (object instanceof IDataCollection && object instanceof IWorkInstruction) {
				return new Object[] { ((IDataCollection)object).getDataCollections(), ((IWorkInstruction)object).getWorkInstructions() };
			} else  if (object instanceof IDataCollection) {
				return new Object[] { ((IDataCollection)object).getDataCollections() };
			} else  if (object instanceof IWorkInstruction) {
				return new Object[] { ((IWorkInstruction)object).getWorkInstructions() };
			} else {
				// An object with neither interface reports nothing.
				return new Object[] { };
			}
		}

		/**
		 * true if object is a properly connected reference for this object
		 * @return true if the given object is Keyed with a positive key, false otherwise
		 */
		public boolean isValidReference(Object obj)
		{
			// Only Keyed objects qualify, and only with a key of at least 1; a key of 0 or a
			// negative key gives false.
			if (obj instanceof Keyed) {
				return (((Keyed)obj).getKey() > 0);
			} else {
				return false;
			}
		}

		/**
		 * adds a work instruction or data collection reference if this object supports it
		 */
		public void addReference(Object obj)
		{
			// An argument of any other type, or a bound object that lacks the matching interface,
			// makes this call do nothing.
			if (obj instanceof WorkInstruction) {
				if (object instanceof IWorkInstruction) {( (IWorkInstruction)object).addWorkInstruction((WorkInstruction)obj); }
			} else if (obj instanceof DataCollectionSet) {
				if (object instanceof IDataCollection) { ((IDataCollection)object).addDataCollection((DataCollectionSet)obj); }
			}
		}

		/**
		 * removes a work instruction or data collection reference if this object supports it
		 */
		public void removeReference(Object obj)
		{
			// Mirrors addReference: unsupported arguments or bound objects are ignored without
			// error.
			if (obj instanceof WorkInstruction) {
				if (object instanceof IWorkInstruction) {( (IWorkInstruction)object).removeWorkInstruction((WorkInstruction)obj); }
			} else if (obj instanceof DataCollectionSet) {
				if (object instanceof IDataCollection) { ((IDataCollection)object).removeDataCollection((DataCollectionSet)obj); }
			}
		}

		/**
		 * @return a list of references filtered from the given objects
		 */
		protected List toList(Object[] objects)
		{
			// The capacity matches the input length, which is the largest the result can get.
			Vector list = new Vector(objects.length);

			for (int i = 0; i < objects.length; i++ ) {
				// contains uses equals, so the first of several equal objects is kept and nulls
				// are skipped. An all-null input yields an empty list, which getReferences then
				// drops.
				if (objects[i] != null && !list.contains(objects[i])) {
					list.addElement(objects[i]);
				}
			}
			return list;
		}

	}

}
