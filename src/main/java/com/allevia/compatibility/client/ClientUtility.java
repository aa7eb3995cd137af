/*
 * Static helpers for client objects that work over whole object trees and their metadata. The
 * loading and marking helpers walk lists, arrays and Keyed objects recursively. From each Keyed
 * they go on to its children and, when marking, its parameters, so one call covers a whole
 * hierarchy. UDA access is centralised: getUDA picks the per-type way to fetch an object's UDA
 * instance, getUDADefinition maps a client class to a definition key read from the default
 * server's UDA manager, and getUDAKeys builds a string array from either of them. calcLocation
 * places a queue terminal beside the step its main path leads to, and toString renders a
 * unit-of-measure conversion as text.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DAbstractBom;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;

import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/** Provides access to some otherwise hidden static functions. */
public class ClientUtility
{
    /** Retrieves the inner data object. */
    public static Object getInnerData(AbstractClient owner) 
    {
        return owner.getInnerData();
    }
    
    /** Retrieves a list containing all references contained in a list. */
    public static List getAllReferences(List entries) 
    {
        // A fresh Vector is handed to AbstractClient.appendLinks to be filled from entries, so
        // each call returns a new list.
        List result = new Vector();
        AbstractClient.appendLinks(result, entries);
        return result;
    }
    
    /** Loads all parameters of any Keyed in the value. */
    private static void loadAllParameters(Object value)
        throws Exception
    {
        // Dispatcher for the recursion. Lists and arrays are walked element by element, with
        // nested collections followed to any depth, and Keyed elements go to the typed overload.
        // Null and any other value fail every instanceof test and are ignored.
        if(value instanceof List)
        {
            for(ListIterator i = ((List)value).listIterator(); i.hasNext(); )
            {
                loadAllParameters(i.next());
            }
        }
        else if(value instanceof Object[])
        {
            Object[] array = (Object[])value;
            for(int i = 0; i < array.length; i++)
            {
                loadAllParameters(array[i]);
            }
        }
        else if(value instanceof Keyed)
        {
            // The cast selects the Keyed overload; without it this call would resolve to this same
            // method and recurse forever.
            loadAllParameters((Keyed)value);
        }
    }
    
    /** Loads all parameters of a Keyed and its descendants. */
    public static void loadAllParameters(Keyed value)
        throws Exception
    {
        // Load the parameters
        if(value.isParameterSupported())
        {
            // The returned parameters are discarded, so the call is kept only for what
            // getParameters does to the object; objects that report no parameter support are
            // skipped.
            value.getParameters();
        }

        // Process children
        if(value instanceof IChildren)
        {
            // Children go back through the Object overload, which accepts a list or an array, so
            // the descent continues until it reaches objects that are not IChildren.
            loadAllParameters(((IChildren)value).getChildren());
        }
    }
    
    /** Marks all objects in a list or array as new. */
    private static void markNew(Object value)
        throws Exception
    {
        // Same dispatch as the Object overload of loadAllParameters: lists and arrays recurse per
        // element, Keyed goes to the typed markNew, and everything else, including null, is
        // skipped.
        if(value instanceof List)
        {
            for(ListIterator i = ((List)value).listIterator(); i.hasNext(); )
            {
                markNew(i.next());
            }
        }
        else if(value instanceof Object[])
        {
            Object[] array = (Object[])value;
            for(int i = 0; i < array.length; i++)
            {
                markNew(array[i]);
            }
        }
        else if(value instanceof Keyed)
        {
            // The cast is needed to reach the Keyed overload rather than re-entering this method.
            markNew((Keyed)value);
        }
    }
    
    /** Marks an object and its descendants as new. */
    public static void markNew(Keyed value)
        throws Exception
    {
        // New object
        value.markNew();
        {
            // Mark UDAs as not modified
            try 
            {
                // getUDA throws IllegalArgumentException for a type it cannot fetch UDAs from, and
                // the catch below treats that as no UDAs; a null result is skipped as well.
                final UDAInstance uda = getUDA(value);
                if(uda != null)
                {
                    uda.getInnerData().setModificationFlag((short) 0);
                }
            }
            catch(IllegalArgumentException e) 
            {
                // No UDAs
            }
        }

        // Process children
        if(value instanceof IChildren)
        {
            // Children are marked before parameters. Both pass through the Object overload, so
            // nested lists and arrays are handled.
            markNew(((IChildren)value).getChildren());
        }
        // Process parameters
        if(value.isParameterSupported())
        {
            // Unlike loadAllParameters, this uses the result of getParameters: every parameter it
            // returns is marked new as well.
            markNew(value.getParameters());
        }
        
        // Handle Work Instructions
        if(value.getInnerData() instanceof IHasWorkInstructions) 
        {
            // This test stands apart from the DCS chain below, so one data object can receive both
            // the work-instruction and the DCS reset.
            final IHasWorkInstructions data = (IHasWorkInstructions) value.getInnerData();
            data.setWorkInstructionKeysChanged(true);
            data.setWorkInstructionListKey(-1);
        }
        // Handle DCS keys
        if(value.getInnerData() instanceof DResourceCondition) 
        {
            // Only the first matching type in this else-if chain is reset; each branch repeats the
            // same two calls on its own cast type.
            final DResourceCondition data = (DResourceCondition) value.getInnerData();
            data.setDcsKeysChanged(true);
            data.setDcsListKey(-1);
        }
        else if(value.getInnerData() instanceof DResourceStep) 
        {
            final DResourceStep data = (DResourceStep) value.getInnerData();
            data.setDcsKeysChanged(true);
            data.setDcsListKey(-1);
        }
        else if(value.getInnerData() instanceof DRouteOperation) 
        {
            final DRouteOperation data = (DRouteOperation) value.getInnerData();
            data.setDcsKeysChanged(true);
            data.setDcsListKey(-1);
        }
        else if(value.getInnerData() instanceof DRouteStep) 
        {
            final DRouteStep data = (DRouteStep) value.getInnerData();
            data.setDcsKeysChanged(true);
            data.setDcsListKey(-1);
        }
    }
    
    /** Sets the inner data of a Keyed. BOMs and tasks are handled
        directly, all other types through their own setInnerData
        method, looked up by reflection. */
    public static void setInnerData(Keyed value, DKeyed data)
        throws Exception
    {
        // Exact-type checks come first for BOMs and the three task types, which receive the data
        // cast to DAbstractBom or DTask; data of another type makes that cast throw
        // ClassCastException.
        if(value instanceof BillOfMaterials) {
            ((BillOfMaterials)value).setInnerData((DAbstractBom)data);
        }
        else if(value instanceof ActivitySetTask
            || value instanceof EditorTask
            || value instanceof FormTask)
        {
            ((Task)value).setInnerData((DTask)data);
        }
        else {
            // getDeclaredMethod only finds a setInnerData declared on the value's own runtime
            // class, taking a parameter of exactly data's runtime class. An inherited method or a
            // supertype parameter gives NoSuchMethodException. That exception, and any
            // InvocationTargetException, propagate to the caller.
            value.getClass()
                .getDeclaredMethod("setInnerData",  new Class[] {data.getClass()})
                .invoke(value, new Object[] {data});
        }
    }

    /** Decides the position of the terminal of a Queue next to the
        step its main path leads to. */
    public static Point calcLocation(Queue queue)
    {
        // Number of incoming arcs per direction
        int[] freePos = {
            0, 0, // left, top
            0, 0  // right, bottom
        };
        
        // Get the main connection and bail if it doesn't
        // have a valid target
        Arc mainArc = queue.getMainPath();
        // A missing main path, or a path without a target, makes the method return null instead of
        // a point.
        Dependent dependent =
            (mainArc != null)
            ? mainArc.getTo() : null;
        if(dependent == null)
        {
            return null;
        }
        // The target is cast to Step, so a main path ending at any other Dependent throws
        // ClassCastException; its bounds are the reference for every comparison below.
        Rectangle ownerRectangle = ((Step)dependent).getBounds();
        
        // For each arc entering the queue, mark the direction
        // where the arc comes from.
        for(ListIterator i = queue.getIncomingArcs().listIterator(); i.hasNext(); )
        {
            Arc arc = (Arc)i.next();
            
            // Get the source's position
            Rectangle fromRectangle = null;
            // Arcs whose source is not a Step, or whose bounds are null, add nothing to any count.
            if(arc.getFrom() instanceof Step)
            {
                fromRectangle = ((Step)arc.getFrom()).getBounds();
            }
            if(fromRectangle == null)
            {
                continue;
            }
            
            // The arc comes from an obstructing shape
            if(fromRectangle.x == ownerRectangle.x
                && fromRectangle.y == ownerRectangle.y)
            {
                // Count the arc for every direction
                freePos[0]++;
                // An arc from a shape at the same origin raises all four counts equally, so it
                // changes no comparison between directions and cannot favour any side.
                freePos[1]++;
                freePos[2]++;
                freePos[3]++;
                continue;
            }
            
            // The arc comes from the left
            else if
            (
                fromRectangle.x + fromRectangle.width
                < ownerRectangle.x
            )
            {
                // The horizontal and vertical tests are separate chains, so a diagonal source
                // counts twice, for example left and top. A source that overlaps the step
                // horizontally counts for neither left nor right.
                freePos[0]++;
            }
            
            // The arc comes from the right
            else if
            (
                ownerRectangle.x + ownerRectangle.width
                < fromRectangle.x
            )
            {
                freePos[2]++;
            }
            
            // The arc comes from the top
            if
            (
                fromRectangle.y + fromRectangle.height
                < ownerRectangle.y
            )
            {
                freePos[1]++;
            }
            
            // The arc comes from the bottom
            else if
            (
                ownerRectangle.y + ownerRectangle.height
                < fromRectangle.y
            )
            {
                freePos[3]++;
            }
        }
        
        // Find the direction with the most incoming arcs
        int pos = 0;
        // Strict less-than keeps the lowest index on a tie. With no counted arcs, or with equal
        // counts, the order left, top, right, bottom decides, so left wins.
        for(int i = 1; i < freePos.length; i++)
        {
            if(freePos[pos] < freePos[i])
            {
                pos = i;
            }
        }
        
        // Use the determined position
        Point locationPoint = new Point();
        // Worked example: owner bounds x=100, y=100, width 40, height 20, and one arc from a step
        // at x=10 with width 50 and the same y and height. Since 60 < 100 it counts left only, and
        // neither vertical test holds, so the point is (100-15, 100+20/2) = (85, 110).
        final int margin = 15;
        // Each case puts the point margin units outside the matching edge, centred along that
        // edge; integer division truncates the half width or height.
        switch(pos)
        {
        case 1:
            // top
            locationPoint.x =
                ownerRectangle.x + ownerRectangle.width / 2;
            locationPoint.y =
                ownerRectangle.y - margin;
            break;
            
        case 2:
            // right
            locationPoint.x =
                ownerRectangle.x + ownerRectangle.width + margin;
            locationPoint.y =
                ownerRectangle.y + ownerRectangle.height / 2;
            break;
            
        case 3:
            // bottom
            locationPoint.x =
                ownerRectangle.x + ownerRectangle.width / 2;
            locationPoint.y =
                ownerRectangle.y + ownerRectangle.height + margin;
            break;
            
        // default shares the left branch, so any index outside 0 to 3 would still give the left
        // position.
        default:
        case 0:
            // left
            locationPoint.x =
                ownerRectangle.x - margin;
            locationPoint.y =
                ownerRectangle.y + ownerRectangle.height / 2;
            break;
        }
        
        // Done
        return locationPoint;
    }
    
    /** Central interface to the various mechanisms of 
        retrieving a UDA depending on the object type. */
    static public UDAInstance getUDA(Object objValue) 
    {
        // The AbstractResource test comes before the null check. instanceof is false for null, so
        // a null argument reaches the final return null instead of an exception.
        if(objValue instanceof AbstractResource)
        {
            // AbstractResource maintains its own list of UDAs
            return ((AbstractResource)objValue).getUDA();
        }
        else if(objValue != null)
        {
            // EmbeddedStep provides its UDAs via getUDA()
            if(objValue instanceof EmbeddedStep)
            {
                return ((EmbeddedStep)objValue).getUDA();
            }
            
            // Clients through the getUDA() function of the
            // respective client class.
            try
            {
                // getDeclaredMethod looks only at the runtime class itself, so a getUDA inherited
                // from a superclass is not found. Any lookup or invocation failure, including a
                // result that is not a UDAInstance, is swallowed and ends in the
                // IllegalArgumentException below.
                final Method getUDA =
                    objValue.getClass().getDeclaredMethod("getUDA");
                if(getUDA != null)
                {
                    return (UDAInstance)getUDA.invoke(objValue);
                }
            }
            catch(Throwable ex) { }

            // markNew catches this as meaning the object has no UDAs; getUDAKeys does not catch
            // it, so it reaches getUDAKeys' caller.
            throw new IllegalArgumentException("getUDA(" + objValue.getClass().getName() + ")");
        }
        
        // None of the above
        return null;
    }

    /** Retrieves the UDA definition for a client class, or null if
        the class has none. */
    public static UDADefinition getUDADefinition(Class objClass) 
    {
        // -1 marks an unmapped class; only a positive key is looked up below.
        long key = -1;

        // Comparisons use ==, so only these exact classes match and a subclass of any of them gets
        // no definition.
        if(objClass == AccessPrivilege.class) 
        {
            key = 98L;
        }
        else if(objClass == Account.class) 
        {
            key = 1L;
        }
        else if(objClass == ActivitySet.class) 
        {
            key = 123L;
        }
        else if(objClass == ActivitySetLink.class) 
        {
            key = 126L;
        }
        else if(objClass == ActivitySetStep.class) 
        {
            key = 124L;
        }
        else if(objClass == ActivitySetTransition.class) 
        {
            key = 125L;
        }
        else if(objClass == ActivitySetVariable.class) 
        {
            key = 127L;
        }
        else if(objClass == AlternateBomItem.class) 
        {
            key = 72L;
        }
        else if(objClass == Application.class) 
        {
            key = 93L;
        }
        else if(objClass == Area.class) 
        {
            key = 171L;
        }
        else if(objClass == Batch.class) 
        {
            key = 105L;
        }
        else if(objClass == BillOfMaterials.class) 
        {
            key = 2L;
        }
        else if(objClass == BomItem.class) 
        {
            key = 3L;
        }
        else if(objClass == Box.class) 
        {
            key = 4L;
        }
        else if(objClass == Carrier.class) 
        {
            key = 5L;
        }
        else if(objClass == CarrierClass.class) 
        {
            key = 67L;
        }
        else if(objClass == ConsumptionPlan.class) 
        {
            key = 75L;
        }
        else if(objClass == ControlRecipe.class) 
        {
            key = 113L;
        }
        else if(objClass == DataDictionaryClass.class) 
        {
            key = 141L;
        }
        else if(objClass == DataDictionaryElement.class) 
        {
            key = 142L;
        }
        else if(objClass == Site.class) 
        {
            key = 170L;
        }
        else if(objClass == Equipment.class) 
        {
            key = 12L;
        }
        else if(objClass == EquipmentClass.class) 
        {
            key = 68L;
        }
        else if(objClass == Label.class) 
        {
            key = 103L;
        }
        else if(objClass == LabelDataDefinition.class) 
        {
            key = 100L;
        }
        else if(objClass == LabelVariable.class) 
        {
            key = 102L;
        }
        else if(objClass == LabelDesign.class) 
        {
            key = 101L;
        }
        else if(objClass == Location.class) 
        {
            key = 18L;
        }
        else if(objClass == Lot.class) 
        {
            key = 19L;
        }
        else if(objClass == MasterRecipe.class) 
        {
            key = 107L;
        }
        else if(objClass == MFC.class) 
        {
            key = 108L;
        }
        else if(objClass == OrderStep.class) 
        {
            key = 114L;
        }
        else if(objClass == OrderStepInput.class) 
        {
            key = 119L;
        }
        else if(objClass == OrderStepOutput.class) 
        {
            key = 120L;
        }
        else if(objClass == OrderStepRelationship.class) 
        {
            key = 121L;
        }
        else if(objClass == Part.class) 
        {
            key = 21L;
        }
        else if(objClass == PartClass.class) 
        {
            key = 69L;
        }
        else if(objClass == ProcessBillOfMaterials.class) 
        {
            key = 109L;
        }
        else if(objClass == ProcessBomItem.class) 
        {
            key = 110L;
        }
        else if(objClass == ProcessStepControlRecipe.class) 
        {
            // ProcessStepControlRecipe uses the same key as ControlRecipe, so both classes get the
            // same definition.
            key = 113L;
        }
        else if(objClass == ProductionLine.class) 
        {
            key = 23L;
        }
        else if(objClass == ProductionPlan.class) 
        {
            key = 78L;
        }
        else if(objClass == ProductionQueue.class) 
        {
            key = 24L;
        }
        else if(objClass == ReportDataDefinition.class) 
        {
            key = 115L;
        }
        else if(objClass == ReportDesign.class) 
        {
            key = 117L;
        }
        else if(objClass == Report.class) 
        {
            key = 118L;
        }
        else if(objClass == ResourceArc.class) 
        {
            key = 25L;
        }
        else if(objClass == ResourceCondition.class) 
        {
            key = 26L;
        }
        else if(objClass == ResourceRoute.class) 
        {
            key = 28L;
        }
        else if(objClass == ResourceStep.class) 
        {
            key = 29L;
        }
        else if(objClass == Route.class) 
        {
            key = 30L;
        }
        else if(objClass == Arc.class) 
        {
            key = 31L;
        }
        else if(objClass == Operation.class) 
        {
            key = 32L;
        }
        else if(objClass == Queue.class) 
        {
            key = 33L;
        }
        else if(objClass == Step.class) 
        {
            key = 34L;
        }
        else if(objClass == EmbeddedStep.class) 
        {
            // EmbeddedStep uses the same key as Step, so both resolve to one definition.
            key = 34L;
        }
        else if(objClass == Station.class) 
        {
            key = 38L;
        }
        else if(objClass == Sublot.class) 
        {
            key = 106L;
        }
        else if(objClass == TestDefinition.class) 
        {
            key = 41L;
        }
        else if(objClass == TestInstance.class) 
        {
            key = 42L;
        }
        else if(objClass == Unit.class) 
        {
            key = 47L;
        }
        else if(objClass == User.class) 
        {
            key = 48L;
        }
        else if(objClass == UserGroup.class) 
        {
            key = 49L;
        }
        else if(objClass == WorkCenter.class) 
        {
            key = 51L;
        }
        else if(objClass == WorkCenterClass.class) 
        {
            key = 166L;
        }
        else if(objClass == WorkFlow.class) 
        {
            key = 52L;
        }
        else if(objClass == WorkInstruction.class) 
        {
            key = 53L;
        }
        else if(objClass == Order.class) 
        {
            key = 54L;
        }
        else if(objClass == ProcessOrder.class) 
        {
            key = 111L;
        }
        else if(objClass == SemanticPropertySet.class) 
        {
            key = 130L;
        }
        else if(objClass == FlexibleStateModel.class) 
        {
            key = 128L;
        }
        else if(objClass == TaskGroup.class) 
        {
            key = 161L;
        }
        
        if(key > 0) 
        {
            try 
            {
                // The definition is fetched from the default server's UDA manager on every call.
                // Any failure, including a result that is not a UDADefinition, is logged with the
                // class name and turned into null.
                return (UDADefinition) ServerImpl.getDefaultServer().getUDAManager().getObject(key);
            }
            catch(Exception e)
            {
                EventLog.logException(e,
                    ClientUtility.class,
                    "getUDADefinition(" + objClass.getName() + ")");
                return null;
            }
        }
        return null;
    }
    
    /** Central interface to the various mechanisms of 
        retrieving UDA keys depending on the object type. */
    static public String[] getUDAKeys(Object objValue) 
    {
        // An unmapped class, a null object or a null UDA gives an empty array rather than null. An
        // object type that getUDA cannot handle makes this method throw IllegalArgumentException.
        final Vector result = new Vector();

        // A Class argument is treated as the type itself and reads definition items. Any other
        // argument is treated as an instance and reads its instance items, each turned into a key
        // string by toString.
        if(objValue instanceof Class) 
        {
            final UDADefinition uda =
                getUDADefinition((Class)objValue);
            if(uda != null)
            {
                for(final ListIterator iter = uda.getItems().listIterator(); iter.hasNext();) 
                {
                    final UDADefinitionItem item = (UDADefinitionItem)iter.next();
                    result.add(item.toString());
                }                
            }
        }
        else
        {
            final UDAInstance uda = getUDA(objValue);
            if(uda != null) 
            {
                for(final ListIterator iter = uda.getItems().listIterator(); iter.hasNext();) 
                {
                    final UDAInstance.UDAInstanceItem item = (UDAInstance.UDAInstanceItem)iter.next();
                    result.add(item.toString());
                }
            }
        }
        return (String[])Utility.toArray(String.class, result);
    }

    /**
     * Plain delegation to the route, exposed as a static call like the other helpers here.
     */
    static public List getValidProductionQueues(Route route) 
    {
        return route.getValidProductionQueues();
    }

    static public List getValidWorkCenters(Route route) 
    {
        return route.getValidWorkCenters();
    }

    /**
     * A conversion as text: "1 <target> = <factor> <source>", with " + <offset> <target>" (or
     * " - ") when it has an offset; an empty string for null.
     */
    public static String toString(UoMConversion conversion)
    {
        if (conversion == null)
            return "";
        // A missing unit yields a null symbol, which StringBuffer.append writes as the text null
        // rather than failing.
        String target = conversion.getTargetUnitOfMeasure() != null ? conversion.getTargetUnitOfMeasure().getSymbol() : null;
        String source = conversion.getSourceUnitOfMeasure() != null ? conversion.getSourceUnitOfMeasure().getSymbol() : null;
        StringBuffer sb = new StringBuffer("1 ").append(target).append(" =");
        // Without a factor the text stops at "1 <target> ="; toPlainString keeps the factor out of
        // exponent notation.
        if (conversion.getFactor() != null)
            sb.append(' ').append(conversion.getFactor().toPlainString()).append(' ').append(source);
        java.math.BigDecimal offset = conversion.getOffset();
        // Worked example: target kg, source lb, factor 0.4536 and offset -2 give "1 kg = 0.4536 lb
        // - 2 kg". The sign chooses the operator, abs() removes the minus from the number, and a
        // zero offset adds nothing.
        if (offset != null && offset.signum() != 0)
            sb.append(offset.signum() > 0 ? " + " : " - ").append(offset.abs().toPlainString()).append(' ').append(target);
        return sb.toString();
    }
}
