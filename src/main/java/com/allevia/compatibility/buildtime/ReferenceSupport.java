/*
 * Gives build-time tools one way to list, add and remove the links of many client object types.
 * get picks a nested handler by the object's runtime type, falling back to BaseReferenceSupport,
 * and binds the object with setObject before returning it. Each handler overrides _getReferences
 * to return the object's linked values in a fixed order. getReferences filters that array and
 * getReference searches it by class. addReference and removeReference dispatch on the argument's
 * type to the matching setter or collection method. Types they do not handle go to the base class,
 * which works only through the client interfaces the bound object implements.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.IConnectable;
import com.allevia.compatibility.client.IDataCollection;
import com.allevia.compatibility.client.IWorkInstruction;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Shift;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageZone;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.core.eventlog.EventLog;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/** Utility class containing each implementation of BaseReferenceSupport. */
public class ReferenceSupport
{
	/**
	 * Returns a handler bound to object, chosen by the first instanceof branch that matches.
	 * Because the chain stops at the first match, an object that passes several tests gets the
	 * earliest one; for example, an object that is both a Route and an Operation would get
	 * RouteReferenceSupport. Objects of no listed type, including null, get BaseReferenceSupport.
	 * What that handler does then depends only on which client interfaces the object implements.
	 */
	public static BaseReferenceSupport get(Object object)
	{
		BaseReferenceSupport impl = null;

		// Branch order matters for related types: EmbeddedStep is tested well before Step and
		// Operation, so an embedded step gets its own handler even if it would also pass a later
		// test.
		if (object instanceof Area)
			impl = new AreaReferenceSupport();
		else if (object instanceof BillOfMaterials)
			impl = new BillOfMaterialsReferenceSupport();
		else if (object instanceof Carrier)
			impl = new CarrierReferenceSupport();
      else if (object instanceof DataCollectionSet)
         impl = new DCSDefinitionReferenceSupport();
		else if (object instanceof DataDictionaryClass)
			impl = new DataDictionaryClassReferenceSupport();
		else if (object instanceof EmbeddedStep)
			impl = new EmbeddedStepReferenceSupport();
		else if (object instanceof Equipment)
			impl = new EquipmentReferenceSupport();
		else if (object instanceof Location)
			impl = new LocationReferenceSupport();
		else if (object instanceof MasterRecipe)
			impl = new MasterRecipeReferenceSupport();
		else if (object instanceof Part)
			impl = new PartReferenceSupport();
		else if (object instanceof ProductionLine)
			impl = new ProductionLineReferenceSupport();
		else if (object instanceof ProductionQueue)
			impl = new ProductionQueueReferenceSupport();
		else if (object instanceof ReportDesign)
			impl = new ReportDesignReferenceSupport();
		else if (object instanceof ResourceCondition)
			impl = new ResourceConditionReferenceSupport();
		else if (object instanceof ResourceRoute)
			impl = new ResourceRouteReferenceSupport();
		else if (object instanceof ResourceStep)
			impl = new ResourceStepReferenceSupport();
		else if (object instanceof Route)
			impl = new RouteReferenceSupport();
		else if (object instanceof Operation)
			impl = new RouteOperationReferenceSupport();
      else if (object instanceof Queue)
         impl = new RouteQueueReferenceSupport();
		else if (object instanceof Site)
			impl = new SiteReferenceSupport();
		else if (object instanceof Step)
			impl = new RouteStepReferenceSupport();
		else if (object instanceof Station)
			impl = new StationReferenceSupport();
		else if (object instanceof StorageUnit)
			impl = new StorageUnitReferenceSupport();
		else if (object instanceof StorageZone)
			impl = new StorageZoneReferenceSupport();
		else if (object instanceof TestDefinition)
			impl = new TestDefinitionReferenceSupport();
		else if (object instanceof User)
			impl = new UserReferenceSupport();
		else if (object instanceof UserGroup)
			impl = new UserGroupReferenceSupport();
		else if (object instanceof WorkCenter)
			impl = new WorkCenterReferenceSupport();
		else
			impl = new BaseReferenceSupport();

		// Every handler method reads the inherited object field and casts it to its own type, so
		// the handler must be bound here before it is used.
		if (impl != null)
			impl.setObject(object);

		return impl;
	}

	//NOTE: Only referenced classes should be listed - all others are handled in BaseReferenceSupport

	static class AreaReferenceSupport extends BaseReferenceSupport
	{
		/**
		 * Single links (location, work schedule) and collections (child areas, lines, zones,
		 * instructions, ports, connections) are mixed in one array; getReferences later drops the
		 * nulls and empty lists.
		 */
		protected Object[] _getReferences()
		{
			Area area = (Area)object;
			return new Object[] {area.getAreas(), area.getLocation(), area.getProductionLines(), area.getStorageZones(), area.getWorkInstructions(), area.getWorkSchedule(), area.getPorts(), area.getConnections()};
		}

		/**
		 * Single links such as Location and WorkSchedule replace the current value, while areas,
		 * production lines and storage zones are added to collections. Anything else goes to the
		 * base class, which handles work instructions and data collection sets and takes no action
		 * for ports or connections. A failure is passed to EventLog with a label naming the call
		 * and argument and is not rethrown, so the caller is not told.
		 */
		public void addReference(Object object)
		{
			Area area = (Area)this.object;
			try {
				if (object instanceof Area)
					area.addArea((Area)object);
				else if (object instanceof Location)
					area.setLocation((Location)object);
				else if (object instanceof ProductionLine)
					area.addProductionLine((ProductionLine)object);
				else if (object instanceof StorageZone)
					area.addStorageZone((StorageZone)object);
				else if (object instanceof WorkSchedule)
					area.setWorkSchedule((WorkSchedule)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Location and work schedule are cleared by setting null, whichever instance is passed,
		 * while collection members are removed one at a time. Ports and connections reach the base
		 * class, which removes them when the area implements IConnectable.
		 */
		public void removeReference(Object object)
		{
			Area area = (Area)this.object;
			try {
				if (object instanceof Area)
					area.removeArea((Area)object);
				else if (object instanceof Location)
					area.setLocation(null);
				else if (object instanceof ProductionLine)
					area.removeProductionLine((ProductionLine)object);
				else if (object instanceof StorageZone)
					area.removeStorageZone((StorageZone)object);
				else if (object instanceof WorkSchedule)
					area.setWorkSchedule(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	/**
	 * Adds nothing to the base class, so a bill of materials reports and edits only the data
	 * collections and work instructions it exposes through IDataCollection or IWorkInstruction.
	 */
	static class BillOfMaterialsReferenceSupport extends BaseReferenceSupport
	{
	}

	static class CarrierReferenceSupport extends BaseReferenceSupport
	{
		/**
		 * Only ports and connections are listed. Because addReference is inherited, the base class
		 * can remove them but takes no action when asked to add them.
		 */
		protected Object[] _getReferences()
		{
			Carrier carrier = (Carrier)object;
			return new Object[] {carrier.getPorts(), carrier.getConnections()};
		}
	}

	/**
	 * Inherits everything; a data collection set is handled only through whichever client
	 * interfaces it implements.
	 */
	static class DCSDefinitionReferenceSupport extends BaseReferenceSupport
	{
	}

	static class DataDictionaryClassReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			DataDictionaryClass ddClass = (DataDictionaryClass)object;
			// The single message pack is the only link reported; a null pack leaves getReferences
			// empty.
			return new Object[] {ddClass.getMessagePack()};
		}

		/**
		 * A DsMessages argument replaces the class's message pack; other types go to the base
		 * class, and failures are logged rather than thrown.
		 */
		public void addReference(Object object)
		{
			DataDictionaryClass ddClass = (DataDictionaryClass)this.object;
			try {
				if (object instanceof DsMessages)
					ddClass.setMessagePack((DsMessages)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Clears the message pack whatever DsMessages instance is passed, without comparing it to
		 * the current one.
		 */
		public void removeReference(Object object)
		{
			DataDictionaryClass ddClass = (DataDictionaryClass)this.object;
			try {
				if (object instanceof DsMessages)
					ddClass.setMessagePack(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	/**
	 * Reuses the step handler. The inherited methods cast the bound object to Step, so this works
	 * only for embedded steps that are also Step instances.
	 */
	static class EmbeddedStepReferenceSupport extends RouteStepReferenceSupport
	{
	}

	static class EquipmentReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Equipment equipment = (Equipment)object;
			// Child equipment, resource route and the usual location, schedule, instruction, port
			// and connection links are listed; nulls and empty lists are filtered later.
			return new Object[] {equipment.getEquipment(), equipment.getLocation(), equipment.getResourceRoute(), equipment.getWorkInstructions(), equipment.getWorkSchedule(), equipment.getPorts(), equipment.getConnections()};
		}

		/**
		 * There is no try block here, unlike most handlers, so an exception from a setter or add
		 * method reaches the caller. An Equipment argument is added as child equipment rather than
		 * replacing anything.
		 */
		public void addReference(Object object)
		{
			Equipment equipment = (Equipment)this.object;
			if (object instanceof Location)
				equipment.setLocation((Location)object);
			else if (object instanceof ResourceRoute)
				equipment.setResourceRoute((ResourceRoute)object);
			else if (object instanceof Equipment)
				equipment.addEquipment((Equipment)object);
			else if (object instanceof WorkSchedule)
				equipment.setWorkSchedule((WorkSchedule)object);
			else
				super.addReference(object);
		}

		/**
		 * Location, route and schedule are cleared by setting null whichever instance is passed;
		 * child equipment is removed individually. Exceptions propagate as in addReference.
		 */
		public void removeReference(Object object)
		{
			Equipment equipment = (Equipment)this.object;
			if (object instanceof Location)
				equipment.setLocation(null);
			else if (object instanceof ResourceRoute)
				equipment.setResourceRoute(null);
			else if (object instanceof Equipment)
				equipment.removeEquipment((Equipment)object);
			else if (object instanceof WorkSchedule)
				equipment.setWorkSchedule(null);
			else
				super.removeReference(object);
		}
	}

	static class LocationReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Location location = (Location)object;
			// Only nested child locations are reported; the list is dropped by getReferences when
			// empty.
			return new Object[] {location.getLocations()};
		}

		/**
		 * A Location argument becomes a child of this location, and failures are logged rather
		 * than thrown.
		 */
		public void addReference(Object object)
		{
			Location location = (Location)this.object;
			try {
				if (object instanceof Location)
					location.addLocation((Location)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * There is no try block, unlike addReference, so a failure in removeLocation propagates to
		 * the caller.
		 */
		public void removeReference(Object object)
		{
			Location location = (Location)this.object;
			if (object instanceof Location)
				location.removeLocation((Location)object);
			else
				super.removeReference(object);
		}
	}

	static class MasterRecipeReferenceSupport extends BaseReferenceSupport
	{
		/**
		 * Returns an empty array, so a master recipe reports no references even if it implements
		 * the interfaces the base class would otherwise list.
		 */
		protected Object[] _getReferences()
		{
			MasterRecipe recipe = (MasterRecipe)object;
			return new Object[] {};
		}

		/**
		 * Delegates entirely to the base class inside a try block, so failures are logged instead
		 * of thrown.
		 */
		public void addReference(Object object)
		{
			MasterRecipe recipe = (MasterRecipe)this.object;
			try {
				super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Same as addReference: base behaviour with failures logged.
		 */
		public void removeReference(Object object)
		{
			MasterRecipe recipe = (MasterRecipe)this.object;
			try {
				super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class PartReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Part part = (Part)object;
			// Groups the bill, build, ship and first user account into one list through toList,
			// which drops nulls and duplicates. The accounts therefore form one entry, and that
			// entry is dropped when all four are null. Example: if the bill and ship accounts are
			// the same Account A and the others are null, the entry is [A]. getReference matches
			// the entry by the class of its first element.
			return new Object[] {
				toList(new Object[]{part.getBillAccount(), part.getBuildAccount(), part.getShipAccount(), part.getUserAccount(0)}),
				part.getBillOfMaterials(),
				part.getWorkInstructions(),
				part.getCarrierClass()
			};
		}

		/**
		 * Accounts are not handled here and fall through to the base class, which takes no action
		 * for them. A bill of materials or carrier class replaces the current value, and
		 * exceptions are not caught.
		 */
		public void addReference(Object object)
		{
			Part part = (Part)this.object;
			if (object instanceof BillOfMaterials)
				part.setBillOfMaterials((BillOfMaterials)object);
			else if (object instanceof CarrierClass)
				part.setCarrierClass((CarrierClass)object);
			else
				super.addReference(object);
		}

		public void removeReference(Object object)
		{
			Part part = (Part)this.object;
			// One Account may fill several slots, so each slot is compared by identity and every
			// slot holding it is cleared; for example, if A is both bill and ship account, both
			// become null.
			if (object instanceof Account)
			{
				if (part.getBillAccount() == object)
					part.setBillAccount(null);
				if (part.getBuildAccount() == object)
					part.setBuildAccount(null);
				if (part.getShipAccount() == object)
					part.setShipAccount(null);				
				// Only user account index 0 is checked, matching the single user account listed in
				// _getReferences.
				for (int i = 0; i < 1; i++)
				{
					if (part.getUserAccount(i) == object)
						part.setUserAccount(i, null);
				}
			}
			else if (object instanceof BillOfMaterials)
				part.setBillOfMaterials(null);
			else if (object instanceof CarrierClass)
				part.setCarrierClass(null);
			else
				super.removeReference(object);
		}
	}

	static class ProductionLineReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ProductionLine line = (ProductionLine)object;
			// Lists location, queues, route, carriers, storage units, work centers, instructions,
			// schedule, ports and connections.
			return new Object[] {line.getLocation(), line.getProductionQueues(), line.getResourceRoute(), line.getCarriers(), line.getStorageUnits(), line.getWorkCenters(), line.getWorkInstructions(), line.getWorkSchedule(), line.getPorts(), line.getConnections()};
		}

		/**
		 * Rejects any carrier whose isTypeInventory is false before the base key check, so a
		 * carrier link is valid only for an inventory carrier with a positive key.
		 */
		public boolean isValidReference(Object object)
		{
			if (object instanceof Carrier && !((Carrier)object).isTypeInventory()) {
				return false;
			} else {
				return super.isValidReference(object);
			}
		}  

		/**
		 * Location, route and schedule replace the current value; queues, carriers, storage units
		 * and work centers are added to collections. Failures are logged, not thrown.
		 */
		public void addReference(Object object)
		{
			ProductionLine line = (ProductionLine)this.object;
			try {
				if (object instanceof Location)
					line.setLocation((Location)object);
				else if (object instanceof ProductionQueue)
					line.addProductionQueue((ProductionQueue)object);
				else if (object instanceof ResourceRoute)
					line.setResourceRoute((ResourceRoute)object);
				else if (object instanceof Carrier)
					line.addCarrier((Carrier)object);
				else if (object instanceof StorageUnit)
					line.addStorageUnit((StorageUnit)object);
				else if (object instanceof WorkCenter)
					line.addWorkCenter((WorkCenter)object);
				else if (object instanceof WorkSchedule)
					line.setWorkSchedule((WorkSchedule)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Single links are cleared by setting null whichever instance is passed, and collection
		 * members are removed individually. Failures are logged.
		 */
		public void removeReference(Object object)
		{
			ProductionLine line = (ProductionLine)this.object;
			try {
				if (object instanceof Location)
					line.setLocation(null);
				else if (object instanceof ProductionQueue)
					line.removeProductionQueue((ProductionQueue)object);
				else if (object instanceof ResourceRoute)
					line.setResourceRoute(null);
				else if (object instanceof Carrier)
					line.removeCarrier((Carrier)object);
				else if (object instanceof StorageUnit)
					line.removeStorageUnit((StorageUnit)object);
				else if (object instanceof WorkCenter)
					line.removeWorkCenter((WorkCenter)object);
				else if (object instanceof WorkSchedule)
					line.setWorkSchedule(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class ProductionQueueReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ProductionQueue queue = (ProductionQueue)object;
			// Only the location and work instructions are reported.
			return new Object[] {queue.getLocation(), queue.getWorkInstructions()};
		}

		/**
		 * Only Location is handled here, without a try block; work instructions go to the base
		 * class.
		 */
		public void addReference(Object object)
		{
			ProductionQueue queue = (ProductionQueue)this.object;
			if (object instanceof Location)
				queue.setLocation((Location)object);
			else
				super.addReference(object);
		}
		
		
		/**
		 * Clears the location whichever Location is passed; other types go to the base class.
		 */
		public void removeReference(Object object)
		{
			ProductionQueue queue = (ProductionQueue)this.object;
			if (object instanceof Location)
				queue.setLocation(null);
			else
				super.removeReference(object);
		}
	}

	static class ReportDesignReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ReportDesign design = (ReportDesign)object;
			// The single report data definition is the only link; it is dropped from getReferences
			// when null.
			return new Object[] {design.getReportDataDefinition()};
		}

		/**
		 * A ReportDataDefinition replaces the current one; failures are logged.
		 */
		public void addReference(Object object)
		{
			ReportDesign design = (ReportDesign)this.object;
			try {
				if (object instanceof ReportDataDefinition)
					design.setReportDataDefinition((ReportDataDefinition)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}
		
		/**
		 * Clears the data definition whichever instance is passed; failures are logged.
		 */
		public void removeReference(Object object)
		{
			ReportDesign design = (ReportDesign)this.object;
			try {
				if (object instanceof ReportDataDefinition)
					design.setReportDataDefinition(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class ResourceConditionReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ResourceCondition condition = (ResourceCondition)object;
			// Form and image are single links, while data collections and work instructions are
			// lists.
			return new Object[] {condition.getForm(), condition.getImage(), condition.getDataCollections(), condition.getWorkInstructions()};
		}

		/**
		 * Form and image replace the existing values. Data collection sets and work instructions
		 * reach the base class, which adds them when the condition implements the matching
		 * interface. Failures are logged.
		 */
		public void addReference(Object object)
		{
			ResourceCondition condition = (ResourceCondition)this.object;
			try {
				if (object instanceof DeAnzaForm)
					condition.setForm((DeAnzaForm)object);
				else if (object instanceof DsImage)
					condition.setImage((DsImage)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Form and image are cleared by setting null; failures are logged.
		 */
		public void removeReference(Object object)
		{
			ResourceCondition condition = (ResourceCondition)this.object;
			try {
				if (object instanceof DeAnzaForm)
					condition.setForm(null);
				else if (object instanceof DsImage)
					condition.setImage(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class ResourceRouteReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ResourceRoute route = (ResourceRoute)object;
			// Only the form and work instructions are reported.
			return new Object[] {route.getForm(), route.getWorkInstructions()};
		}

		/**
		 * A form replaces the current one; exceptions are not caught.
		 */
		public void addReference(Object object)
		{
			ResourceRoute route = (ResourceRoute)this.object;
			if (object instanceof DeAnzaForm)
				route.setForm((DeAnzaForm)object);
			else
				super.addReference(object);
		}

		/**
		 * Clears the form whichever DeAnzaForm is passed.
		 */
		public void removeReference(Object object)
		{
			ResourceRoute route = (ResourceRoute)this.object;
			if (object instanceof DeAnzaForm)
				route.setForm(null);
			else
				super.removeReference(object);
		}
	}

	static class ResourceStepReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			ResourceStep step = (ResourceStep)object;
			// Form, data collections and work instructions are reported.
			return new Object[] {step.getForm(), step.getDataCollections(), step.getWorkInstructions()};
		}

		/**
		 * Only the form is set here; data collection sets and instructions go to the base class.
		 */
		public void addReference(Object object)
		{
			ResourceStep step = (ResourceStep)this.object;
			if (object instanceof DeAnzaForm)
				step.setForm((DeAnzaForm)object);
			else
				super.addReference(object);
		}

		/**
		 * Clears the form whichever DeAnzaForm is passed.
		 */
		public void removeReference(Object object)
		{
			ResourceStep step = (ResourceStep)this.object;
			if (object instanceof DeAnzaForm)
				step.setForm(null);
			else
				super.removeReference(object);
		}
	}

	static class RouteReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Route route = (Route)object;
			// Form, production lines and work instructions are reported.
			return new Object[] {route.getForm(), route.getProductionLines(), route.getWorkInstructions()};
		}

		/**
		 * A production line is added to the route's collection, while a form replaces the current
		 * one; exceptions are not caught.
		 */
		public void addReference(Object object)
		{
			Route route = (Route)this.object;
			if (object instanceof DeAnzaForm)
				route.setForm((DeAnzaForm)object);
			else if (object instanceof ProductionLine)
				route.addProductionLine((ProductionLine)object);
			else
				super.addReference(object);
		}

		/**
		 * The form is cleared by setting null, and a production line is removed individually.
		 */
		public void removeReference(Object object)
		{
			Route route = (Route)this.object;
			if (object instanceof DeAnzaForm)
				route.setForm(null);
			else if (object instanceof ProductionLine)
				route.removeProductionLine((ProductionLine)object);
			else
				super.removeReference(object);
		}
	}
	
	static class RouteOperationReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Operation operation = (Operation)object;
			// Lists the checklist, form and image as single links alongside the data collection
			// and instruction lists.
			return new Object[] {operation.getChecklist(), operation.getForm(), operation.getImage(), operation.getDataCollections(), operation.getWorkInstructions()};
		}

		/**
		 * The cast is inside the try block, so even a ClassCastException from a wrongly bound
		 * object is logged rather than thrown.
		 */
		public void addReference(Object object)
		{
			try {
				Operation operation = (Operation)this.object;
				if (object instanceof ChecklistDefinition)
					operation.setChecklist((ChecklistDefinition)object);
				else if (object instanceof DeAnzaForm)
					operation.setForm((DeAnzaForm)object);
				else if (object instanceof DsImage)
					operation.setImage((DsImage)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}
	
		/**
		 * Checklist, form and image are cleared by setting null; failures, including a bad cast,
		 * are logged.
		 */
		public void removeReference(Object object)
		{
			try {
				Operation operation = (Operation)this.object;
				if (object instanceof ChecklistDefinition)
					operation.setChecklist(null);
				else if (object instanceof DeAnzaForm)
					operation.setForm(null);
				else if (object instanceof DsImage)
					operation.setImage(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

   static class RouteQueueReferenceSupport extends BaseReferenceSupport
   {
      protected Object[] _getReferences()
      {
         Queue queue = (Queue)object;
         // Only the production queues linked to this queue are reported.
         return new Object[] {queue.getProductionQueues()};
      }

      /**
       * A ProductionQueue is added to the collection; exceptions are not caught.
       */
      public void addReference(Object object)
      {
         Queue queue = (Queue)this.object;
         if (object instanceof ProductionQueue)
            queue.addProductionQueue((ProductionQueue)object);
         else
            super.addReference(object);
      }

      /**
       * Removes the given ProductionQueue from the collection.
       */
      public void removeReference(Object object)
      {
         Queue queue = (Queue)this.object;
         if (object instanceof ProductionQueue)
            queue.removeProductionQueue((ProductionQueue)object);
         else
            super.removeReference(object);
      }
   }

	static class RouteStepReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Step step = (Step)object;
			// Checklist and form are single links; work centers, like data collections and
			// instructions, are lists.
			return new Object[] {step.getChecklist(), step.getForm(), step.getDataCollections(), step.getWorkCenters(), step.getWorkInstructions()};
		}

		/**
		 * A work center is added to the step's collection rather than replacing one, unlike
		 * Station, which holds a single work center.
		 */
		public void addReference(Object object)
		{
			Step step = (Step)this.object;
			if (object instanceof ChecklistDefinition)
				step.setChecklist((ChecklistDefinition)object);
			else if (object instanceof DeAnzaForm)
				step.setForm((DeAnzaForm)object);
			else if (object instanceof WorkCenter)
				step.addWorkCenter((WorkCenter)object);
			else
				super.addReference(object);
		}

		/**
		 * Checklist and form are cleared by setting null, and a work center is removed
		 * individually.
		 */
		public void removeReference(Object object)
		{
			Step step = (Step)this.object;
			if (object instanceof ChecklistDefinition)
				step.setChecklist(null);
			else if (object instanceof DeAnzaForm)
				step.setForm(null);
			else if (object instanceof WorkCenter)
				step.removeWorkCenter((WorkCenter)object);
			else
				super.removeReference(object);
		}
	}

	static class SiteReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Site site = (Site)object;
			// Location, areas, instructions, schedule, ports and connections are reported.
			return new Object[] {site.getLocation(), site.getAreas(), site.getWorkInstructions(), site.getWorkSchedule(), site.getPorts(), site.getConnections()};
		}

		/**
		 * Location and schedule replace the current values, and an Area is added to the site's
		 * areas. Failures are logged.
		 */
		public void addReference(Object object)
		{
			Site site = (Site)this.object;
			try {
				if (object instanceof Location)
					site.setLocation((Location)object);
				else if (object instanceof Area)
					site.addArea((Area)object);
				else if (object instanceof WorkSchedule)
					site.setWorkSchedule((WorkSchedule)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Location and schedule are cleared by setting null, and areas are removed individually.
		 * Failures are logged.
		 */
		public void removeReference(Object object)
		{
			Site site = (Site)this.object;
			try {
				if (object instanceof Location)
					site.setLocation(null);
				else if (object instanceof Area)
					site.removeArea((Area)object);
				else if (object instanceof WorkSchedule)
					site.setWorkSchedule(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class StationReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			Station station = (Station)object;
			// The form, location and single work center are listed with the work instructions.
			return new Object[] {station.getForm(), station.getLocation(), station.getWorkCenter(), station.getWorkInstructions()};
		}

		/**
		 * Location, form and work center each replace the current value; exceptions are not
		 * caught.
		 */
		public void addReference(Object object)
		{
			Station station = (Station)this.object;
			if (object instanceof Location)
				station.setLocation((Location)object);
			else if (object instanceof DeAnzaForm)
				station.setForm((DeAnzaForm)object);
			else if (object instanceof WorkCenter)
				station.setWorkCenter((WorkCenter)object);
			else
				super.addReference(object);
		}

		/**
		 * Each single link is cleared by setting null whichever instance is passed.
		 */
		public void removeReference(Object object)
		{
			Station station = (Station)this.object;
			if (object instanceof Location)
				station.setLocation(null);
			else if (object instanceof DeAnzaForm)
				station.setForm(null);
			else if (object instanceof WorkCenter)
				station.setWorkCenter(null);
			else
				super.removeReference(object);
		}
	}

	static class StorageUnitReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			StorageUnit unit = (StorageUnit)object;
			// Location and part class are single links; ports and connections are lists.
			return new Object[] {unit.getLocation(), unit.getPartClass(), unit.getPorts(), unit.getConnections()};
		}

		/**
		 * Location and part class replace the current values; failures are logged.
		 */
		public void addReference(Object object)
		{
			StorageUnit unit = (StorageUnit)this.object;
			try {
				if (object instanceof Location)
					unit.setLocation((Location)object);
				else if (object instanceof PartClass)
					unit.setPartClass((PartClass)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Location and part class are cleared by setting null; failures are logged.
		 */
		public void removeReference(Object object)
		{
			StorageUnit unit = (StorageUnit)this.object;
			try {
				if (object instanceof Location)
					unit.setLocation(null);
				else if (object instanceof PartClass)
					unit.setPartClass(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class StorageZoneReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			StorageZone zone = (StorageZone)object;
			// Carriers, storage units, location, ports and connections are reported.
			return new Object[] {zone.getCarriers(), zone.getStorageUnits(), zone.getLocation(), zone.getPorts(), zone.getConnections()};
		}

		/**
		 * Applies the same inventory-carrier rule as production lines and work centers before the
		 * base key check.
		 */
		public boolean isValidReference(Object object)
		{
			if (object instanceof Carrier && !((Carrier)object).isTypeInventory()) {
				return false;
			} else {
				return super.isValidReference(object);
			}
		}

		/**
		 * Location replaces the current value, and carriers and storage units are added to
		 * collections. Failures are logged.
		 */
		public void addReference(Object object)
		{
			StorageZone zone = (StorageZone)this.object;
			try {
				if (object instanceof Location)
					zone.setLocation((Location)object);
				else if (object instanceof Carrier)
					zone.addCarrier((Carrier)object);
				else if (object instanceof StorageUnit)
					zone.addStorageUnit((StorageUnit)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Location is cleared by setting null, and carriers and storage units are removed
		 * individually. Failures are logged.
		 */
		public void removeReference(Object object)
		{
			StorageZone zone = (StorageZone)this.object;
			try {
				if (object instanceof Location)
					zone.setLocation(null);
				else if (object instanceof Carrier)
					zone.removeCarrier((Carrier)object);
				else if (object instanceof StorageUnit)
					zone.removeStorageUnit((StorageUnit)object);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class TestDefinitionReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			TestDefinition definition = (TestDefinition)object;
			// The three code lists are merged into one deduplicated entry, so a single DsList used
			// for several codes appears once.
			return new Object[] {toList(new Object[]{definition.getDefectCodeList(), definition.getRepairCodeList(), definition.getTestResultCodeList()}), definition.getWorkInstructions()};
		}

		/**
		 * There is no addReference override, so adding a DsList falls through to the base class
		 * and has no effect. Removal clears every code-list slot holding the same instance,
		 * compared by identity.
		 */
		public void removeReference(Object object)
		{
			TestDefinition definition = (TestDefinition)this.object;
			if (object instanceof DsList)
			{
				if (definition.getDefectCodeList() == object)
					definition.setDefectCodeList(null);
				if (definition.getRepairCodeList() == object)
					definition.setRepairCodeList(null);
				if (definition.getTestResultCodeList() == object)
					definition.setTestResultCodeList(null);
			}
			else
				super.removeReference(object);
		}
	}

	static class UserGroupReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			UserGroup group = (UserGroup)object;
			// The shift is the only link reported.
			return new Object[] {group.getShift()};
		}

		/**
		 * A Shift replaces the group's current shift; failures are logged.
		 */
		public void addReference(Object object)
		{
			UserGroup group = (UserGroup)this.object;
			try {
				if (object instanceof Shift)
					group.setShift((Shift)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Clears the shift whichever Shift is passed; failures are logged.
		 */
		public void removeReference(Object object)
		{
			UserGroup group = (UserGroup)this.object;
			try {
				if (object instanceof Shift)
					group.setShift(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}

	static class UserReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			User user = (User)object;
			// Only the form and the shift are reported.
			return new Object[] {user.getForm(), user.getShift()};
		}

		/**
		 * Form and shift each replace the current value; exceptions are not caught.
		 */
		public void addReference(Object object)
		{
			User user = (User)this.object;
			if (object instanceof DeAnzaForm)
				user.setForm((DeAnzaForm)object);
			else if (object instanceof Shift)
				user.setShift((Shift)object);
			else
				super.addReference(object);
		}

		/**
		 * Form and shift are cleared by setting null whichever instance is passed.
		 */
		public void removeReference(Object object)
		{
			User user = (User)this.object;
			if (object instanceof DeAnzaForm)
				user.setForm(null);
			else if (object instanceof Shift)
				user.setShift(null);
			else
				super.removeReference(object);
		}
	}

	static class WorkCenterReferenceSupport extends BaseReferenceSupport
	{
		protected Object[] _getReferences()
		{
			WorkCenter center = (WorkCenter)object;
			// Equipment, carriers, storage units, instructions, ports and connections are lists;
			// location, route and schedule are single links.
			return new Object[] {center.getEquipment(), center.getLocation(), center.getResourceRoute(), center.getCarriers(), center.getStorageUnits(), center.getWorkInstructions(), center.getWorkSchedule(), center.getPorts(), center.getConnections()};
		}

		/**
		 * Applies the same inventory-carrier rule as production lines and storage zones.
		 */
		public boolean isValidReference(Object object)
		{
			if (object instanceof Carrier && !((Carrier)object).isTypeInventory()) {
				return false;
			} else {
				return super.isValidReference(object);
			}
		}

		/**
		 * Single links replace the current value, and equipment, carriers and storage units are
		 * added to collections. Failures are logged.
		 */
		public void addReference(Object object)
		{
			WorkCenter center = (WorkCenter)this.object;
			try {
				if (object instanceof Location)
					center.setLocation((Location)object);
				else if (object instanceof Equipment)
					center.addEquipment((Equipment)object);
				else if (object instanceof ResourceRoute)
					center.setResourceRoute((ResourceRoute)object);
				else if (object instanceof Carrier)
					center.addCarrier((Carrier)object);
				else if (object instanceof StorageUnit)
					center.addStorageUnit((StorageUnit)object);
				else if (object instanceof WorkSchedule)
					center.setWorkSchedule((WorkSchedule)object);
				else
					super.addReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "addReference(" + object.toString() + ")");
			}
		}

		/**
		 * Single links are cleared by setting null, and collection members are removed
		 * individually. Failures are logged.
		 */
		public void removeReference(Object object)
		{
			WorkCenter center = (WorkCenter)this.object;
			try {
				if (object instanceof Location)
					center.setLocation(null);
				else if (object instanceof Equipment)
					center.removeEquipment((Equipment)object);
				else if (object instanceof ResourceRoute)
					center.setResourceRoute(null);
				else if (object instanceof Carrier)
					center.removeCarrier((Carrier)object);
				else if (object instanceof StorageUnit)
					center.removeStorageUnit((StorageUnit)object);
				else if (object instanceof WorkSchedule)
					center.setWorkSchedule(null);
				else
					super.removeReference(object);
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "removeReference(" + object.toString() + ")");
			}
		}
	}



	/**
	 * Default handler and superclass of every handler in this file. It holds the bound object and
	 * supplies the listing, lookup, validity and list helpers that the subclasses share.
	 */
	public static class BaseReferenceSupport
	{
		/**
		 * The object whose references are read and edited. get sets it once through setObject, and
		 * each subclass casts it to its own type.
		 */
		protected Object object = null;

		protected void setObject(Object object)
		{
			this.object = object;
		}

		/**
		 * Scans getReferences in order and returns the first single value whose runtime class
		 * equals type, or the first list whose first element's class equals it. The test is exact
		 * class equality, not instanceof, so a subclass instance does not match its parent class,
		 * and a list is judged by its first element only. Returns null when nothing matches.
		 * Example: for an area, getReference(Location.class) returns getLocation() when that
		 * object's class is exactly Location.
		 */
		public Object getReference(Class type)
		{
			ListIterator iter = getReferences().listIterator();
			while (iter.hasNext())
			{
				Object reference = iter.next();
				if (reference instanceof List)
				{
					List list = (List)reference;
					if (list.size() > 0 && type.equals(list.get(0).getClass()))
						return list;
				}
				else if ((reference != null) && type.equals(reference.getClass()))
					return reference;
			}
			return null;
		}

		/**
		 * Builds a new Vector from _getReferences, keeping the array's order but dropping null
		 * entries and empty lists; lists are kept whole as one element. Example: for a carrier
		 * with no ports and connections [c1], the result holds one element, the connections list.
		 */
		public Vector getReferences()
		{
			Object[] refs = _getReferences();
			Vector attached = new Vector();
			// A subclass that returns null yields an empty Vector.
			if (refs != null)
			{
				// instanceof Object is false only for null, so the else branch keeps every
				// non-null single value.
				for (int i = 0; i < refs.length; i++)
				{
					if (refs[i] instanceof List)
					{
						if (!((List)refs[i]).isEmpty())
							attached.addElement(refs[i]);
					}
					else if (refs[i] instanceof Object)
						attached.addElement(refs[i]);
				}
			}
			return attached;
		}

		/**
		 * Lists data collections and work instructions according to which of IDataCollection and
		 * IWorkInstruction the object implements, data collections first. An object implementing
		 * neither, or a null object, gives an empty array.
		 */
		protected Object[] _getReferences()
		{
			if ((object instanceof IDataCollection) && (object instanceof IWorkInstruction))
				return new Object[] {((IDataCollection)object).getDataCollections(), ((IWorkInstruction)object).getWorkInstructions()};
			else if (object instanceof IDataCollection)
				return new Object[] {((IDataCollection)object).getDataCollections()};
			else if (object instanceof IWorkInstruction)
				return new Object[] {((IWorkInstruction)object).getWorkInstructions()};
			else
				return new Object[0];
		}

		/**
		 * Accepts only Keyed objects whose key is above zero. A key of 0 or less, null, or any
		 * non-Keyed object is rejected. Subclasses add their own type checks before delegating
		 * here.
		 */
		public boolean isValidReference(Object object)
		{
			if (object instanceof Keyed)
			{
				return (((Keyed)object).getKey() > 0);
			}
			else
			{
				return false;
			}
		}

		/**
		 * Handles work instructions and data collection sets only, and only when the bound object
		 * implements the matching interface. Every other argument, including ports, connections
		 * and null, is ignored without error.
		 */
		public void addReference(Object object)
		{
			if (object instanceof WorkInstruction)
			{
				if (this.object instanceof IWorkInstruction)
					((IWorkInstruction)this.object).addWorkInstruction((WorkInstruction)object);
			}
         else if (object instanceof DataCollectionSet)
         {
            if (this.object instanceof IDataCollection)
            {
         		((IDataCollection)this.object).addDataCollection((DataCollectionSet)object);
            }
         }
		}

		/**
		 * Handles ports and connections in addition to the types addReference covers, removing
		 * them when the bound object implements IConnectable. Other arguments are ignored.
		 */
		public void removeReference(Object object)
		{
			if (object instanceof WorkInstruction)
			{
				if (this.object instanceof IWorkInstruction)
					((IWorkInstruction)this.object).removeWorkInstruction((WorkInstruction)object);
			}
			else if (object instanceof DataCollectionSet)
			{
				if (this.object instanceof IDataCollection)
					((IDataCollection)this.object).removeDataCollection((DataCollectionSet)object);
			}
			else if (object instanceof Port)
			{
				if (this.object instanceof IConnectable)
					((IConnectable)this.object).removePort((Port)object);
			}
			else if (object instanceof Connection)
			{
				if (this.object instanceof IConnectable)
					((IConnectable)this.object).removeConnection((Connection)object);
			}
		}

		/**
		 * Copies the array into a Vector sized to its length, skipping nulls and any element
		 * already present by equals, and keeping first-seen order. Example: [a, null, a, b] gives
		 * [a, b]. An all-null array gives an empty list, which getReferences then drops.
		 */
		protected List toList(Object[] array)
		{
			Vector list = new Vector(array.length);
			for (int i = 0; i < array.length; i++) {
				if (array[i] != null && !list.contains(array[i]))
					list.addElement(array[i]);
			}
			return list;
		}
	}
}
