/*
 * Client view of one ECO delta entry. It wraps a DECODelta and exposes its type code, the original
 * and revised BOM items and the consumed parts the change removes. initialize turns the data
 * object's raw items and parts into client objects through ManagerSupport, and setInnerData clears
 * and rebuilds them whenever the data is replaced.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DConsumedPart;
import com.allevia.plantops.common.dataobjects.DECODelta;

import java.util.Vector;

public class ECODelta
    extends AbstractClient
{
    /**
     * Values that the isItem predicates compare against getDeltaType; the short constants are
     * widened to int for the comparison.
     */
    public static final short ITEM_TYPE_ADDED               = 0;
    public static final short ITEM_TYPE_DELETED             = 1;
    public static final short ITEM_TYPE_MODIFIED            = 2;
    public static final short ITEM_TYPE_MODIFIED_ALTERNATE  = 3;
    public static final short ITEM_TYPE_UNKNOWN             = 4;

    private DECODelta decoDelta;
    private BomItem originalBomItem = null;
    private Vector removedConsumedParts = null;
    private BomItem revisedBomItem = null;

    protected ECODelta (DECODelta dECODelta, Server server)
    {
        super (dECODelta, server);
        this.decoDelta = dECODelta;
        initialize ();
    }

    public boolean isHistorical ()
    {
        // Fixed answers that do not depend on the wrapped data.
        return false;
    }

    public boolean isAudit ()
    {
        return false;
    }

    public String getName ()
    {
        // Neither a name nor a class type is provided; both always return null.
        return null;
    }

    public String getClassType ()
    {
        return null;
    }

    protected Object getInnerData ()
    {
        // The wrapped delta is returned directly, without consulting the superclass.
        return decoDelta;
    }

    /**
     * Re-running initialize only overwrites fields whose source is non-null, so the BOM items and
     * parts from the previous data are cleared first.
     */
    protected void setInnerData (DECODelta dECODelta)
    {
        super.setInnerData (dECODelta);
        decoDelta = dECODelta;
        originalBomItem = null;
        revisedBomItem = null;
        removedConsumedParts = null;
        initialize ();
    }

    private void initialize ()
    {
        if (decoDelta.getOriginalBomItem () != null)
            originalBomItem =
                ManagerSupport.createBomItem (decoDelta.getOriginalBomItem (),
                                              getServer ());

        if (decoDelta.getRevisedBomItem () != null)
            revisedBomItem =
                ManagerSupport.createBomItem (decoDelta.getRevisedBomItem (),
                                              getServer ());

        if (decoDelta.getRemovedConsumedParts () != null)
        {
            DConsumedPart[] dConsumedParts =
                decoDelta.getRemovedConsumedParts ();
            removedConsumedParts = new Vector ();
            ConsumedPart consumedPart = null;
            for (int i = 0;
                 (dConsumedParts != null) && (i < dConsumedParts.length);
                 i++)
            {
                // Each removed part is attached to the original BOM item, which is still null when
                // the data carries no original item.
                consumedPart =
                    ManagerSupport.createConsumedPart (dConsumedParts [i],
                                                       originalBomItem);
                removedConsumedParts.add (consumedPart);
            }
        }
    }

    public int getDeltaType ()
    {
        return decoDelta.getType ();
    }

    public BomItem getOriginalBomItem ()
    {
        return originalBomItem;
    }

    public Vector getRemovedConsumedParts ()
    {
        // Callers never get null: when there are no removed parts, an empty vector is created once
        // and kept, so later calls return that same instance.
        if (removedConsumedParts == null)
        {
            removedConsumedParts = new Vector ();
        }

        return removedConsumedParts;
    }

    public BomItem getRevisedBomItem ()
    {
        return revisedBomItem;
    }

    public boolean isItemAdded ()
    {
        return (getDeltaType () == ITEM_TYPE_ADDED);
    }

    public boolean isItemDeleted ()
    {
        return (getDeltaType () == ITEM_TYPE_DELETED);
    }

    public boolean isItemModified ()
    {
        return (getDeltaType () == ITEM_TYPE_MODIFIED);
    }

    public boolean isItemModifiedAlternate ()
    {
        return (getDeltaType () == ITEM_TYPE_MODIFIED_ALTERNATE);
    }
}
