/*
 * Script function that returns the report design with the given name, the given first version
 * level and the highest revision, or null when none match. Its revision comparison is shared with
 * getReportDesignByValidityDate.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import java.util.List;

import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ReportDesignFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the latest revision of the named report design whose version has the given first
 * level (2 matches 2.x).
 */
public class getReportDesignByVersionFirstLevel extends PnutsFunctionEx
{
  public getReportDesignByVersionFirstLevel()
  {
    super("getReportDesignByVersionFirstLevel", new int[]{2}, "getReportDesignByVersionFirstLevel(String name, int firstVersionLevel)");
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
      if (name == null || name.length() == 0)
        throw new IllegalArgumentException("name cannot be null or empty.");
      int firstLevel = toInt(args[1]);

      ReportDesignFilter filter = new ReportDesignFilter(getServer(ctx));
      filter.forReportDesignNameEqualTo(name);
      // The int from toInt is boxed so that the filter matches only designs whose first version
      // level equals it.
      filter.forValidityFirstVersionLevelEqual(new Integer(firstLevel));
      List found = getServer(ctx).getReportDesignManager().getObjects(filter);

      ReportDesign result = null;
      for (int i = 0; found != null && i < found.size(); i++)
      {
        ReportDesign candidate = (ReportDesign)found.get(i);
        // A candidate wins only when strictly greater, so among equal revisions the first one in
        // the manager's list is kept.
        if (result == null || compareRevisions(candidate.getReportDesignRevision(), result.getReportDesignRevision()) > 0)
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

  // Compares dotted revisions level by level, numerically where both levels are numbers ("2.10" > "2.9").
  static int compareRevisions(String a, String b)
  {
    // Null sorts below any string, and two nulls are equal.
    if (a == null || b == null)
      return (a == null) ? ((b == null) ? 0 : -1) : 1;
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    // Levels are compared in pairs; if all shared levels are equal, the revision that runs out
    // first is lower, so 2.1 < 2.1.0.
    for (int i = 0; i < Math.max(pa.length, pb.length); i++)
    {
      if (i >= pa.length)
        return -1;
      if (i >= pb.length)
        return 1;
      int c;
      try
      {
        // Trimmed levels that parse as Long compare by number, so 10 > 9 and 07 equals 7; if
        // either level fails to parse, the untrimmed strings compare lexically, so 2.b > 2.a but
        // 2.10a < 2.9a.
        c = Long.valueOf(pa[i].trim()).compareTo(Long.valueOf(pb[i].trim()));
      }
      catch (NumberFormatException e)
      {
        c = pa[i].compareTo(pb[i]);
      }
      if (c != 0)
        return c;
    }
    return 0;
  }
}
