package com.talvaria.livedata;

import java.util.EventObject;
import java.util.HashMap;

/**
 * An event class indicating the completions of a write transaction.
 */
public class FTLDGroupWriteEvent
        extends EventObject {
    /**
     * The transaction is stored as given and returned unchanged by getTransaction; this class
     * never reads or cleans it up.
     */
    FTLDTransaction tx;
    HashMap data;
    boolean noErrors = true;

    /**
     * Initializes the instance.
     *
     * @param group The source group.
     * @param tx The associated transaction object.
     */
    public FTLDGroupWriteEvent(FTLDGroup group, FTLDTransaction tx) {
        super(group);

        this.tx = tx;
        data = new HashMap();
    }

    /**
     * Adds a result to the internal data store.
     *
     * @param item The item that completed.
     * <BR><B>Precondition:</B> <I>item</I> must not be <CODE>null</CODE>.
     * @param error The error associated with the completed item.
     * If <I>error</I> is <CODE>null</CODE>, then the operation was successful.
     */
    public void addData(FTLDItem item, FTException error) {
        // A repeated item replaces its earlier error, but noErrors stays false once any error was
        // added, even if the later entry is null.
        data.put(item, error);

        if (error != null)
            noErrors = false;
    }

    /**
     * Returns a <CODE>HashMap</CODE> containing the result data.
     */
    public HashMap getData() {
        // The live map is returned, so callers that change it also change what getData(item) and
        // getItems() report.
        return data;
    }

    /**
     * Returns the error associated with a particular item.
     *
     * @param item The item to get the error for.
     * <BR><B>Precondition:</B> <I>item</I> must not be <CODE>null</CODE>.
     * @return If <I>item</I> was not part of the operation, then
     * this will return <CODE>null</CODE>. If <I>item</I> had
     * no error, then this will return <CODE>null</CODE>.
     */
    public FTException getData(FTLDItem item) {
        // A null result cannot tell an item that succeeded from one that was never part of the
        // operation; check getData().containsKey to separate them.
        return (FTException) data.get(item);
    }

    /**
     * Returns an array of items in the result data.
     *
     * @return An array of <CODE>FTLDItem</CODE> objects.
     */
    public FTLDItem[] getItems() {
        FTLDItem[] items = new FTLDItem[data.keySet().size()];

        // The array is sized to the key count, so toArray fills it in place; item order follows
        // HashMap iteration and is unspecified.
        return (FTLDItem[]) data.keySet().toArray(items);
    }

    /**
     * Returns the transaction associated with this event.
     */
    public FTLDTransaction getTransaction() {
        return tx;
    }

    /**
     * Returns whether no errors occurred in this transaction's results.
     */
    public boolean getNoErrors() {
        return noErrors;
    }
}
