/*
 * Script function that finds the revision of a named report design whose validity period covers a
 * given Time. It builds a ReportDesignFilter on name and validity bounds, fetches the matches from
 * the design manager, and keeps the one ranked highest by
 * getReportDesignByVersionFirstLevel.compareRevisions, or returns null when nothing matches.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import java.util.List;

import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ReportDesignFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the revision of the named report design whose validity period (validity start to
 * validity end) includes the given time; of several, the highest revision.
 */
public class getReportDesignByValidityDate extends PnutsFunctionEx
{
  public getReportDesignByValidityDate()
  {
    super("getReportDesignByValidityDate", new int[]{2}, "getReportDesignByValidityDate(String name, Time date)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      String name = (String)args[0];
      // A null or empty name, and a null date below, raise IllegalArgumentException, which the
      // outer catch wraps in a PnutsException.
      if (name == null || name.length() == 0)
        throw new IllegalArgumentException("name cannot be null or empty.");
      Time date = (Time)args[1];
      if (date == null)
        throw new IllegalArgumentException("date cannot be null.");

      ReportDesignFilter filter = new ReportDesignFilter(getServer(ctx));
      filter.forReportDesignNameEqualTo(name);
      // Adding one millisecond turns the strict less-than into at-or-before, so together with the
      // next line a design matches when start <= date <= end; a start exactly equal to date is
      // kept.
      filter.forValidityStartTimeOfDayLessThan(date.addMillis(1));  // start at or before the time
      filter.forValidityEndTimeOfDayGreaterThanOrEqualTo(date);
      List found = getServer(ctx).getReportDesignManager().getObjects(filter);

      ReportDesign result = null;
      for (int i = 0; found != null && i < found.size(); i++)
      {
        ReportDesign candidate = (ReportDesign)found.get(i);
        // Only a strictly greater revision replaces the current best, so of two equal revisions
        // the first found stays; for example 2.10 beats 2.9.
        if (result == null || getReportDesignByVersionFirstLevel.compareRevisions(candidate.getReportDesignRevision(), result.getReportDesignRevision()) > 0)
          result = candidate;
      }
      return result;
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
