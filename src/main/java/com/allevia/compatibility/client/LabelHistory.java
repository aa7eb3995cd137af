/*
 * Exposes one label history record by wrapping a DLabelHistory data object in a Keyed entity and
 * reading each property straight from it. The Server-only constructor creates an empty data object
 * and marks the entity new, while the other constructor adopts a given data object.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DLabelHistory;

public class LabelHistory extends Keyed
{
    /**
     * Holds the same object handed to Keyed, typed as DLabelHistory so the getters can reach its
     * fields without casting.
     */
    private DLabelHistory dLabelHistory = null;

    protected LabelHistory(Server srv)
    {
        this(new DLabelHistory(), srv);
        markNew();
    }

    protected LabelHistory(DLabelHistory dEntity, Server srv)
    {
        super(dEntity, srv);
        dLabelHistory = dEntity;
    }

    public String getClassType()
    {
        return "LabelHistory";
    }

    public String getAction()
    {
        return dLabelHistory.getAction();
    }

    /**
     * Converted with toTime; a null result is replaced by a new Time, so this getter and the other
     * two time getters never return null.
     */
    public Time getActionTime()
    {
        Time time = toTime(dLabelHistory.getActionTime());
        return time == null ? new Time() : time;
    }

    public Time getCreationTime()
    {
        Time time = toTime(dLabelHistory.getCreationTime());
        return time == null ? new Time() : time;
    }

    public String getGuid()
    {
        return dLabelHistory.getGuid();
    }

    public byte[] getLabelData()
    {
        return dLabelHistory.getLabelData();
    }

    /**
     * The key is read from Keyed, not from dLabelHistory.
     */
    public long getLabelHistoryKey()
    {
        return super.getKey();
    }

    public long getLabelKey()
    {
        return dLabelHistory.getLabelKey();
    }

    public Time getLastModifiedTime()
    {
        Time time = toTime(dLabelHistory.getLastModifiedTime());
        return time == null ? new Time() : time;
    }

    public String getPrinter()
    {
        return dLabelHistory.getPrinter();
    }

    public String getResult()
    {
        return dLabelHistory.getResult();
    }

    public long getSiteNum()
    {
        return dLabelHistory.getSiteNumber();
    }

    public String getUserName()
    {
        return dLabelHistory.getUserName();
    }

    public String getWorkstation()
    {
        return dLabelHistory.getWorkstation();
    }

}
