package com.allevia.compatibility.client;

/**
 * Finds the relations between sublots (which sublot was made from which, in which batches).
 */
public class SublotRelationFilter extends Filter
{
    public static final short KEY = 1;
    public static final short SOURCE_SUBLOT_KEY = 2;
    public static final short TARGET_SUBLOT_KEY = 3;
    public static final short SOURCE_BATCH_KEY = 4;
    public static final short TARGET_BATCH_KEY = 5;

    public SublotRelationFilter(Server server)
    {
        // 235 is the object-type code for sublot relations.
        super((short) 235, server);
    }

    public SublotRelationFilter forSourceSublotKeysIn(long[] sublotKeys)
    {
        java.util.Vector keys = new java.util.Vector();
        // A null array is treated as empty. Each long is boxed into a Long because the Vector
        // holds objects, and duplicate keys are kept.
        for (int i = 0; sublotKeys != null && i < sublotKeys.length; i++)
            keys.add(new Long(sublotKeys[i]));
        addSearchBy(SOURCE_SUBLOT_KEY, (short) 2, keys);
        return this;
    }

    /**
     * The relations whose target sublot is one of the sublots selected by the filter.
     */
    public SublotRelationFilter forTargetBatchesIn(SublotFilter sublots)
    {
        // This matches relations whose TARGET_SUBLOT_KEY is linked, with operator 2, to attribute
        // 1 of the given sublot filter.
        addSearchForSubFilter(TARGET_SUBLOT_KEY, (short) 2, (short) 1, sublots);
        return this;
    }
}
