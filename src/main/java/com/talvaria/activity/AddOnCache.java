/*
 * Serializable cache of AddOnCacheInfo entries in a Vector, plus a database URL, that answers
 * questions about add-ons by GUID or class name. Every lookup is a linear scan where the first
 * match wins, with "" or 0 returned when nothing matches. shouldWrite and shouldDelete use the
 * cached entries to decide whether an add-on is newer than the cache and whether a jar file still
 * belongs to a cached add-on.
 */
package com.talvaria.activity;

import com.allevia.compatibility.client.AddOn;
import com.allevia.core.utility.Utility;

import java.io.Serializable;
import java.util.Vector;

public class AddOnCache implements Serializable
{
  private String dbUrl;
  private Vector info = new Vector();

  public String getDbUrl()
  {
    return this.dbUrl;
  }
  
  public void setDbUrl(String value)
  {
    this.dbUrl = value;
  }
  
  public AddOnCacheInfo [] getCacheInfo()
  {
    return (AddOnCacheInfo[])Utility.toArray(AddOnCacheInfo.class, info);
  }

  public void setCacheInfo(AddOnCacheInfo [] values)
  {
    info = Utility.toVector(values);
  }

  public void reset() {
    info.clear();
  }
  
  public void addInfo(AddOnCacheInfo ci) {
    info.add(ci);
  }

  /**
   * Removes the first entry with the same GUID, then appends, so an updated entry moves to the
   * end; with no match this is a plain add.
   */
  public void updateInfo(AddOnCacheInfo ci) {
    AddOnCacheInfo cacheInfo=null;
    for(int i=0;i<info.size();i++) {
      cacheInfo=(AddOnCacheInfo)info.get(i);
      if(cacheInfo.getGuid().equals(ci.getGuid())) {
        info.remove(i);
        break;
      }
    }
    info.add(ci);
  }

  public void deleteInfo(String key) {
    AddOnCacheInfo cacheInfo = null;
    
    for(int i=0;i<info.size();i++) {
      cacheInfo = (AddOnCacheInfo)info.get(i);
      if(cacheInfo.getGuid().equals(key)) {
        info.remove(i);
        break;
      }
    }
  }
  
  /**
   * Returns "" when no entry has this GUID.
   */
  public String getAddOnNamebyGUID(String guid){
    AddOnCacheInfo cacheInfo = null;

    for(int i=0;i<info.size();i++) {
      cacheInfo = (AddOnCacheInfo)info.get(i);
      if(cacheInfo.getGuid().equals(guid)) {
        return cacheInfo.getAddOnName();
      }
    }
    return "";    
  }
  
  public String getAddOnClassNamebyGUID(String guid){
    AddOnCacheInfo cacheInfo = null;

    for(int i=0;i<info.size();i++) {
      cacheInfo = (AddOnCacheInfo)info.get(i);
      if(cacheInfo.getGuid().equals(guid)) {
        return cacheInfo.getAddOnClassName();
      }
    }
    return "";    
  }

  /**
   * Returns 0 when no entry has this GUID.
   */
  public int getAddOnTypebyGUID(String guid){
    AddOnCacheInfo cacheInfo = null;
    
    for(int i=0;i<info.size();i++) {
      cacheInfo = (AddOnCacheInfo)info.get(i);
      if(cacheInfo.getGuid().equals(guid)) {
        return cacheInfo.getActivityType();
      }
    }
    return 0;
  }
  
  /**
   * True for an unknown GUID, or when the add-on's last-modified time as a long is strictly newer
   * than the cached time: with a cached 100, 101 gives true and 100 gives false.
   */
  public boolean shouldWrite(AddOn a) {
    AddOnCacheInfo ci = null;
    
    for(int i=0;i<info.size();i++) {
      ci = (AddOnCacheInfo)info.get(i);
      if(ci.getGuid().equals(a.getGuid())) {
        if(a.getLastModifiedTime().toLong() > ci.getLongTime()) {
          return true;
        } else {
          return false;
        }
      }
    }
    return true;
  }
  
  /**
   * False only when fname exactly matches some entry's add-on name plus ".jar", for example name
   * "Report" keeps "Report.jar"; an empty cache marks every file for deletion.
   */
  public boolean shouldDelete(String fname){
    AddOnCacheInfo ci = null;

    for(int i=0;i<info.size();i++) {
      ci = (AddOnCacheInfo)info.get(i);
      if((ci.getAddOnName()+".jar").equals(fname)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns 0 when no entry has this class name.
   */
  public long getAddOnKeyByClassName(String classname){
    AddOnCacheInfo cacheInfo = null;
    
    for(int i=0;i<info.size();i++) {
      cacheInfo = (AddOnCacheInfo)info.get(i);
      if(cacheInfo.getAddOnClassName().equals(classname)) {
        return cacheInfo.getAddOnKey();
      }
    }
    return 0;    
  }
}
