/*
 * Builds the client-side Filter object that matches a filter's object type. A static map links
 * domain classes and numeric object-type codes to Filter subclasses, and it grows as lookups find
 * new ones. createFilter(DFilter, Server) handles a few object types specially: it reads the first
 * value of one equality search constraint and picks a subclass from it. All other types go through
 * createFilter(short, Server), which finds the class by reflection and calls its constructor that
 * takes a Server. Any failure is logged, and the caller still gets a generic Filter wrapping the
 * data.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates Filter objects for object types and classes.
 */
public class FilterSupport
{


    /**
     * Keys are either a domain Class or a Short object-type code, and each value is a Filter
     * subclass. Short keys match by numeric value, so a new Short built later finds the same
     * entry. Besides the fixed entries below, getFilterType adds the results it derives, so later
     * lookups skip reflection.
     */
    static Hashtable map;
    
            
        static
        {
            map = new Hashtable();
        
            map.put(BillOfMaterials.class, BomFilter.class);
            map.put(Checklist.class, ChecklistInstanceFilter.class);
            map.put(ChecklistDefinition.class, ChecklistFilter.class);
            map.put(DeAnzaForm.class, FormFilter.class);
            map.put(DsImage.class, ImageFilter.class);
            map.put(DsList.class, ListFilter.class);
            map.put(DsMessages.class, MessagesFilter.class);
            map.put(ProcessBillOfMaterials.class, ProcessBomFilter.class);
            map.put(Queue.class, RouteQueueFilter.class);
            map.put(RTBom.class, RuntimeBomFilter.class);
            map.put(Step.class, RouteStepFilter.class);
            map.put(VPVersionConfiguration.class, VPVersionConfigFilter.class);
            map.put(ParentATRow.class, ATRowFilter.class);
            // Object-type codes that need a Filter class different from the one the type's own
            // class would lead to are registered directly by code.
            map.put(new Short((short) 84), CarrierClassCarrierFilter.class);
            map.put(new Short((short) 85), EquipmentClassEquipmentFilter.class);
            map.put(new Short((short) 152), VPVersionConfigFilter.class);
            map.put(new Short((short) 81), ParameterRouteStepFilter.class);  
            map.put(new Short((short) 86), PartClassPartFilter.class);
            map.put(new Short((short) 36), RuntimeBomItemFilter.class);
            map.put(new Short((short) 56), WorkFlowObjectFilter.class);
            map.put(new Short((short) 167), WorkCenterClassWorkCenterFilter.class);
             
            map.put(new Short((short) 177), SiteAreaFilter.class);
            map.put(new Short((short) 178), AreaProductionLineFilter.class);
            map.put(new Short((short) 180), ProductionLineProductionQueueFilter.class);
            map.put(new Short((short) 179), ProductionLineWorkCenterFilter.class);
            map.put(new Short((short) 181), WorkCenterEquipmentFilter.class);
            map.put(new Short((short) 182), EquipmentEquipmentFilter.class);  
        }

    public FilterSupport()
    {
    }


    /**
     * 
     * @return Filter
     * @param filter DFilter
     * @param server Server
     */
    public static Filter createFilter(DFilter filter, Server server)
    {
        // Stays null when a special-case branch finds no matching comparison value, and the
        // generic Filter below is then used.
        Filter result = null;
          
        try   
        {
            switch (filter.getObjectType())
            {
                case 14:
                {
                    // Reads the first value of the attribute-9 constraint with operator 1. It is
                    // compared with stripped class names, so it must hold a short class name
                    // rather than a fully qualified one.
                    String comparisonValue = getSearchConstraintValue(filter, 
                                            (short) 9);
                    
                    // The constant string is the first argument of equals, so a missing constraint
                    // (a null comparisonValue) just fails every test.
                    if (Utility.stripClassName(DsImage.class.getName()).equals(comparisonValue))
                    {
                        result = new ImageFilter(server);
                    }                        
                    else if (Utility.stripClassName(NamedFilter.class.getName()).equals(comparisonValue))
                    {
                        result = new NamedFilterFilter(server);
                    }
                        
                    break;
                }
                case 27:
                {
                    // Types 27, 44 and 45 choose the history filter from the attribute-6 value the
                    // same way. Type 44 and type 45 both check Box, Lot and Unit but build
                    // different subclasses.
                    String comparisonValue = getSearchConstraintValue(filter, 
                                            (short) 6);
                    
                    if (Utility.stripClassName(Equipment.class.getName()).equals(comparisonValue))
                    {
                        result = new EquipmentHistoryFilter(server);
                    }                        
                    else if (Utility.stripClassName(ProductionLine.class.getName()).equals(comparisonValue))
                    {
                        result = new ProductionLineHistoryFilter(server);
                    }
                    else if (Utility.stripClassName(WorkCenter.class.getName()).equals(comparisonValue))
                    {
                        result = new WorkCenterHistoryFilter(server);
                    }
                    else if (Utility.stripClassName(WorkFlow.class.getName()).equals(comparisonValue))
                    {
                        result = new WorkFlowHistoryFilter(server);
                    }
                    
                    break;
                }
                case 44:
                {
                    String comparisonValue = getSearchConstraintValue(filter, 
                                                (short) 6);
                    
                    if (Utility.stripClassName(Box.class.getName()).equals(comparisonValue))
                    {
                        result = new BoxQueueHistoryFilter(server);
                    }                        
                    else if (Utility.stripClassName(Lot.class.getName()).equals(comparisonValue))
                    {
                        result = new LotQueueHistoryFilter(server);
                    }
                    else if (Utility.stripClassName(Unit.class.getName()).equals(comparisonValue))
                    {
                        result = new UnitQueueHistoryFilter(server);
                    }
                    
                    break;
                }
                case 45:
                {
                    String comparisonValue = getSearchConstraintValue(filter, 
                                                (short) 6);
                    
                    if (Utility.stripClassName(Box.class.getName()).equals(comparisonValue))
                    {
                        result = new BoxHistoryFilter(server);
                    }                        
                    else if (Utility.stripClassName(Lot.class.getName()).equals(comparisonValue))
                    {
                        result = new LotHistoryFilter(server);
                    }
                    else if (Utility.stripClassName(Unit.class.getName()).equals(comparisonValue))
                    {
                        result = new UnitHistoryFilter(server);
                    }
                    
                    break;
                }
                case 163:
                {
                    String comparisonValue = getSearchConstraintValue(filter, 
                                                (short) 9);
                    
                    // A missing constraint gives a null comparisonValue, and
                    // Short.parseShort(null) throws NumberFormatException. So does a non-numeric
                    // value. The catch below logs it, and the generic Filter is returned.
                    short type =  Short.parseShort(comparisonValue);

                    // The three checks are separate ifs, but 158, 159 and 160 are distinct, so at
                    // most one runs. Any other code leaves result null.
                    if (type == 158)
                    {
                        result = new ActivitySetTaskFilter(server);
                    }                        

                    if (type == 159)
                    {
                        result = new EditorTaskFilter(server);
                    }                        

                    if (type == 160)
                    {
                        result = new FormTaskFilter(server);
                    }                        
                    
                    break;
                }
                default:
                {                    
                    // This overload always returns a Filter, falling back to a generic one. Its
                    // data is then replaced with the given DFilter below.
                    result = createFilter(filter.getObjectType(), server);
                    
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // The exception is logged rather than rethrown, so a failure only changes which Filter
            // class is built.
            EventLog.logException(e, FilterSupport.class, "createFilter(" + 
                filter.getObjectType() + ")");
        }
        
        if (result != null)
        {
            // The subclass was built with only a Server, so it must be given the caller's DFilter
            // to carry its constraints.
            result.setInnerData(filter);
        }
        else
        {
            result = new Filter(filter, server);
        }
        
        return result;
    }


    /**
     * Creates a filter object for the object type. 
     * @return Filter
     * @param objectType short
     */
    public static Filter createFilter(short objectType, Server server)
    {
        try
        {
            // If no Filter class is found, getFilterType returns null and the getConstructor call
            // throws. That exception and any reflection failure end up in the catch.
            return (Filter)getFilterType(objectType).getConstructor(
                new Class[] {Server.class}).newInstance(
                    new Object[] {server});
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, FilterSupport.class,
                "createFilter(" + Utility.getEnum(IObjectTypes.class, objectType) + ")");
            
            // The fallback keeps only the object type. The caller must not expect the specific
            // subclass.
            return new Filter(objectType, server);
        }
    }

    
    /**
     * Create a Filter for the specified Class
     * @return Filter
     * @param objectType java.lang.Class
     */
    public static Filter createFilter(Class objectType, Server server)
    {
        // Unlike the short overload, this one returns null when no Filter class is found or
        // construction fails.
        Filter result = null;
        
        try
        {
            result = (Filter)getFilterType(objectType).getConstructor(
                new Class[] {Server.class}).newInstance(
                    new Object[] {server});
                    
            // This adds the same attribute-9, operator-1 constraint that the case-14 branch of
            // createFilter(DFilter, Server) reads. For example, DsImage gets the value
            // Utility.stripClassName of its class name, and that is the value the branch compares
            // to pick ImageFilter.
            if ((objectType == DsImage.class) || (objectType == NamedFilter.class))
            {
                // special case :=(
                result.addSearchBy((short) 9,
                    (short) 1, Utility.stripClassName(objectType.getName()));
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, FilterSupport.class,
                "createFilter(" + Utility.stripClassName(objectType.getName()) + ")");
        }

        return result;
    }

 
    /**
     * 
     * @return DFilter
     * @param filter Filter
     */
    public static DFilter getData(Filter filter)
    {
        // Null in gives null out. Otherwise the filter's wrapped data is returned.
        return (filter != null) ? (DFilter)filter.getInnerData() : null; 
    }

    
    /**
     * 
     * @return java.lang.Class
     * @param objectType short
     */
    private static Class getFilterType(short objectType)
    {
        Class result = (Class)map.get(new Short(objectType));
    
        if (result == null)
        {
            // When a code has no direct entry, it is converted to its domain class and resolved
            // through the Class lookup. The result is stored under the Short key so the next call
            // with that code finds it at once.
            Class objectClass = ClassUtility.toClass(objectType);
            
            if (objectClass != null)
            {
                result = getFilterType(objectClass);
                
                if (result != null)
                {
                    map.put(new Short(objectType), result);
                }
            }
        }
        
        return result;
    }


    /**
     * Return the Filter subclass for the specified Class
     * @return java.lang.Class
     * @param objectClass java.lang.Class
     */
    public static Class getFilterType(Class objectClass)
    {
        Class result = (Class)map.get(objectClass);
        
        if (result == null)
        {
            try
            {
                // Builds the Filter class name from the domain class name by adding "Filter", so a
                // class named pkg.Lot resolves to pkg.LotFilter. Class.forName throws rather than
                // returning null when the class is missing.
                result = Class.forName(objectClass.getName() + "Filter");
                
                if (result != null)
                {
                    map.put(objectClass, result);
                }
            }
            catch (ClassNotFoundException ex)
            {
                // ignore
            }
        }
        
        return result;
    }
    

    /**
     * 
     * @return java.lang.String[]
     * @param filter DFilter
     * @param attribute short
     * @param operator short
     */
    private static String[] getSearchConstraintValues(DFilter filter, short attribute, short operator)
    {
        // Only the filter's top-level constraint array is scanned. The first constraint matching
        // both attribute and operator wins, and later duplicates are ignored.
        DFilterSearchConstraint[] sc = filter.getSearchConstraints();

        if (sc != null)
        {
            for (int i = 0; i < sc.length; i++)
            {
                if ((sc[i].getAttribute() == attribute) &&
                    (sc[i].getComparisonOperator() == operator))
                {
                    return sc[i].getValues();
                }
            }
        }

        return null;
    }


    /**
     * 
     * @return java.lang.String
     * @param filter DFilter
     * @param attribute short
     */
    private static String getSearchConstraintValue(DFilter filter, short attribute)
    {
        // Operator 1 is fixed here. A null or empty values array gives null, so callers must
        // handle a missing value.
        String[] values = getSearchConstraintValues(filter, attribute, (short) 1);
                                          
        return ((values != null) && (values.length > 0)) ? 
                             values[0] : null;
    }
    
    
    /**
     * 
     * @return DFilterSearchConstraint[]
     * @param filter DFilter
     * @param attribute short
     */
    protected static DFilterSearchConstraint[] getSearchConstraints(DFilter filter, short attribute)
    {
        // Unlike the lookups above, this collects every top-level constraint for the attribute,
        // whatever its operator, in array order.
        Vector result = new Vector();
        
        DFilterSearchConstraint[] sc = filter.getSearchConstraints();
    
        if (sc != null)
        {
            for (int i = 0; i < sc.length; i++)
            {
                if (sc[i].getAttribute() == attribute)
                {
                    result.add(sc[i]);
                }
            }
        }
    
        return (DFilterSearchConstraint[])Utility.toArray(DFilterSearchConstraint.class, result);
    }
    

} // END FilterSupport
