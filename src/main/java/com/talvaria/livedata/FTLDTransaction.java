package com.talvaria.livedata;

import java.util.Hashtable;

/**
 * A transaction object associated with async operations.
 */
public class FTLDTransaction {
    /**
     * The counter and map are static and shared by every transaction; the map holds each
     * transaction until cleanup is called.
     */
    static int cnt = 0;
    static Hashtable map = new Hashtable();

    private int trxid;
    private int cancelId;

    protected FTLDTransaction() {
        // The ID is taken and the transaction registered while holding the map lock, so two
        // constructors cannot get the same ID.
        synchronized (map) {
            trxid = newTransactionID();
            map.put(new Integer(trxid), this);
        }
    }

    /**
     * Return the unique ID of this transaction.
     *
     * @return The ID.
     */
    public int getTransactionID() {
        return trxid;
    }

    /**
     * Get the next ID in the sequence to be generated.
     *
     * @return The ID.
     */
    protected synchronized int newTransactionID() {
        do {
            // The ID wraps to 1 before reaching MAX_VALUE, so IDs stay in 1..MAX_VALUE-1 and skip
            // any still pending.
            if (++cnt == Integer.MAX_VALUE) {
                cnt = 1;
            }
        } while (map.containsKey(new Integer(cnt)));

        return cnt;
    }

    /**
     * Cleans up the transaction in the pending list.
     */
    protected void cleanup() {
        map.remove(new Integer(trxid));
    }

    /**
     * Returns the transaction associated with the given ID.
     *
     * @param trxid The transaction ID to lookup.
     * @return The transaction or <CODE>null</CODE> if there isn't one.
     */
    public static FTLDTransaction getTransaction(int trxid) {
        return (FTLDTransaction)map.get(new Integer(trxid));
    }
}
