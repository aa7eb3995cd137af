package com.allevia.compatibility.pnutsfunctions.part;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Looks up historical (deleted) parts: by key and site, by part number and revision (all matches
 * as a list), or by part number, revision and site (the first match).
 */
public class getHistoricalPart extends PnutsFunctionEx
{
  public getHistoricalPart()
  {
    super("getHistoricalPart", new int[]{2, 3}, "getHistoricalPart(long key, String siteId) || getHistoricalPart(String partNumber, String revision) || getHistoricalPart(String partNumber, String revision, String siteId)");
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
      PartFilter filter = new PartFilter(getServer(ctx));
      // Object source 3 reads the historical objects, as for historical units.
      filter.setObjectSource((short) 3);
      // A number in a two-argument call selects the key form. Three arguments always take the part
      // number path, so a number there fails the String cast.
      if (args.length == 2 && args[0] instanceof Number)
      {
        long key = toLong(args[0]);
        ManagerSupport.addSearchSiteIdBy(filter, (short) 1, (String)args[1]);
        List parts = getServer(ctx).getPartManager().getObjects(filter);
        // Linear scan of the site's historical parts; the first part with an equal key wins, and
        // null is returned if none matches.
        for (int i = 0; i < parts.size(); i++)
        {
          if (((Part)parts.get(i)).getKey() == key)
          {
            return parts.get(i);
          }
        }
        return null;
      }
      filter.forPartNameEqualTo((String)args[0]);
      filter.forPartRevisionEqualTo((String)args[1]);
      if (args.length == 2)
      {
        // Without a site, every match is returned through exec rather than a single part.
        return filter.exec();
      }
      ManagerSupport.addSearchSiteIdBy(filter, (short) 1, (String)args[2]);
      List parts = getServer(ctx).getPartManager().getObjects(filter);
      // With a site, only the first match is returned, or null when there is none.
      return (parts.size() > 0) ? parts.get(0) : null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
