/*
 * Collects per-item results of a data change or read completion in a map keyed by item. It also
 * keeps two summary flags that start true and are only ever cleared.
 */
package com.talvaria.livedata;

import java.util.EventObject;
import java.util.HashMap;

public class FTLDGroupDataEvent extends EventObject
{
  FTLDTransaction tx;
  HashMap         data;
  boolean         goodQuality = true;
  boolean         noErrors    = true;

  public FTLDGroupDataEvent( FTLDGroup grp, FTLDTransaction tx )
  {
    super(grp);
    this.tx = tx;
    this.data = new HashMap();
  }

  public void addData( FTLDItem item, TagData tagData )
  {
    // Adding the same item twice replaces its map entry, but a flag cleared by the earlier entry
    // stays cleared.
    data.put( item, tagData );
    // An entry with an error leaves goodQuality untouched. Otherwise quality 0x44 masked with 0xC0
    // gives 0x40, which is not 0xC0, so goodQuality becomes false.
    if( tagData.error != null )                   noErrors = false;
    else if( (tagData.quality & FTLDConstants.OPCQualityMask) != FTLDConstants.OPCQualityGood )   goodQuality = false;
  }

  public boolean  hasData( FTLDItem item )                {  return( data.containsKey(item) ); }
  public HashMap  getData()                               {  return( data ); }
  public TagData  getData( FTLDItem item )                {  return( (TagData)data.get(item) );  }
  public FTLDItem[] getItems()                            {
    // The array order follows HashMap iteration, not the order the items were added.
    FTLDItem[] items = new FTLDItem[data.keySet().size()];
    return((FTLDItem[])data.keySet().toArray(items)); }
  public FTLDTransaction getTransaction()                 {  return( tx ); }
  public boolean  getGoodQuality()                        {  return( goodQuality ); }
  public boolean  getNoErrors()                           {  return( noErrors);     }

}
