/*
 * Builds a query filter for label history records under object-type code 122. Each chained method
 * adds a search criterion or sort key to the inherited Filter state and returns this. Each field's
 * criteria come with an orderBy method that uses the same attribute code; for example, the printer
 * criteria and orderByPrinter both use 11. There are no UDA or UDT methods here.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ILabelHistoryFilterAttributes;

public class LabelHistoryFilter extends Filter implements ILabelHistoryFilterAttributes
{

    /**
     * Type code 122 appears only here; no method in this class repeats it.
     */
    public LabelHistoryFilter(Server srv)
    {
        super((short) 122, srv);
    }

    /**
     * Action time uses attribute 13 with operators 6 and 5 in the full-time forms, and 15 and 14
     * in the time-of-day forms.
     */
    public LabelHistoryFilter forActionTimeGreaterThanOrEqualTo(Time arg)
    {
        addSearchBy((short) 13, (short) 6, arg);
        return this;
    }

    public LabelHistoryFilter forActionTimeOfDayGreaterThanOrEqualTo(Time arg)
    {
        addSearchBy((short) 13, (short) 15, arg);
        return this;
    }

    public LabelHistoryFilter forActionTimeLessThan(Time arg)
    {
        addSearchBy((short) 13, (short) 5, arg);
        return this;
    }

    public LabelHistoryFilter forActionTimeOfDayLessThan(Time arg)
    {
        addSearchBy((short) 13, (short) 14, arg);
        return this;
    }

    /**
     * isAsc true passes 1 and false passes 2, so orderByActionTime(false) becomes addOrderBy(13,
     * 2).
     */
    public LabelHistoryFilter orderByActionTime(boolean isAsc)
    {
        addOrderBy((short) 13, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Action (attribute 7) offers only operators 1 and 3, with no partial-match forms.
     */
    public LabelHistoryFilter forActionEqualTo(String arg)
    {
        addSearchBy((short) 7, (short) 1, arg);
        return this;
    }

    public LabelHistoryFilter forActionNotEqualTo(String arg)
    {
        addSearchBy((short) 7, (short) 3, arg);
        return this;
    }

    public LabelHistoryFilter orderByAction(boolean isAsc)
    {
        addOrderBy((short) 7, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Label key (attribute 5) takes a long, the same type LabelHistory.getLabelKey returns, and
     * has only the equality form.
     */
    public LabelHistoryFilter forLabelKeyEqualTo(long arg)
    {
        addSearchBy((short) 5, (short) 1, arg);
        return this;
    }

    public LabelHistoryFilter orderByLabelKey(boolean isAsc)
    {
        addOrderBy((short) 5, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * User name, printer, workstation and result (attributes 8, 11, 12 and 14) each get operators
     * 1, 3, 8 and 10 plus a sort method.
     */
    public LabelHistoryFilter forUserNameEqualTo(String arg)
    {
        addSearchBy((short) 8, (short) 1, arg);
        return this;
    }

    public LabelHistoryFilter forUserNameNotEqualTo(String arg)
    {
        addSearchBy((short) 8, (short) 3, arg);
        return this;
    }

    public LabelHistoryFilter forUserNameStartingWith(String arg)
    {
        addSearchBy((short) 8, (short) 8, arg);
        return this;
    }

    public LabelHistoryFilter forUserNameContaining(String arg)
    {
        addSearchBy((short) 8, (short) 10, arg);
        return this;
    }

    public LabelHistoryFilter orderByUserName(boolean isAsc)
    {
        addOrderBy((short) 8, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelHistoryFilter forPrinterEqualTo(String arg)
    {
        addSearchBy((short) 11, (short) 1, arg);
        return this;
    }

    public LabelHistoryFilter forPrinterNotEqualTo(String arg)
    {
        addSearchBy((short) 11, (short) 3, arg);
        return this;
    }

    public LabelHistoryFilter forPrinterStartingWith(String arg)
    {
        addSearchBy((short) 11, (short) 8, arg);
        return this;
    }

    public LabelHistoryFilter forPrinterContaining(String arg)
    {
        addSearchBy((short) 11, (short) 10, arg);
        return this;
    }

    public LabelHistoryFilter orderByPrinter(boolean isAsc)
    {
        addOrderBy((short) 11, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelHistoryFilter forWorkstationEqualTo(String arg)
    {
        addSearchBy((short) 12, (short) 1, arg);
        return this;
    }

    public LabelHistoryFilter forWorkstationNotEqualTo(String arg)
    {
        addSearchBy((short) 12, (short) 3, arg);
        return this;
    }

    public LabelHistoryFilter forWorkstationStartingWith(String arg)
    {
        addSearchBy((short) 12, (short) 8, arg);
        return this;
    }

    public LabelHistoryFilter forWorkstationContaining(String arg)
    {
        addSearchBy((short) 12, (short) 10, arg);
        return this;
    }

    public LabelHistoryFilter orderByWorkstation(boolean isAsc)
    {
        addOrderBy((short) 12, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    public LabelHistoryFilter forResultEqualTo(String arg)
    {
        addSearchBy((short) 14, (short) 1, arg);
        return this;
    }

    public LabelHistoryFilter forResultNotEqualTo(String arg)
    {
        addSearchBy((short) 14, (short) 3, arg);
        return this;
    }

    public LabelHistoryFilter forResultStartingWith(String arg)
    {
        addSearchBy((short) 14, (short) 8, arg);
        return this;
    }

    public LabelHistoryFilter forResultContaining(String arg)
    {
        addSearchBy((short) 14, (short) 10, arg);
        return this;
    }

    public LabelHistoryFilter orderByResult(boolean isAsc)
    {
        addOrderBy((short) 14, isAsc == true ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * GUID uses attribute 16 here, not the 6 that LabelFilter uses, and has no sort method.
     */
    public LabelHistoryFilter forGuidEqualTo(String arg)
    {
        addSearchBy((short) 16, (short) 1, arg);
        return this;
    }
}
