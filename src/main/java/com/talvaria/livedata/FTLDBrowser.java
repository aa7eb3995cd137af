package com.talvaria.livedata;

import java.util.Iterator;
import java.util.LinkedList;

/**
 *
 * Provides to the client the means to obtain information regarding a
 * FactoryTalk namespace
 *
 */

public class FTLDBrowser
{
  /**
   * The server is shared with every child browser; items and children cache one browse result each
   * for this path.
   */
  FTLDServer  server;
  LinkedList  items;
  LinkedList  children;
  LinkedList  path;

  /**
   * Browses the item Iids at the current location.
   * @param browseType One of OPCBranch, OPCLeaf
   * @param filter A substring filter
   * @return A list of item Ids
   */
  native LinkedList nativeBrowseItemIDs(int browseType, String filter) throws FTException;

  /**
   * Returns the Iid associated with the given item
   * @param itemID This provides the underlying items Iid
   * @return A fully qualified Iid
   */
  native String     nativeGetFullName(String itemID)                throws FTException;


  //
  // Constructors and Finalizer
  //

  /**
   *  A root FTLDBrowser, created with an empty path.
   *  @param server
   */

  FTLDBrowser(FTLDServer server)
  {
    this.server = server;
    this.items = null;
    this.children = null;
    // An empty path marks the root browser; getName then returns "".
    this.path = new LinkedList();
  }

  /**
   * A child Browser
   * @param parent The parent Browser
   * @param child  The name of this child, relative to the parent
   */
  FTLDBrowser(FTLDBrowser parent, String child)
  {
    this.server = parent.server;
    this.items = null;
    this.children = null;
    // Copied so adding the child name never changes the parent's path.
    this.path = new LinkedList(parent.path);
    this.path.add(child);
  }

  protected void finalize() throws Throwable
  {
    super.finalize();
  }


  //
  // Browser iteration
  //

  /**
   * This allows browsers to be nested.
   * @param name An existing child under the current named, or nested child.
   * @return A new FTLDBrowser at this child level
   */

  public FTLDBrowser getChild( String name )
  {
    // Creates no native lookup, so a nonexistent name only fails when the child is browsed.
    return new FTLDBrowser(this, name);
  }

  /**
   * Get an OPCItem iterator for this FTLDBrowser. This uses a cached list and reuses it if available.
   * @return An OPCGroupItem Iterator
   * @throws FTException
   */
  public Iterator getItemIterator() throws FTException
  {
    if (items == null)
    {
      // The cache is never refreshed, so later server changes are not seen by this browser.
      items = getItemIDs(FTLDConstants.OPCLeaf, null);
    }
    return (new OPCItemsIterator(items.iterator()));
  }

  /**
   * Get an OPCItem iterator with a wildcard filter. This does not use the cached list.
   * @param wildcardFilter An OPC wildcard filter
   * @return An OPCGroupItem Iterator
   * @throws FTException
   */
  public Iterator getItemIterator( String wildcardFilter ) throws FTException
  {
    // A filtered result is not cached and does not replace the unfiltered cache.
    LinkedList items = getItemIDs(FTLDConstants.OPCLeaf,wildcardFilter);
    return( new OPCItemsIterator( items.iterator()) );
  }

  /**
   * Get an Iterator over the branches at this location. This uses a cached list and reuses it if available.
   * @return An Iterator over the branch names
   * @throws FTException
   */

  public Iterator getChildrenIterator() throws FTException
  {
    if (children == null)
    {
      // This cache is shared with getChildrenCount.
      children = getItemIDs(FTLDConstants.OPCBranch, null);
    }
    return( new OPCItemsIterator(children.iterator()) );
  }

  /**
   * Return the number of children this Browser contains
   * @return the number of children in this Browser
   * @throws FTException
   */

  public int getChildrenCount() throws FTException
  {
    if (children == null)
    {
      children = getItemIDs(FTLDConstants.OPCBranch, null);
    }
    return( children.size() );
  }

  /**
   * Return a count of items without enumerating them
   * @param str A wildcard filter expression
   * @return An item count
   * @throws FTException
   */
  public int getItemCount( String str ) throws FTException
  {
    LinkedList items = getItemIDs(FTLDConstants.OPCLeaf,str);
    return( items.size());
  }

  /**
   * Return a list of fully qualified Itemids in a list
   * @param browseType Type of objects to browse for (e.g. OPCBranch or OPCLeaf)
   * @param str A wildcard filter expression
   * @return a list of OPCItemids
   * @throws FTException
   */

  public LinkedList getItemIDs(int browseType, String str) throws FTException
  {
    // An empty filter is passed as null, so "" and null behave the same.
    return( nativeBrowseItemIDs(browseType, ((str == null || str.length() <= 0)?null:str)) );
  }

  /**
   * Gets an item's full name given its itemid.
   * @param itemId
   * @return An item's Iid
   * @throws FTException
   */
  public String getFullName(String itemId) throws FTException
  {
    return nativeGetFullName(itemId);
  }

  /**
   * Gets the last name in the Browser's path.
   */
  public String getName()
  {
    if (!path.isEmpty())
    {
      return (String)path.getLast();
    }
    return "";
  }

  //
  // For display
  //
  /**
   * Returns the full name, or the last name in the path if that cannot be obtained
   */
  public String toString()
  {
    try
    {
      // An empty item ID asks for the full name of the current location.
      return getFullName("");
    }
    catch (Throwable t)
    {
      return(getName());
    }
  }

  /**
   * Read-only wrapper, so callers cannot remove entries from the cached lists.
   */
  class OPCItemsIterator implements Iterator
  {
    Iterator iterator;

    OPCItemsIterator( Iterator iterator )
    {
      this.iterator = iterator;
    }

    public boolean hasNext()
    {
      return( iterator.hasNext() );
    }

    public Object next()
    {
      return( iterator.next() );
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }
  }

}
