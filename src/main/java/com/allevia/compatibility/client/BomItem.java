package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IBomItemMaxPercentEnforcementTypes;
import com.allevia.plantops.common.constants.IBomItemProcessingTypes;
import com.allevia.plantops.common.constants.IBomItemReplacementTypes;
import com.allevia.plantops.common.constants.IConsumedPartTypes;
import com.allevia.plantops.common.dataobjects.DAbstractAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAbstractBomItem;
import com.allevia.plantops.common.dataobjects.DAbstractConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DAbstractProductionPlan;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConsumedPart;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DRuntimeAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DRuntimeBomItem;
import com.allevia.plantops.common.dataobjects.DRuntimeConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DRuntimeProductionPlan;
import com.allevia.plantops.common.dataobjects.DTemplateAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DTemplateBomItem;
import com.allevia.plantops.common.dataobjects.DTemplateConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DTemplateProductionPlan;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.allevia.plantops.common.utility.DataConverter;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * BomItem represents a Part's line item on the BillOfMaterials.  BomItems
 * can contain lists of AlternateBomItems, ConsumptionPlans and ProductionPlans.
 */
public class BomItem extends Dependent
    implements IBoundObject, IChildren, ILinkObject, INamedUDA, IBomItemMaxPercentEnforcementTypes,
               IBomItemProcessingTypes, IBomItemReplacementTypes, IConsumedPartTypes
{

    private           DAbstractBomItem                  dAbstractBomItem       = null;
    private           AbstractAlternateBomItemListSupport     alternateBomItemListSupport           = null;
    private           AbstractConsumptionPlanListSupport      consumptionPlanListSupport      = null;
    private           AbstractProductionPlanListSupport productionPlanListSupport    = null;
    private UDAInstance udaSupport;
    public static final int TOTAL_UDA_COLUMN = 5;

    private boolean   m_track = false;
    private Vector    m_toBeConsumedParts = null;
    private Vector    m_toBeCorrectedConsumedParts = null;
    private Vector    m_toBeRemovedConsumedParts = null;
    private Part      part = null;

    /**
     * Construct an empty BomItem in the default state.
     */
    protected BomItem( Categorical parent )
    {
        // construct and register inner data
        this( (DAbstractBomItem) new DBomItem(), parent );

        // initialize inner data
        dAbstractBomItem.setDecimalScale( 9 );
        markNew();
    }

    /**
     * Construct an empty BomItem in the default state.
     */
    protected BomItem( Server server )
    {
        // construct and register inner data
        this( (DAbstractBomItem) new DBomItem(), server );

        // initialize inner data
        dAbstractBomItem.setDecimalScale( 9 );
        markNew();
    }

   /**
     * Construct a bomitem which wraps the input inner bomitem object.
     *
     * @param   abstractBomItem  inner bomitem object to be wrapped.
     */
    protected BomItem( DAbstractBomItem abstractBomItem, Server server )
    {
        super( abstractBomItem, server );

        // register inner data
        dAbstractBomItem = abstractBomItem;

        // initialize inner data
        initialize( dAbstractBomItem );
    }

    /**
     * Construct a bomitem which wraps the input inner bomitem object.
     *
     * @param   abstractBomItem  inner bomitem object to be wrapped.
     */
    protected BomItem( DAbstractBomItem abstractBomItem, Categorical parent )
    {
        super( abstractBomItem, parent );

        // register inner data
        dAbstractBomItem = abstractBomItem;

        // initialize inner data
        initialize( dAbstractBomItem );
    }

    @Override
	public String getClassType()
    {
        return "BomItem";
    }


    /**
     * Return the UDA instance support.
     */
    UDAInstance getUDA()
    {
        return this.udaSupport;
    }

    /**
     * Returns the value of the named UDA.
     */
    @Override
    public Object getUDA( String name) throws AlleviaException
    {
        return this.udaSupport.getUDA( name);
    }

    /**
     * Sets the value of the named UDA.
     */
    @Override
    public void setUDA(Object uda, String name) throws AlleviaException
    {
        this.udaSupport.setUDA( uda, name);
    }

    /**
     * This routine gets the value of the UDA at the given index
     */
    public String getUDA( int index )
    {
        // Index-based UDA access maps the index to a key through UDADefinition, using the same
        // literal 5 as TOTAL_UDA_COLUMN.
        String key = UDADefinition.getUDAKeyFromIndex( 5, index );
        return this.udaSupport.getUDAString( key );
    }

    /**
     * This routine sets the value of the UDA at the given index
     */
    public void setUDA( String name, int index )
    {
        String key = UDADefinition.getUDAKeyFromIndex( 5, index );
        this.udaSupport.setUDAString( key, name );
    }

    /**
     * @return the number of indexed UDA columns
     */
    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;
    }

    /**
     * Get the inner data object contained and wrapped by the bomitem.
     *
     * @return  Object  BomItem server data object
     */
    @Override
	protected Object getInnerData()
    {
        super.getInnerData();

        // Before the inner object is handed out, the client-side child lists are written back into
        // it. Edits made through the list supports are therefore carried with it.
        if ( dAbstractBomItem instanceof DBomItem  )
        {
            ((DBomItem)dAbstractBomItem).setAlternateBomItems( (DAlternateBomItem[]) alternateBomItemListSupport.getInnerData() );
            ((DBomItem)dAbstractBomItem).setConsumptionPlans( (DConsumptionPlan[]) consumptionPlanListSupport.getInnerData() );
            ((DBomItem)dAbstractBomItem).setProductionPlans( (DProductionPlan[]) productionPlanListSupport.getInnerData() );
        }
        else if ( dAbstractBomItem instanceof DRuntimeBomItem  )
        {
            ((DRuntimeBomItem)dAbstractBomItem).setAlternateBomItems( (DRuntimeAlternateBomItem[]) alternateBomItemListSupport.getInnerData() );
            // The runtime plan supports can still be null when they have never been loaded. The
            // inner plans are left untouched in that case.
            if (consumptionPlanListSupport != null)
                ((DRuntimeBomItem)dAbstractBomItem).setConsumptionPlans( (DRuntimeConsumptionPlan[]) consumptionPlanListSupport.getInnerData() );
            if (productionPlanListSupport != null)
                ((DRuntimeBomItem)dAbstractBomItem).setProductionPlans( (DRuntimeProductionPlan[]) productionPlanListSupport.getInnerData() );
        }
        else
        {
            ((DTemplateBomItem)dAbstractBomItem).setAlternateBomItems( (DTemplateAlternateBomItem[]) alternateBomItemListSupport.getInnerData() );
            ((DTemplateBomItem)dAbstractBomItem).setConsumptionPlans( (DTemplateConsumptionPlan[]) consumptionPlanListSupport.getInnerData() );
            ((DTemplateBomItem)dAbstractBomItem).setProductionPlans( (DTemplateProductionPlan[]) productionPlanListSupport.getInnerData() );
        }
        // UDAs are written back last, for every kind of inner object.
        dAbstractBomItem.setUserDefinedAttributes( this.udaSupport.getInnerData() );
        return dAbstractBomItem;
    }

    /**
     * Set the inner data object contained and wrapped by the bomitem.
     *
     * @param  inner  server data object bomitem
     */
    protected void setInnerData( DBomItem inner )
    {
        setInnerData( (DAbstractBomItem) inner );
    }

    protected void setInnerData( DAbstractBomItem inner )
    {
        // The old UDA support is released only when an inner object was held before. In that case
        // initialize() had created it.
        super.setInnerData( inner );

        // cleanup inner data
        if (dAbstractBomItem != null)
        {
            udaSupport.  cleanup();
            udaSupport  = null;
        }

        // register inner data
        dAbstractBomItem = inner;

        // initialize inner data & notify listeners of refresh
        if ( dAbstractBomItem != null )
        {
            // initialize() refreshes list supports that already exist rather than replacing them,
            // so holders of those supports see the new data.
            initialize( dAbstractBomItem );
            fireRefreshed();
        }
    }

    /**
     * Internal event used to initialize BomItem.
     *
     * @param    inner The BomItem server data object wrapped
     */
    private void initialize( DAbstractBomItem inner )
    {
        // The kind of inner object (buildtime, runtime or template) decides which list support
        // classes are built. Their getInnerType must match the array casts in getInnerData.
        if ( inner instanceof DBomItem )
        {
            if (alternateBomItemListSupport == null)
                alternateBomItemListSupport = new AlternateBomItemListSupport( this, ((DBomItem)dAbstractBomItem).getAlternateBomItems() );
            else
                alternateBomItemListSupport.refresh( ((DBomItem)dAbstractBomItem).getAlternateBomItems() );
            if (consumptionPlanListSupport == null)
                consumptionPlanListSupport = new ConsumptionPlanListSupport( this, ((DBomItem)dAbstractBomItem).getConsumptionPlans() );
            else
                consumptionPlanListSupport.refresh( ((DBomItem)dAbstractBomItem).getConsumptionPlans() );
            if (productionPlanListSupport == null)
                productionPlanListSupport = new ProductionPlanListSupport( this, ((DBomItem)dAbstractBomItem).getProductionPlans() );
            else
                productionPlanListSupport.refresh( ((DBomItem)dAbstractBomItem).getProductionPlans() );
        }
        else if ( inner instanceof DRuntimeBomItem )
        {
            if (alternateBomItemListSupport == null)
                alternateBomItemListSupport = new RuntimeAlternateBomItemListSupport( this, ((DRuntimeBomItem)dAbstractBomItem).getAlternateBomItems() );
            else 
                alternateBomItemListSupport.refresh( ((DRuntimeBomItem)dAbstractBomItem).getAlternateBomItems() );
            // Runtime plans may be absent from the inner object. The supports then stay null until
            // getConsumptionPlanListSupport or getProductionPlanListSupport loads them on first
            // use.
            if (((DRuntimeBomItem)dAbstractBomItem).getConsumptionPlans() != null)
            {
                if (consumptionPlanListSupport == null)
                    consumptionPlanListSupport = new RuntimeConsumptionPlanListSupport( this, ((DRuntimeBomItem)dAbstractBomItem).getConsumptionPlans() );
                else
                    consumptionPlanListSupport.refresh( ((DRuntimeBomItem)dAbstractBomItem).getConsumptionPlans() );
            }
            if (((DRuntimeBomItem)dAbstractBomItem).getProductionPlans() != null)
            {
                if (productionPlanListSupport == null)
                    productionPlanListSupport = new RuntimeProductionPlanListSupport( this,  ((DRuntimeBomItem)dAbstractBomItem).getProductionPlans() );
                else
                    productionPlanListSupport.refresh( ((DRuntimeBomItem)dAbstractBomItem).getProductionPlans() );
            }
        }
        else
        {
            if (alternateBomItemListSupport == null)
                alternateBomItemListSupport = new TemplateAlternateBomItemListSupport( this, ((DTemplateBomItem)dAbstractBomItem).getAlternateBomItems() );
            else
                alternateBomItemListSupport.refresh( ((DTemplateBomItem)dAbstractBomItem).getAlternateBomItems() );
            if (consumptionPlanListSupport == null)
                consumptionPlanListSupport = new TemplateConsumptionPlanListSupport( this, ((DTemplateBomItem)dAbstractBomItem).getConsumptionPlans() );
            else
                consumptionPlanListSupport.refresh( ((DTemplateBomItem)dAbstractBomItem).getConsumptionPlans() );
            if (productionPlanListSupport == null)
                productionPlanListSupport = new TemplateProductionPlanListSupport( this, ((DTemplateBomItem)dAbstractBomItem).getProductionPlans() );
            else
                productionPlanListSupport.refresh( ((DTemplateBomItem)dAbstractBomItem).getProductionPlans() );
        }

        // UDA support is always rebuilt from the new inner attributes; setInnerData cleans up the
        // old one first.
        this.udaSupport = new UDAInstance( this, inner.getUserDefinedAttributes() );
    }

    /**
     * Event fired when parent is saved; forwarded to all list supports.
     */
    protected void parentSaved()
    {
        AbstractKeyedListSupport[]    allListSupports =
            new AbstractKeyedListSupport[] { alternateBomItemListSupport, consumptionPlanListSupport,
                                    productionPlanListSupport };

        // Entries can be null when runtime plans were never loaded; those entries are skipped.
        for ( int i = 0; i < allListSupports.length; i++ )
            if ( allListSupports[ i ] != null )
                allListSupports[ i ].objectSaved( null );
    }

    /**
     * Return List of children supported.
     *
     * @return  List holding the AlternateBomItems, ConsumptionPlans and ProductionPlans arrays.
     */
    @Override
    public List       getChildren()
    {
        // Each element is a whole array (alternates, consumption plans, production plans), not the
        // flattened children. Calling this loads runtime plans on first use.
        List              children    = new Vector();

        children.add( getAlternateBomItems() );
        children.add( getConsumptionPlans() );
        children.add( getProductionPlans() );

        return  children;
    }

    /**
     * Appends the objects linked to this BomItem: Part (may be null), AlternateBomItems,
     * ConsumptionPlans and ProductionPlans.
     *
     * @param linkObjects List to which the linked objects are appended.
     */
    @Override
    public void       getLinkedObject( List linkObjects )
    {
        // The part goes first and may be null. appendLinks is handed each array as a whole.
        appendLinks(linkObjects, getPart() );
        appendLinks(linkObjects, getAlternateBomItems() );
        appendLinks(linkObjects, getConsumptionPlans() );
        appendLinks(linkObjects, getProductionPlans() );
    }

    protected boolean isBuildtime()
    {
        return dAbstractBomItem instanceof DBomItem;
    }

    protected boolean isRuntime()
    {
    	return dAbstractBomItem instanceof DRuntimeBomItem;
    }

    protected boolean isTemplate()
    {
    	return dAbstractBomItem instanceof DTemplateBomItem;
    }

    //add +1 incremental name, if the same name exists
    private String generateName(Keyed keyedObjectParent, AbstractKeyedListSupport listSupport)
    {
        // Names are tried as the class name plus 1, 2, 3 and so on until the list has no object
        // with that name. For example, with ConsumptionPlan1 and ConsumptionPlan2 present, the
        // result is ConsumptionPlan3.
        final String simpleClassType = com.allevia.core.utility.Utility.stripClassName(keyedObjectParent.getClass().getName());
        int index = 1;
        while (true){
            if (listSupport.getObject(simpleClassType + index) == null)
                return simpleClassType + index;
            index++;
        }
    }

    /**
     * Fetch Part associated with this BomItem.
     */
    protected Part fetchPart()
    {
        Part part = null;

        try
        {
            // A buildtime item names its part by number and revision. A non-empty revision selects
            // that exact revision; otherwise the current part for the number is used. When both
            // are empty the result is null.
            if (isBuildtime() )
            {
                String revision = getPartRevision();
                String number = getPartNumber();
                if (revision != null && 0 < revision.length() )
                    part = getServerImpl().getPartManager().getPart( number, revision );
                else if (number != null && 0 < number.length() )
                    part = getServerImpl().getPartManager().getCurrentPart( number );
            }
            else if (isHistorical() )
            {
                // search for partkey, site
                PartFilter pf = new PartFilter(getServer());
                pf.setHistorical( true );
                pf.addSearchBy((short) 2, (short) 1, getPartKey() );
                pf.addSearchBy((short) 4, (short) 1, dAbstractBomItem.getSiteNumber() );

                List l = getServerImpl().getPartManager().getObjects( pf );
                // should be only one
                if (l != null && !l.isEmpty())
                    part = (Part)l.get(0);
            }
            else
            {
                part = (Part)  getServerImpl().getPartManager().getObject( getPartKey() );
            }
        }
        catch (AlleviaException ex)
        {
            EventLog.logException(ex, this, "fetchPart("+this.toString()+")");
        }

        return part;
    }

    /**
     * Add a new line item to the list of alternate bom items associated with
     * this bom item.  AlternateBomItems act as lookup tables of
     * acceptable components to be consumed as a trade off on the current bom item
     * being processed.
     *
     * @param partNumber Part number of alternate bom item.
     * @param partRevision Part revision (may be null)
     * @return the AlternateBomItem added to the list
     */
    public AlternateBomItem addAlternateBomItem( String partNumber, String partRevision )
    {
        // The name is generated before the child is added, so it is unique among the alternates
        // already present.
        AlternateBomItem    child           = new AlternateBomItem( this );

        child.setName( generateName(child, alternateBomItemListSupport ) );
        child.setPartNumber(partNumber );
        child.setPartRevision(partRevision );

        alternateBomItemListSupport.addObject( child );

        return  child;
    }

    /**
     * Remove the specified alternate bom item from the list.
     *
     * @param child  alternate bom item to remove.
     */
    public void removeAlternateBomItem( AlternateBomItem child )
    {
        alternateBomItemListSupport.removeObject( (Keyed) child );
    }

    /**
     * Get the specified alternate bom item from the list.
     *
     * @param key  key for alternate bom item to get.
     * @return  AlternateBomItem  alternate bom item with the matching id.
     */
    public AlternateBomItem getAlternateBomItem( long key )
    {
        return  (AlternateBomItem) alternateBomItemListSupport.getObject( key );
    }

    /**
     * Get an array of all alternate bom items held.
     *
     * @return  AlternateBomItem[]  the array of alternate bom items held.
     */
    public AlternateBomItem[] getAlternateBomItems()
    {
        return (AlternateBomItem[]) com.allevia.core.utility.Utility.toArray(AlternateBomItem.class,
                alternateBomItemListSupport.getAllObjects());
    }


    // ConsumptionPlan
    /**
     * Add a new ConsumptionPlan to the list of ConsumptionPlan currently associated with
     * the this BomItem.
     *
     * @return the ConsumptionPlan added to the list
     */
    public ConsumptionPlan addConsumptionPlan(Step step )
    {
        ConsumptionPlan     child           = new ConsumptionPlan (this );

        // rely upon default values otherwise
        child.setStep( step );
        // For runtime items, getConsumptionPlanListSupport loads the plans from the server first.
        // The generated name is then checked against the stored plans.
        child.setName( generateName(child, getConsumptionPlanListSupport()) );

        getConsumptionPlanListSupport().addObject( child );

        return  child;
    }

    /**
     * Removes a ConsumptionPlan from the list of ConsumptionPlans
     *
     * @param child  ConsumptionPlan to remove.
     */
    public void removeConsumptionPlan(ConsumptionPlan child)
    {
        getConsumptionPlanListSupport().removeObject( (Keyed) child );
    }

    /**
     * Returns a ConsumptionPlan from this BomItem
     *
     * @param key  unique key for ConsumptionPlan sought.
     * @return  ConsumptionPlan with the matching id.
     */
    public ConsumptionPlan getConsumptionPlan(long key)
    {
        return  (ConsumptionPlan) getConsumptionPlanListSupport().getObject( key );
    }

    private AbstractConsumptionPlanListSupport getConsumptionPlanListSupport()
    {
        // Lazy load for runtime items whose inner object arrived without consumption plans. When
        // loading throws, the exception is dispatched and a support is still built from whatever
        // the inner object holds.
        if ( consumptionPlanListSupport == null && isRuntime() )
        {
            // load consumption plans
            try
            {
                ((DRuntimeBomItem)dAbstractBomItem).setConsumptionPlans(
                    (DRuntimeConsumptionPlan[]) getServerImpl().getBomManager().getConsumptionPlans( dAbstractBomItem.getKey(), dAbstractBomItem.getDecimalScale() ) );
            } catch (Exception e)
            {
                EventLog.dispatchException( e, this, "getConsumptionPlanListSupport("+dAbstractBomItem.getKey()+")");
            }

            // After this point the support is non-null, so later calls skip the server round trip.
            consumptionPlanListSupport = new RuntimeConsumptionPlanListSupport( this, ((DRuntimeBomItem)dAbstractBomItem).getConsumptionPlans() );
        }
        return consumptionPlanListSupport ;
    }

    /**
     * Returns an array of ConsumptionPlans associated with this BomItem
     * @return ConsumptionPlan[]
     */
    public ConsumptionPlan[] getConsumptionPlans()
    {
        return (ConsumptionPlan[]) com.allevia.core.utility.Utility.toArray(ConsumptionPlan.class,
                getConsumptionPlanListSupport().getAllObjects());
    }

    // ProductionPlan
    /**
     * Add a new ProductionPlan to the list of ProductionPlan currently associated with
     * the this BomItem.
     *
     * @return the ProductionPlan added to the list
     */
    public ProductionPlan addProductionPlan(Step step )
    {
        ProductionPlan     child           = new ProductionPlan (this );

        // rely upon default values otherwise
        child.setStep( step );
        child.setName( generateName(child, getProductionPlanListSupport()) );

        getProductionPlanListSupport().addObject( child );

        return  child;
    }

    /**
     * Removes a ProductionPlan from the list of ProductionPlans
     *
     * @param child  ProductionPlan to remove.
     */
    public void removeProductionPlan(ProductionPlan child)
    {
        getProductionPlanListSupport().removeObject( (Keyed) child );
    }

    /**
     * Returns a ProductionPlan from this BomItem
     *
     * @param key  unique key for ProductionPlan sought.
     * @return  ProductionPlan with the matching id.
     */
    public ProductionPlan getProductionPlan(long key)
    {
        return  (ProductionPlan) getProductionPlanListSupport().getObject( key );
    }

    private AbstractProductionPlanListSupport getProductionPlanListSupport()
    {
        // Same lazy load as for consumption plans, applied to production plans.
        if ( productionPlanListSupport == null && isRuntime() )
        {
            // load production plans
            try
            {
                ((DRuntimeBomItem)dAbstractBomItem).setProductionPlans(
                    (DRuntimeProductionPlan[]) getServerImpl().getBomManager().getProductionPlans( dAbstractBomItem.getKey(), dAbstractBomItem.getDecimalScale() ) );
            } catch (Exception e)
            {
                EventLog.dispatchException( e, this, "getProductionPlanListSupport("+dAbstractBomItem.getKey()+")");
            }

            productionPlanListSupport = new RuntimeProductionPlanListSupport( this, ((DRuntimeBomItem)dAbstractBomItem).getProductionPlans() );
        }
        return productionPlanListSupport ;
    }

    /**
     * Returns an array of ProductionPlans associated with this BomItem
     * @return ProductionPlan[]
     */
    public ProductionPlan[] getProductionPlans()
    {
        return (ProductionPlan[]) com.allevia.core.utility.Utility.toArray(ProductionPlan.class,
                getProductionPlanListSupport().getAllObjects());
    }


   /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.
     *
     * @param serial String
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPart(String serial, String batch, String invoice)
    {
        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartSerial( serial );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPartNumber( getPartNumber() );
        child.setPartRevision( getPartRevision() );

        // Consumed parts are only queued in a client-side vector here. They are not attached to
        // the inner object or to the list supports.
        getToBeConsumedParts().addElement( child );

        return  child;
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.
     *
     * @param quantity double
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPart(double quantity, String batch, String invoice )
    throws Exception
    {
    	// The double is turned into a decimal at this item's scale before delegating.
    	return addConsumedPart( DataConverter.toDecimal( quantity, getDecimalScale()), batch, invoice);
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.
     *
     * @param quantity BigDecimal
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    protected ConsumedPart addConsumedPart(BigDecimal quantity, String batch, String invoice )
    throws Exception
    {
        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartQuantity( quantity );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPartNumber( getPartNumber() );
        child.setPartRevision( getPartRevision() );

        getToBeConsumedParts().addElement( child );

        return  child;
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.  Generic method that identifies both part,
     * serialized part info and quantity.
     *
     * @param partNumber String
     * @param partRevision String
     * @param quantity double
     * @param serial String
     * @param batch String
     * @param invoice String
     * @param placement String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPart(String partNumber, String partRevision, double quantity, String serial,
                                        String batch, String invoice, String placement)
    throws Exception
    {
    	return addConsumedPart( partNumber, partRevision, DataConverter.toDecimal( quantity, getDecimalScale()), serial, batch, invoice, placement);
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.  Generic method that identifies both part,
     * serialized part info and quantity.
     *
     * @param partNumber String
     * @param partRevision String
     * @param quantity BigDecimal
     * @param serial String
     * @param batch String
     * @param invoice String
     * @param placement String
     * @return ConsumedPart
     */
    protected ConsumedPart addConsumedPart(String partNumber, String partRevision, BigDecimal quantity, String serial,
                                        String batch, String invoice, String placement)
    throws Exception
    {
        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartNumber( partNumber );
        child.setPartRevision( partRevision );
        child.setPartQuantity( quantity );
        child.setPartSerial( serial );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPlacement( placement );

        getToBeConsumedParts().addElement( child );

        return  child;
    }

   /**
     * Add an existing ConsumedPart to the BomItem's parts to be consumed.
     * Null is ignored.
     *
     * @param consumedPart the consumed part to add
     */
    public void addConsumedPart(ConsumedPart consumedPart)
    {
        if (consumedPart != null ) {
            getToBeConsumedParts().addElement(consumedPart);
        }
    }

    /**
     * Add a ConsumedPart to the BomItem to be used to correct an existing entry.
     * A part already in the correction list is not added again.
     *
     * @param consumedPart the consumed part to correct
     */
    public void addCorrectConsumedPart(ConsumedPart consumedPart)
    {
        if (consumedPart != null ) {
            // indexOf relies on equals, so a part already queued for correction is neither queued
            // nor marked changed a second time.
            Vector v = getToBeCorrectedConsumedParts();
            if ( v.indexOf( consumedPart ) == -1 )
            {
                consumedPart.markChanged();
                v.addElement(consumedPart);
            }
        }
    }

    /**
     * Add a ConsumedPart to the BomItem to be used to correct an existing entry.
     *
     * @param partKey   long
     * @param quantity  double
     * @param serial    String
     * @param batch     String
     * @param invoice   String
     * @param placement String
     */
    public void addCorrectConsumedPart(long partKey, double quantity, String serial, String batch, String invoice, String placement)
    throws Exception
    {
    	addCorrectConsumedPart( partKey, DataConverter.toDecimal( quantity, getDecimalScale() ), serial, batch, invoice, placement);
    }


    /**
     * Add a ConsumedPart to the BomItem to be used to correct an existing entry.
     *   
     * @param partKey   long
     * @param quantity  BigDecimal
     * @param serial    String
     * @param batch     String
     * @param invoice   String
     * @param placement String
     */
    protected void addCorrectConsumedPart( long partKey, BigDecimal quantity, String serial, String batch, 
                                           String invoice, String placement )
	throws Exception
    {
        // The key identifies the existing consumed-part record to correct; number and revision
        // come from this item.
        ConsumedPart    child = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setKey(partKey);
        child.setPartQuantity( quantity );
        child.setPartSerial( serial );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPlacement( placement );
        child.setPartNumber( getPartNumber() );
        child.setPartRevision( getPartRevision() );
        // mark as changed
        ((DDataObject)child.getInnerData()).setModificationFlag((short) 2);

        getToBeCorrectedConsumedParts().addElement( child );
    }

    /**
     * Add a ConsumedPart to the BomItem by Part Serial.
     * Identifies the *actual* consumption
     * associated with this line item.
     * There is no quantity argument.  The specific
     * identity of a serialized part is indicative of a unique part consumption.
     *
     * @param serial String
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPartForUnit(String serial, String batch, String invoice)
    {
        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartSerial( serial );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPartNumber( getPartNumber() );
        child.setPartRevision( getPartRevision() );
        // Unit consumption is recorded by serial with no quantity set, only the consumption type.
        child.setConsumptionType((short) 2);

        getToBeConsumedParts().addElement( child );

        return  child;
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.  There is
     * no quantity argument.  The specific identity of a serialized part is indicative
     * of a unique part consumption.
     *
     * @param partNumber String
     * @param partRevision String
     * @param serial String
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPartForUnit(String partNumber, String partRevision, String serial, String batch, String invoice )
    {
    	return addConsumedPartForUnit( partNumber, partRevision, serial, batch, invoice, null);
    }


    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.  Generic method that identifies
     * Part info and serialized part info.  There is
     * no quantity argument.  The specific identity of a serialized part is indicative
     * of a unique part consumption.
     *
     * @param partNumber String
     * @param partRevision String
     * @param serial String
     * @param batch String
     * @param invoice String
     * @param placement String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPartForUnit(String partNumber, String partRevision, String serial, String batch, 
		    									String invoice, String placement )
    {
        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartSerial( serial );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPlacement( placement );
        child.setPartNumber( partNumber );
        child.setPartRevision( partRevision );
        child.setConsumptionType((short) 2);

        getToBeConsumedParts().addElement( child );

        return  child;
    }


    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.  Generic method that identifies both part,
     * tracked object type, status and quantity.
     *
     * @param lot Lot lot being consumed
     * @param quantity BigDecimal
     * @param invoice String
     * @param placement String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPartForLot(Lot lot, BigDecimal quantity, String invoice, String placement )
    throws Exception
    {
        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartBatch( lot.getName() );
        child.setPartTrackedObjectKey( lot.getKey() );
        child.setPartTrackedObjectStatusKey( lot.getTObjStatusKey() );
        child.setPartTrackedObjectType( lot.getClassType() );
        child.setPartQuantity( quantity );
        child.setPartInvoice( invoice );
        child.setPlacement( placement );
        child.setPartNumber( lot.getPartNumber() );
        child.setPartRevision( lot.getPartRevision() );
        child.setConsumptionType((short) 2);

        getToBeConsumedParts().addElement( child );

        return  child;
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.  Specific method that identifies
     * lots (tracked objects of type and quantity).
     *
     * @param quantity BigDecimal
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPartForLot(BigDecimal quantity, String batch, String invoice )
    throws Exception
    {

    	// The quantity is checked against this item's decimal scale before anything is queued.
    	AbstractClient.Utility.validateDecimalRescaling(this, "addConsumedPartForLot", quantity, getDecimalScale());

        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartQuantity( quantity );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPartNumber( getPartNumber() );
        child.setPartRevision( getPartRevision() );
        child.setConsumptionType((short) 2);

        getToBeConsumedParts().addElement( child );

        return  child;
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.
     *
     * @param quantity double
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    protected ConsumedPart addConsumedPartForLot(double quantity, String batch, String invoice )
    throws Exception
    {
    	return addConsumedPartForLot( DataConverter.toDecimal( quantity, getDecimalScale() ), batch, invoice);
    }



    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.
     *
     * @param partNumber String
     * @param partRevision String
     * @param quantity BigDecimal
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPartForLot(String partNumber, String partRevision, BigDecimal quantity, String batch, String invoice )
    throws Exception
    {
    	return addConsumedPartForLot( partNumber, partRevision, quantity, batch, invoice, null);
    }


    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.
     *
     * @param partNumber String
     * @param partRevision String
     * @param quantity double
     * @param batch String
     * @param invoice String
     * @return ConsumedPart
     */
    protected ConsumedPart addConsumedPartForLot(String partNumber, String partRevision, double quantity, String batch, String invoice )
    throws Exception
    {
    	return addConsumedPartForLot( partNumber, partRevision, DataConverter.toDecimal( quantity, getDecimalScale() ), batch, invoice);
    }

    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.  Generic method that identifies
     * lots (tracked objects of type and quantity) via the PN & PR.
     *
     * @param partNumber String
     * @param partRevision String
     * @param quantity BigDecimal
     * @param batch String
     * @param invoice String
     * @param placement String
     * @return ConsumedPart
     */
    public ConsumedPart addConsumedPartForLot(String partNumber, String partRevision, BigDecimal quantity,
                                              String batch, String invoice, String placement )
    throws Exception
    {
    	AbstractClient.Utility.validateDecimalRescaling(this, "addConsumedPartForLot", quantity, getDecimalScale());

        ConsumedPart    child           = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setPartQuantity( quantity );
        child.setPartBatch( batch );
        child.setPartInvoice( invoice );
        child.setPlacement( placement );
        child.setPartNumber( partNumber );
        child.setPartRevision( partRevision );
        child.setConsumptionType((short) 2);

        getToBeConsumedParts().addElement( child );

        return  child;
    }


    /**
     * Add a ConsumedPart to the BomItem.  Identifies the *actual* consumption
     * associated with this line item.
     *
     * @param partNumber String
     * @param partRevision String
     * @param quantity double
     * @param batch String
     * @param invoice String
     * @param placement String
     * @return ConsumedPart
     */
    protected ConsumedPart addConsumedPartForLot(String partNumber, String partRevision, double quantity,
					    					     String batch, String invoice, String placement )
    throws Exception
    {
    	return addConsumedPartForLot( partNumber, partRevision, DataConverter.toDecimal( quantity, getDecimalScale() ), batch, invoice, placement);
    }




    /**
     * Add a ConsumedPart to a remove list.  This is used to not modify the quantity
     * of the part, but to completely remove its line from the consumption.
     *
     * @param key The key associated with the ConsumedPart line item to remove completely from the list.
     */
    public void addRemoveConsumedPart(long key)
    throws Exception
    {
        ConsumedPart    child = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setKey(key);
        child.setPartQuantity(1.0);
        child.setPartNumber( getPartNumber() );
        child.setPartRevision( getPartRevision() );
        // The part is flagged deleted so the queued entry is processed as a removal of the keyed
        // record.
        child.markDeleted();

        getToBeRemovedConsumedParts().addElement( child );
    }

    /**
     * Add a ConsumedPart to a remove list.  This is used to reduce the quantity
     * of the part by the quantity indicated
     * @param key long
     * @param quantity double
     * @throws Exception
     */
    public void addRemoveConsumedPart(long key, double quantity)
    throws Exception
    {
        ConsumedPart    child = new ConsumedPart ( this );

        // rely upon default values otherwise
        child.setKey(key);
        // The quantity given is the amount to take off the keyed record, per this method's
        // contract.
        child.setPartQuantity(quantity);
        child.setPartNumber( getPartNumber() );
        child.setPartRevision( getPartRevision() );
        child.markDeleted();

        getToBeRemovedConsumedParts().addElement( child );
    }

    /**
     * Mark an existing ConsumedPart deleted and add it to the remove list.
     * Null is ignored.
     *
     * @param consumedPart the consumed part to remove
     */
    public void addRemoveConsumedPart(ConsumedPart consumedPart)
    {
        if (consumedPart != null )
        {
            consumedPart.markDeleted();
            getToBeRemovedConsumedParts().addElement(consumedPart);
        }
    }

    /**
     * clears the consumed parts array
     */
    public void clearToBeConsumedParts()
    {
        // Setting the vector to null is enough; the matching getter builds a new empty vector on
        // next use.
        m_toBeConsumedParts = null;
    }

    /**
     * clears the consumed parts to be corrected array
     */
    public void clearToBeCorrectedConsumedParts()
    {
        m_toBeCorrectedConsumedParts = null;
    }

    /**
     * clears the consumed parts to be removed array
     */
    public void clearToBeRemovedConsumedParts()
    {
        m_toBeRemovedConsumedParts = null;
    }

    /**
     * Converts the measured value to this BomItem's unit of measure, adopting the
     * value's unit and scale when none is set yet, and validates the rescaling.
     *
     * @param caller object reported on validation failure
     * @param methodName method reported on validation failure
     * @param mv value to convert
     * @return the converted value
     * @throws Exception
     */
    protected MeasuredValue convertMeasuredValue(final Keyed caller, final String methodName, final MeasuredValue mv) throws Exception
    {
        // An item with no unit adopts the value's unit and scale first. The conversion below then
        // has a target unit, and the rescale check uses the adopted scale.
        if (getUnitOfMeasure() == null || getUnitOfMeasure().length() == 0)
        {
            setUnitOfMeasure(mv.getSymbol());
            setDecimalScale(mv.getScale());
        }
        IMeasuredValue result = mv.convert(getMeasuredValueQuantity().getUnitOfMeasure());
        // The converted value must fit this item's decimal scale, or validation reports it against
        // caller and methodName.
        AbstractClient.Utility.validateDecimalRescaling(caller, methodName, result.getValue(), getDecimalScale());
        return (MeasuredValue) result;
    }

    /**
     * @return Returns the bomItemName.
     */
    public String getBomItemName()
    {
        return dAbstractBomItem.getName();
    }
    /**
     * @return  BomKey for the BillOfMaterials to which this BomItem is associated..
     */
    public long getBomKey()
    {
        return dAbstractBomItem.getBomKey();
    }

    /**
     * @return  Bills of Material status (irrelevant for Buildtime).
     */
    public String getBomStatus()
    {
        if ( isBuildtime() )
            return null;
        else if ( isRuntime() )
            return ((DRuntimeBomItem)dAbstractBomItem).getStatus();
        else
            return ((DTemplateBomItem)dAbstractBomItem).getStatus();
    }

    /**
     * @return  Bills of Material tracked mode for this BomItem; obtained either from Part (Buildtime) or from
     *      BomItem depending on implementation.
     */
    public long getBomTrackedMode()
    {
        if ( isBuildtime() )
        {
            // Buildtime items take the mode from the part. With no part found the mode is 0, which
            // isExploded treats as exploded.
            Part part = getPart();
            return part != null ? part.getBomTrackedMode() : 0L;
        }
        else if ( isRuntime() )
            return ((DRuntimeBomItem)dAbstractBomItem).getBomTrackedMode();
        else
            return ((DTemplateBomItem)dAbstractBomItem).getBomTrackedMode();
    }

    /**
     * This method returns the category that was assigned to the BomItem
     *
     * @return String
     */
    public String getCategory()
    {
        return dAbstractBomItem.getCategory();
    }

    /**
     *  This method returns the ConsumedParts parts data which contain
     *  the part quantities that this BomItem consumes.
     */
    public Vector getConsumedParts()
    {
        Vector v = new Vector();
        // only runtime bomitems have consumed parts
        if ( !isRuntime() ) return v;

        DConsumedPart[] parts = ((DRuntimeBomItem)dAbstractBomItem).getConsumedParts();
        if (parts != null && parts.length > 0) {
            for (int i = 0; i < parts.length; i++)
            {
                // Each inner record is wrapped in a new client object on every call, so changes to
                // these wrappers do not alter the vector held here.
                v.add( new com.allevia.compatibility.client.ConsumedPart( parts[i], this ) );
            }
        }

        return v;
    }

    /**
     *  Get the total, original # steps that this BomItem should be available for
     */
    public int getConsumptionDuration()
    {
        if ( isBuildtime() )
            return 0;
        else if ( isRuntime() )
            return ((DRuntimeBomItem)dAbstractBomItem).getConsumptionDuration();
        else
            return ((DTemplateBomItem)dAbstractBomItem).getConsumptionDuration();
    }

    /**
     * This method returns the consumption type that was assigned.
     */
    public String getConsumptionType()
    {
        return dAbstractBomItem.getConsumptionType();
    }

    /**
     * This method gets the decimal scale of the BomItem (how many
     * digits past the decimal to track).
     */
    public int getDecimalScale()
    {
        return dAbstractBomItem.getDecimalScale();
    }

    /**
     * This method returns the description that was assigned to the BomItem
     *
     * @return String
     */
    public String getDescription()
    {
        return dAbstractBomItem.getDescription();
    }

    /**
     * This method returns the flag whether to enforce consumption boundaries of the bomitem.
     *
     * @return boolean
     */
    public boolean getEnforceEffectiveConsumption()
    {
        return dAbstractBomItem.isEnforceEffectiveConsumption();
    }

    /**
     * This method returns the value of the lower boundary consumption quantity (used for minimum qty enforcement)
     *
     * @return The lower boundary consumption quantity.
     */
    public BigDecimal getLowerBoundaryQuantity()
    {
        return dAbstractBomItem.getLowerBoundaryQuantity();
    }

    /**
     * This method returns the maximum percent enforcement type that was assigned to the BomItem
     *
     * @return short
     */
    public short getMaxPercentEnforcementType()
    {
        return dAbstractBomItem.getMaxPercentEnforcementType();
    }

    /**
     * This method gets the unit of measure
     *
     * @return String
     */
    public String getMeasure()
    {
        return getUnitOfMeasure();
    }

    /**
     * This method returns the value of the Lower Boundary Quantity as a MeasuredValue.
     *
     * @return MeasuredValue
     */
    public MeasuredValue getMeasuredValueLowerBoundaryQuantity()
    {
        return toMeasuredValue(dAbstractBomItem.getLowerBoundaryQuantity(), dAbstractBomItem.getDecimalScale(), dAbstractBomItem.getUnitOfMeasure());
    }

    /**
     * This method returns the quantity as a MeasuredValue.
     *
     * @return MeasuredValue
     */
    public MeasuredValue getMeasuredValueQuantity()
    {
        return toMeasuredValue(dAbstractBomItem.getQuantity(), dAbstractBomItem.getDecimalScale(), dAbstractBomItem.getUnitOfMeasure());
    }

    /**
     * This method returns the value of the Upper Boundary Quantity as a MeasuredValue.
     *
     * @return MeasuredValue
     */
    public MeasuredValue getMeasuredValueUpperBoundaryQuantity()
    {
        return toMeasuredValue(dAbstractBomItem.getUpperBoundaryQuantity(), dAbstractBomItem.getDecimalScale(), dAbstractBomItem.getUnitOfMeasure());
    }

    /**
     * This method returns the quantity of the matrixed part (as a precise quantity)
     *
     * @return BigDecimal
     */
    public BigDecimal getPreciseQuantity()
    {
        return dAbstractBomItem.getQuantity();
    }

    /**
     * This method returns the quantity of the Bom item that has been consumed
     * (null for buildtime).
     *
     * @return BigDecimal The amount of this part which has been consumed.
     */
    public BigDecimal getPreciseQuantityConsumed()
    {
        if (isBuildtime() )
            return null;
        else if (isRuntime() )
            return ((DRuntimeBomItem)dAbstractBomItem).getQuantityConsumed();
        else
            return ((DTemplateBomItem)dAbstractBomItem).getQuantityConsumed();
    }

    /**
     * This method returns the processing type that was assigned
     * to the BomItem.
     *
     * @return short
     */
    public short getProcessingType()
    {
        return dAbstractBomItem.getProcessingType();
    }

    /**
     * This method returns the quantity of the matrixed part
     *
     * @return float
     */
    public float getQuantity()
    {
        BigDecimal qty = dAbstractBomItem.getQuantity();
        // A missing quantity is read as zero rather than throwing.
        if (qty == null) {
            qty = DataConverter.toDecimal(0.0, getDecimalScale());
        }
        return qty.floatValue();
    }

    /**
     * This method returns the quantity of the Bom item that has been consumed.
     *
     * @return float The amount of this part which has been consumed.
     */
    public float getQuantityConsumed()
    {
        BigDecimal qtyConsumed = getPreciseQuantityConsumed();
        if (qtyConsumed == null) {
            qtyConsumed = DataConverter.toDecimal(0.0, getDecimalScale());
        }
        return qtyConsumed.floatValue();
    }

    /**
     * Get the parent of this object.  If no parent is set, the parent
     * BillOfMaterials is looked up and set.
     *
     * @return  The Categorical representing the parent.
     */
    @Override
	public Categorical getParent()
    {
        // The parent is looked up and cached on first access. Template items stay without a parent
        // because their BillOfMaterials lookup yields null.
        if ( super.getParent() == null )
            setParent( getParentBillOfMaterials() );

        return super.getParent();
    }

    /**
     * Fetch the BillOfMaterials associated with this BomItem.
     */
    public BillOfMaterials getParentBillOfMaterials()
    {
        BillOfMaterials bom = null;
        try
        {
            // Buildtime and runtime BOMs come from different managers; template items have no BOM
            // lookup.
            if ( isBuildtime() )
                bom = getServerImpl().getBomManager().getBillOfMaterials( dAbstractBomItem.getBomKey() );
            else if ( isRuntime() )
                bom = getServerImpl().getTBomManager().getBillOfMaterials( dAbstractBomItem.getBomKey() );
            else
                bom = null;
        }
        catch (AlleviaException ex)
        {
            EventLog.logException(ex, this, "getParentBillOfMaterials("+this.toString()+")");
        }

        return bom;
    }

    /**
     * @return Associated Part or null if not associated.
     */
    public Part getPart()
    {
        // The part is fetched once and cached. setPartNumber and setPartRevision clear the cache
        // for buildtime items.
        if ( part == null )
            part = fetchPart();
        return part;
    }

    /**
     * For runtime & template Bom Items this indicates the type associated with
     * the BomItem.  For buildtime, the type is computed based on the PartRevision.
     */
    public short getPartAssociationType()
    {
        if ( dAbstractBomItem instanceof DRuntimeBomItem )
            return ((DRuntimeBomItem)dAbstractBomItem).getPartAssociationType();
        else if ( dAbstractBomItem instanceof DTemplateBomItem )
            return ((DTemplateBomItem)dAbstractBomItem).getPartAssociationType();
        else
            // rather than call fetchPart, just return type based on revision!
            return ((getPartRevision() == null || 0 == getPartRevision().length() )) ?
                                                (short) 0 : (short) 1;
    }

    /**
     * @return BillOfMaterials associated with the Part referenced via this
     *      bom item (or null if n/a)
     */
    public BillOfMaterials getPartBillOfMaterials()
    throws AlleviaException
    {
        BillOfMaterials bom = null;
        if ( isBuildtime() )
        {
            Part part = getPart();
            if ( part != null )
                bom = part.getBillOfMaterials();
        }
        else if ( isRuntime() )
        {
            bom = getServerImpl().getTBomManager().getBillOfMaterials(
                    ((DRuntimeBomItem)dAbstractBomItem).getPartTBomKey() );
        }
        else
            return null;

        return bom;
    }

    /**
     * Return the part key.  Stored in inner data only for runtime & template.
     * For buildtime, the key of the part found via the number & revision stored herein is
     * returned, or 0 if no part is found.
     */
    public long getPartKey()
    {
        if ( isBuildtime() )
        {
            if ( part == null )
                part = fetchPart();
            // 0 stands for "no part found".
            return part != null ? part.getPartKey() : 0;
        }
        else if ( isRuntime() )
            return ((DRuntimeBomItem)dAbstractBomItem).getPartKey();
        else
            return ((DTemplateBomItem)dAbstractBomItem).getPartKey();
    }

    /**
     * This method returns the part number of the matrixed part
     *
     * @return String
     */
    public String getPartNumber()
    {
        return dAbstractBomItem.getPartNumber();
    }

    /**
     * This method returns the part revision of the matrixed part
     *
     * @return String
     */
    public String getPartRevision()
    {
        return dAbstractBomItem.getPartRevision();
    }

    /**
     * This method returns the reference designators that were associated with this
     * BomItem.
     *
     * @return String
     */
    public String getReferenceDesignators()
    {
        return dAbstractBomItem.getReferenceDesignators();
    }

    /**
     * This method returns the key values for the reference designators that were
     * associated with the BomItem.
     *
     * @return long The key value for the reference designators.
     */
    public long getReferenceDesignatorsKey()
    {
        return dAbstractBomItem.getReferenceDesignatorsKey();
    }

    /**
     *  Get the # steps remaining for consumption availability
     */
    public int getRemainingConsumptionDuration()
    {
        if ( isBuildtime() )
            return 0;
        else if ( isRuntime() )
            return ((DRuntimeBomItem)dAbstractBomItem).getRemainingConsumptionDuration();
        else
            return ((DTemplateBomItem)dAbstractBomItem).getRemainingConsumptionDuration();
    }

    /**
     * This method returns the BillOfMaterials replacement type that was
     * assigned to this BomItem.
     *
     * @return short
     */
    public short getReplacementType()
    {
        return dAbstractBomItem.getReplacementType();
    }

    public Vector getToBeConsumedParts()
    {
        if (m_toBeConsumedParts == null) {
            m_toBeConsumedParts = new Vector();
        }

        return m_toBeConsumedParts;
    }

    public Vector getToBeCorrectedConsumedParts()
    {
        if (m_toBeCorrectedConsumedParts == null) {
            m_toBeCorrectedConsumedParts = new Vector();
        }

        return m_toBeCorrectedConsumedParts;
    }

    public Vector getToBeRemovedConsumedParts()
    {
        if (m_toBeRemovedConsumedParts == null) {
            m_toBeRemovedConsumedParts = new Vector();
        }

        return m_toBeRemovedConsumedParts;
    }

    /**
     * This method returns the unit of measure that was assigned to the BomItem.
     *
     * @return String
     */
    public String getUnitOfMeasure()
    {
        return dAbstractBomItem.getUnitOfMeasure();
    }

    /**
     * This method returns the value of the upper boundary consumption quantity (used for maximum qty enforcement).
     *
     * @return The upper boundary consumption quantity.
     */
    public BigDecimal getUpperBoundaryQuantity()
    {
        return dAbstractBomItem.getUpperBoundaryQuantity();
    }

    /**
     * Trackable Mode configuration.
     * Exploded indicates an explosion of subcomponents
     */
    public boolean  isExploded()
    {

        // Modes as used here: 0 exploded, 1 unexploded, 2 tracked.
        return getBomTrackedMode() == 0L;
    }

    /**
     * Records consumption against this bom item's part.
     */
    public boolean isRecordConsumption()
    {
        return dAbstractBomItem.isRecordConsumption();
    }

    /**
     * Indicates whether or not the Bom participates in consumption tracking.
     */
    public boolean isTrack()
    {
        return m_track;
    }

    /**
     * Trackable Mode configuration.
     * Tracked indicates an explosion of subcomponents which require trackability.
     */
    public boolean  isTracked()
    {
        return getBomTrackedMode() == 2L;
    }

    /**
     * Trackable Mode configuration.
     * UnExploded indicates no explosion of subcomponents
     */
    public boolean  isUnexploded()
    {
        return getBomTrackedMode() == 1L;
    }

    /**
     * Sets the key of the BillOfMaterials to which this BomItem belongs.
     */
    protected void setBomKey( long bomKey )
    {
        long oldBomKey = getBomKey();
        dAbstractBomItem.setBomKey( bomKey );
        firePropertyChange("bomKey", oldBomKey, getBomKey());
    }

    /**
     * This method sets the BomItem's name; null or blank names are ignored.
     *
     * @param bomItemName The BomItem's name.
     */
    public void setBomItemName(String bomItemName )
    {
    	// Null or blank names are ignored, so a BomItem always keeps its last non-blank name.
    	if (bomItemName != null && bomItemName.trim().length() >0 )
    	{
    		String old = getBomItemName();
    		dAbstractBomItem.setName(bomItemName );
    		firePropertyChange("bomItemName", old, getName());
    	}
    }

   /**
     * This method sets the BomItem's name; null or blank names are ignored.
     *
     * @param bomItemName The BomItem's name.
     */
    @Override
    public void setName( String bomItemName )
    {
    	if (bomItemName != null && bomItemName.trim().length() >0 )
        {
            String old = getBomItemName();
            dAbstractBomItem.setName(bomItemName );
            firePropertyChange("name", old, getName());
        }
    }

   /**
     * This method sets the Category that was assigned to the BomItem
     *
     * @param category The BomItem Category.
     */
    public void setCategory(String category )
    {
        String old = getCategory();
        dAbstractBomItem.setCategory(category );
        firePropertyChange("bomItemCategory", old, getCategory());
    }

   /**
     * This method sets the Description that was assigned to the BomItem.
     *
     * @param description The BomItem Description
     */
    public void setDescription(String description )
    {
        String old = getDescription();
        dAbstractBomItem.setDescription(description );
        firePropertyChange("bomItemDescription", old, getDescription());
    }


   /**
     * This method can be used to set the decimal scale (number of
     * digits after the point to track).
     *
     * @param decimalScale (int) The decimal scale (number of digits after the point
     * to track).
     */
    public void setDecimalScale(int decimalScale )
    {
        int old = getDecimalScale();
        dAbstractBomItem.setDecimalScale(decimalScale );
        firePropertyChange("decimalScale", old, decimalScale );
    }

    /**
     * @return This method reports whether or not bomitem consumption is enforced based
     *      on its effective dates.
     */
    public boolean isEnforceEffectiveConsumption()
    {
        return dAbstractBomItem.isEnforceEffectiveConsumption();
    }


   /**
     * This method sets whether or not bomitem consumption is enforced based
     * on its effective dates.
     * @param enforceEffectiveConsumption boolean
     *
     */
    public void setEnforceEffectiveConsumption(boolean enforceEffectiveConsumption )
    {
        boolean old = isEnforceEffectiveConsumption();
        dAbstractBomItem.setEnforceEffectiveConsumption(enforceEffectiveConsumption );
        firePropertyChange("enforceEffectiveConsumption", old, isEnforceEffectiveConsumption());
    }

   /**
     * This method can be used to set the lower boundary consumption quantity (used for minimum qty enforcement).
     *
     * @param lowerBoundaryQuantity . The lower boundary quantity (used for minimum qty enforcement).
     */
    public void setLowerBoundaryQuantity(BigDecimal lowerBoundaryQuantity )
    throws Exception
    {
    	AbstractClient.Utility.validateDecimalRescaling(this, "setLowerBoundaryQuantity", lowerBoundaryQuantity, getDecimalScale());
        BigDecimal old = getLowerBoundaryQuantity();
        dAbstractBomItem.setLowerBoundaryQuantity(lowerBoundaryQuantity );
        firePropertyChange("lowerBoundaryQuantity", old, getLowerBoundaryQuantity());
    }

   /**
     * This method can be used to set the Maximum Percent
     * Enforcement type that was assigned to the BomItem.
     *
     * @param maxPercentEnforcementType The BomItem max percent enforcement type.
     */
    public void setMaxPercentEnforcementType(short maxPercentEnforcementType )
    {
        short old = getMaxPercentEnforcementType();
        dAbstractBomItem.setMaxPercentEnforcementType(maxPercentEnforcementType );
        firePropertyChange("maxPercentEnforcementType", old, getMaxPercentEnforcementType());
    }

   /**
     * This method can be used to set the unit of measure that was assigned to the BomItem.
     *
     * @param measure The BomItem Unit of measure.
     */
    public void setMeasure( String measure)
    {
        setUnitOfMeasure(measure);
    }

   /**
     * This method sets the Lower Boundary Quantity allowing the value to be set as a MeasuredValue.
     *
     * @param mv The BomItem Lower Boundary Quantity.
     */
    public void setMeasuredValueLowerBoundaryQuantity(MeasuredValue mv )
    throws Exception
    {
    	if (mv != null) {
	    	BigDecimal old = getLowerBoundaryQuantity();
	    	MeasuredValue result = convertMeasuredValue(this, "setMeasuredValueLowerBoundaryQuantity", mv);
	        dAbstractBomItem.setLowerBoundaryQuantity(result.getValue());
	        firePropertyChange("lowerBoundaryQuantity", old, getLowerBoundaryQuantity());
    	}
    }

   /**
     * This method sets the Quantity allowing the value to be set as a MeasuredValue.
     *
     * @param mv The BomItem Quantity.
     */
    public void setMeasuredValueQuantity(MeasuredValue mv )
    throws Exception
    {
    	if (mv != null) {
	    	MeasuredValue old = toMeasuredValue(getPreciseQuantity(), getDecimalScale(), getUnitOfMeasure());
	    	MeasuredValue result = convertMeasuredValue(this, "setMeasuredValueQuantity", mv);
	        dAbstractBomItem.setQuantity(result.getValue());
	        // The new value reported is the caller's mv as passed in, before conversion to this
	        // item's unit.
	        firePropertyChange("quantity", old, mv);
    	}
    }

   /**
     * This method sets the Upper Boundary Quantity allowing the value to be set as a MeasuredValue.
     *
     * @param mv The BomItem Upper Boundary Quantity.
     */
    public void setMeasuredValueUpperBoundaryQuantity(MeasuredValue mv )
    throws Exception
    {
    	if (mv != null) {
	    	BigDecimal old = getUpperBoundaryQuantity();
	    	MeasuredValue result = convertMeasuredValue(this, "setMeasuredValueUpperBoundaryQuantity", mv);
	        dAbstractBomItem.setUpperBoundaryQuantity(result.getValue());
	        firePropertyChange("upperBoundaryQuantity", old, getUpperBoundaryQuantity());
    	}
    }

   /**
     * This method can be used to set the part number associated
     * with the BomItem.  This method should not be used once
     * a part number is saved into the database.
     *
     * @param partNumber The part number for the matrixed Part assigned to the BomItem
     */
    public void setPartNumber( String partNumber )
    {

        // The cached part was found through the old number, so it is dropped and fetched again on
        // next use.
        if (isBuildtime() )
            part = null;

        String old = getPartNumber();
        dAbstractBomItem.setPartNumber(partNumber );
        firePropertyChange("partNumber", old, getPartNumber());
    }

   /**
     * This method can be used to set the part revision.
     * associated with the BomItem.  This method should not be used once
     * the part number is saved into the database-a part might not exist
     * for the reference revision previously set.
     *
     * @param partRevision The part revision for the matrixed Part assigned to the BomItem
     */
    public void setPartRevision(String partRevision )
    {
        if (isBuildtime() )
            part = null;

        String old = getPartRevision();
        dAbstractBomItem.setPartRevision(partRevision );
        firePropertyChange("partRevision", old, getPartRevision());
    }

   /**
     * This method can be used to set the quantity to use for the matrixed
     * part associated with the BomItem as a precise quantity.
     *
     * @param quantity The quantity of the matrixed Part for this BomItem
     */
    public void setPreciseQuantity(BigDecimal quantity )
    throws Exception
    {
    	AbstractClient.Utility.validateDecimalRescaling(this, "setPreciseQuantity", quantity, getDecimalScale());
        BigDecimal old = getPreciseQuantity();
        dAbstractBomItem.setQuantity(quantity );
        firePropertyChange("quantity", old, getPreciseQuantity());
    }

   /**
     * This method can be used to set the Process Type that was assigned to the
     * BomItem.
     *
     * @param processingType The BomItem Process type.
     */
    public void setProcessingType(short processingType )
    {
        short old = getProcessingType();
        dAbstractBomItem.setProcessingType(processingType );
        firePropertyChange("processingType", old, getProcessingType());
    }

   /**
     * This method can be used to set the quantity to use for the matrixed
     * part associated with the BomItem.
     *
     * @param quantity The quantity of the matrixed Part for this BomItem
     */
    public void setQuantity(BigDecimal quantity )
    throws Exception
    {
    	AbstractClient.Utility.validateDecimalRescaling(this, "setQuantity", quantity, getDecimalScale());
        BigDecimal old = getPreciseQuantity();
        dAbstractBomItem.setQuantity(quantity );
        firePropertyChange("quantity", old, getPreciseQuantity());
    }

   /**
     * This method can be used to set the quantity to use for the matrixed
     * part associated with the BomItem.
     *
     * @param quantity The quantity of the matrixed Part for this BomItem
     */
    public void setQuantity(float quantity )
    throws Exception
    {
		setQuantity( DataConverter.toDecimal(quantity, getDecimalScale() ));
    }

    /**
     * Maintains client cache state on AsBuilt BomItems only.
     */
    public void setQuantityConsumed(BigDecimal quantityConsumed )
    throws Exception
    {
		// Only runtime inner objects carry a consumed quantity. Other kinds throw before any
		// validation.
		if (isBuildtime() || isTemplate())
			throw new RuntimeException( "setQuantityConsumed only valid on As-built (Runtime) Bom Items.");

		AbstractClient.Utility.validateDecimalRescaling(this, "setQuantityConsumed", quantityConsumed, getDecimalScale());

		float old = getQuantityConsumed();
		((DRuntimeBomItem)dAbstractBomItem).setQuantityConsumed(quantityConsumed );
		firePropertyChange("quantityConsumed", old, getQuantityConsumed());
	}

   /**
     * This method can be used to set the consumed quantity of the matrixed
     * part associated with the BomItem.
     *
     * @param quantityConsumed The consumed quantity of the matrixed Part for this BomItem
     */
    public void setQuantityConsumed(float quantityConsumed )
    throws Exception
    {
		setQuantityConsumed( DataConverter.toDecimal(quantityConsumed, getDecimalScale() ));
    }

   /**
     * This method sets whether or not bomitem consumption is recorded
     *
     * @param recordConsumption boolean
     */
    public void setRecordConsumption(boolean recordConsumption )
    {
        boolean old = isRecordConsumption();
        dAbstractBomItem.setRecordConsumption(recordConsumption );
        firePropertyChange("recordConsumption", old, isRecordConsumption());
    }

   /**
     * This method can be used to set the Reference Designators that
     * were assigned to the BomItem.
     *
     * @param designators The BomItem Reference Designators
     */
    public void setReferenceDesignators(String designators )
    {
        String old = getReferenceDesignators();
        dAbstractBomItem.setReferenceDesignators(designators );
        firePropertyChange("referenceDesignators", old, getReferenceDesignators());
    }

    /**
     * This method can be used to set the replacement type that was
     * assigned to the BomItem.
     *
     * @param replacementType The BomItem replacement type.
     */
    public void setReplacementType(short replacementType )
    {
        short old = getReplacementType();
        dAbstractBomItem.setReplacementType(replacementType );
        firePropertyChange("replacementType", old, getReplacementType());
    }

    /**
     *  Replaces the runtime inner consumed parts with the inner data of the
     *  given ConsumedPart objects (null when the vector is null or empty).
     *
     * @param parts java.util.Vector
     */
    protected void setConsumedParts(java.util.Vector parts)
    {
        DConsumedPart[] p = null;

        // A null or empty vector clears the runtime inner array to null rather than to an empty
        // array.
        if (parts != null && parts.size() > 0) {
            p = (DConsumedPart[]) Array.newInstance(DConsumedPart.class, parts.size());
            int i = 0;
            ListIterator li = parts.listIterator();
            while (li.hasNext()) {
                com.allevia.compatibility.client.ConsumedPart part =
                    (com.allevia.compatibility.client.ConsumedPart) li.next();
                p[i++] = (DConsumedPart) part.getInnerData();
            }
        }

        ((DRuntimeBomItem)dAbstractBomItem).setConsumedParts( p );
    }

    /**
     * This method can be used to set the consumption type that was
     * assigned to the BomItem.
     *
     * @param consumptionType The BomItem consumption type.
     */
    public void setConsumptionType(String consumptionType )
    {
        String old = getConsumptionType();
        dAbstractBomItem.setConsumptionType(consumptionType );
        firePropertyChange("consumptionType", old, consumptionType );
    }

   /**
     * This method can be used to set the unit of measure that
     * was assigned to the BomItem.
     *
     * @param unitOfMeasure The BomItem Unit of measure.
     */
    public void setUnitOfMeasure(String unitOfMeasure )
    {
        String old = getUnitOfMeasure();
        dAbstractBomItem.setUnitOfMeasure(unitOfMeasure );
        firePropertyChange("unitOfMeasure", old, getUnitOfMeasure());
    }

   /**
     * This method can be used to set the upper boundary consumption quantity (used for maximum qty enforcement).
     *
     * @param upperBoundaryQuantity The upper boundary quantity (used for maximum qty enforcement).
     */
    public void setUpperBoundaryQuantity(BigDecimal upperBoundaryQuantity )
    throws Exception
    {
    	AbstractClient.Utility.validateDecimalRescaling(this, "setUpperBoundaryQuantity", upperBoundaryQuantity, getDecimalScale());
        BigDecimal old = getUpperBoundaryQuantity();
        dAbstractBomItem.setUpperBoundaryQuantity(upperBoundaryQuantity );
        firePropertyChange("upperBoundaryQuantity", old, getUpperBoundaryQuantity());
    }

    /**
     * Mark all mod flags and forward notifications to children.
     */
    @Override
	protected void markUnchanged()
    {
        super.markUnchanged();
        // UDA support can be null after setInnerData(null).
        if ( udaSupport != null )
            udaSupport.markUnchanged();
    }

    /**
     * Return string representation of this bomitem.
     *
     * @return  the name of this bomitem
     */
    @Override
	public String toString()
    {
        return getName();
    }

    class TemplateProductionPlanListSupport extends AbstractProductionPlanListSupport
    {
        TemplateProductionPlanListSupport( AbstractClient owner, DTemplateProductionPlan[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DTemplateProductionPlan.class;
        }
    }
    class RuntimeProductionPlanListSupport extends AbstractProductionPlanListSupport
    {
        RuntimeProductionPlanListSupport( AbstractClient owner, DRuntimeProductionPlan[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DRuntimeProductionPlan.class;
        }
    }

    class ProductionPlanListSupport extends AbstractProductionPlanListSupport
    {
        ProductionPlanListSupport( AbstractClient owner, DProductionPlan[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DProductionPlan.class;
        }
    }

    abstract class AbstractProductionPlanListSupport extends AbstractKeyedListSupport
    {
        AbstractProductionPlanListSupport( AbstractClient owner, DAbstractProductionPlan[] inners )
        {
            super( owner, inners);
        }

        /**
         * The list supports convert between client objects and inner data objects. fromInnerData
         * wraps with this BomItem as owner.
         */
        @Override
		protected Object toInnerData( Object object )
        {
            return ((ProductionPlan ) object).getInnerData();
        }

        @Override
		protected Object fromInnerData( Object object )
        {
            return new ProductionPlan ( (DAbstractProductionPlan) object,
                                              (BomItem) owner );
        }
    }

    class TemplateConsumptionPlanListSupport extends AbstractConsumptionPlanListSupport
    {
        TemplateConsumptionPlanListSupport( AbstractClient owner, DTemplateConsumptionPlan[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DTemplateConsumptionPlan.class;
        }
    }
    class RuntimeConsumptionPlanListSupport extends AbstractConsumptionPlanListSupport
    {
        RuntimeConsumptionPlanListSupport( AbstractClient owner, DRuntimeConsumptionPlan[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DRuntimeConsumptionPlan.class;
        }
    }

    class ConsumptionPlanListSupport extends AbstractConsumptionPlanListSupport
    {
        ConsumptionPlanListSupport( AbstractClient owner, DConsumptionPlan[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DConsumptionPlan.class;
        }
    }

    abstract class AbstractConsumptionPlanListSupport extends AbstractKeyedListSupport
    {
        AbstractConsumptionPlanListSupport( AbstractClient owner, DAbstractConsumptionPlan[] inners )
        {
            super( owner, inners);
        }

        @Override
		protected Object toInnerData( Object object )
        {
            return ((ConsumptionPlan) object).getInnerData();
        }

        @Override
		protected Object fromInnerData( Object object )
        {
            return new ConsumptionPlan ( (DAbstractConsumptionPlan) object,
                                              (BomItem) owner );
        }
    }

    class TemplateAlternateBomItemListSupport extends AbstractAlternateBomItemListSupport
    {
        TemplateAlternateBomItemListSupport( AbstractClient owner, DTemplateAlternateBomItem[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DTemplateAlternateBomItem.class;
        }
    }
    class RuntimeAlternateBomItemListSupport extends AbstractAlternateBomItemListSupport
    {
        RuntimeAlternateBomItemListSupport( AbstractClient owner, DRuntimeAlternateBomItem[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DRuntimeAlternateBomItem.class;
        }
    }
    class AlternateBomItemListSupport extends AbstractAlternateBomItemListSupport
    {
        AlternateBomItemListSupport( AbstractClient owner, DAlternateBomItem[] inners )
        {
            super( owner, inners);
        }
        @Override
		protected Class getInnerType()
        {
            return DAlternateBomItem.class;
        }
    }

    abstract class AbstractAlternateBomItemListSupport extends AbstractKeyedListSupport
    {
        AbstractAlternateBomItemListSupport( AbstractClient owner, DAbstractAlternateBomItem[] inners )
        {
            super( owner, inners);
        }

        @Override
		protected Object toInnerData( Object object )
        {
            return ((AlternateBomItem) object).getInnerData();
        }

        @Override
		protected Object fromInnerData( Object object )
        {
            return new AlternateBomItem ( (DAbstractAlternateBomItem) object,
                                              (BomItem) owner );
        }
    }
    
    /**
     * A utility class that will give the corrected list of consumed parts in a bomitem 
     */
    static class DConsumedPartSupport
    {
        /**
         * Merges a consumed part into a runtime item's inner array by part key, falling back to
         * appending.
         */
        protected static void addOrUpdate(DRuntimeBomItem item, ConsumedPart consumedPart)
        {
            final DConsumedPart[] dParts = item.getConsumedParts();
            boolean isModified = false;
            final DConsumedPart dConsumedPart = (DConsumedPart) consumedPart.getInnerData();
            final BigDecimal quantityToBeConsumed = dConsumedPart.getPartQuantity();
            final long consumedPartKey = dConsumedPart.getPartKey();
            // Only the first inner entry whose part key matches is updated. Its quantity is
            // replaced by the new quantity, not added to it. When no entry matches, the part is
            // appended through add().
            for (int i = 0; dParts != null && i < dParts.length; i++)
            {
                final DConsumedPart dPart = dParts[i];
                if (dPart.getPartKey() == consumedPartKey)
                {
                    isModified = true;
                    dPart.setPartQuantity(quantityToBeConsumed);
                    break;
                }
            }
            if (!isModified)
            {
                // consumed part not modified... so add
                add(item, consumedPart);
            }
        }

        /**
         * Add the inner consumed parts "record" into the data object (bomItem).
         *
         * @param   item           the DBomItem
         * @param   consumedPart   the consumed part to be added
         */
        protected static void add(DRuntimeBomItem item, ConsumedPart consumedPart)
        {
            final DConsumedPart[] dParts = item.getConsumedParts();
            final DConsumedPart dPart = (DConsumedPart) consumedPart.getInnerData();

            // need to add... alloc new array w/ +1 space & copy existing data
            final int partLocation;
            final DConsumedPart[] newConsumedParts;
            if (dParts != null)
            {
                // Arrays are fixed length, so a new array one slot longer is built and the old
                // entries are copied in. For example, 3 existing parts give a 4-slot array, and
                // the new part goes at index 3.
                newConsumedParts = (DConsumedPart[]) Array.newInstance(DConsumedPart.class, dParts.length + 1);
                System.arraycopy(dParts, 0, newConsumedParts, 0, dParts.length);
                partLocation = dParts.length;
            }
            else
            {
                // With no existing array, the new part becomes the only element at index 0.
                newConsumedParts = (DConsumedPart[]) Array.newInstance(DConsumedPart.class, 1);
                partLocation = 0;
            }
            newConsumedParts[partLocation] = dPart;

            // The grown array replaces the item's array; the old array is not changed.
            item.setConsumedParts(newConsumedParts);
        }

        /**
         * Remove the inner consumed parts "record" from the data object (bomItem).
         *
         * @param   item           the DBomItem
         * @param   consumedPart   the consumed part to be removed
         */
        protected static void remove(DRuntimeBomItem item, ConsumedPart consumedPart)
        {
            final DConsumedPart[] dParts = item.getConsumedParts();
            final DConsumedPart dPart = (DConsumedPart) consumedPart.getInnerData();
            final long consumedPartKey = dPart.getPartKey();
            for (int i = 0; i < dParts.length; i++)
            {
                DConsumedPart p = dParts[i];
                // Only the first entry with the same part key and a quantity above zero is
                // affected. Entries already at zero are skipped, so repeated removals move on to
                // the next positive entry with that key.
                if (p.getPartKey() == consumedPartKey && p.getPartQuantity().floatValue() > 0.0)
                {
                    // after a "negative" correction (adding a ConsumedPart with a negative
                    // quantity) the consumed part quantity is already zero; the quantity
                    // is simply set here as well.
                    p.setPartQuantity(dPart.getPartQuantity());
                    break;
                }
            }
        }

        /**
         * correct the inner consumed parts "record" from the data object (bomItem).
         *
         * @param   item           the DBomItem
         * @param   consumedPart   the consumed part to be corrected
         */
        protected static void correct(DRuntimeBomItem item, ConsumedPart consumedPart)
        {
            final DConsumedPart[] dParts = item.getConsumedParts();
            final DConsumedPart dPart = (DConsumedPart) consumedPart.getInnerData();
            final long partKey = dPart.getPartKey();
            for (int i = 0; i < dParts.length; i++)
            {
                final DConsumedPart d = dParts[i];
                // The first entry with a matching part key takes the corrected values. Its key is
                // left as is, so the record keeps its identity.
                if (d.getPartKey() == partKey)
                {
                    // overwrite critical, maintenance attributes of the part
                    // but not the key
                    d.setPartQuantity(dPart.getPartQuantity());
                    d.setPartSerial(dPart.getPartSerial());
                    d.setPartBatch(dPart.getPartBatch());
                    d.setPartInvoice(dPart.getPartInvoice());
                    d.setPlacement(dPart.getPlacement());
                    d.setPartNumber(dPart.getPartNumber());
                    d.setPartRevision(dPart.getPartRevision());
                    break;
                }
            }
        }
    }
}
