package com.allevia.compatibility.buildtime;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.IAccessControl;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.IAuditManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.utility.DataConverter;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * A read-only list of the audit revisions of a keyed object. 
 */

class RevisionCollection
   extends AbstractCollection
   implements AccessControlListener, KeyedStatusListener
{
   static
   DateFormat              FORMATTER = DateFormat.getDateInstance();
   /**
    * One summary frame is shared by all collections and reused until it is closed.
    */
   static
   SummaryFrame             m_editor  = null;
   protected boolean       m_enabled = false;
   /**
    * -1 marks an unknown key. m_cnt at -1 means the count has not been fetched yet.
    */
   protected long          m_key     = -1;
   protected String        m_name    = "";
   protected String        m_date    = null;
   protected int           m_cnt     = -1;
   protected ServerImpl    m_factory = null;
   /**
    * Creates a new instance of a collection of revisions. 
    * @param row The raw data for new instance: key, name and date.
    * @param factory A reference to the associated server.
    * @param type The type of object contained in the collection.
    */
   RevisionCollection(String[] row, ServerImpl factory, Class type)
   {
      super(type);
      if(row != null) {
         // Columns are key, name and date, and any of them may be missing. A non-numeric key
         // throws NumberFormatException.
         m_key = (row.length > 0) 
            ? Long.parseLong(row[0]) : -1L;
         m_name = (row.length > 1)
            ? row[1] : "";
         if(row.length > 2 && row[2] != null) {
            Calendar cal = null;
            try {
               cal = DataConverter.toCalendar(row[2]);
            }
            catch(Exception ex) {
               EventLog.logException(ex, this, "RevisionCollection()");
            }
            // A date that cannot be parsed is shown as its raw text.
            m_date = (cal != null)
               ? FORMATTER.format(cal.getTime()) : row[2];
         }         
      }
      m_factory = factory;      
   }
   //=============================================================================
   // Internal
   //=============================================================================   
   ///////////////////////////////////////////////////////////
   private
   List fetch()
   {
      try {
         return ((IAuditManager)m_factory.getObjectManager(m_type))
            .getAuditRevisions(m_key, Integer.MAX_VALUE);         
      }
      catch(Exception ex) {
         EventLog.dispatchException(ex, this, "fetch()");
      }
      // On failure this yields an empty list, so the collection still shows as loaded.
      return new Vector();
   }
   ///////////////////////////////////////////////////////////
   protected
   boolean isEnabled()
   {
      return m_enabled;
   }
   ///////////////////////////////////////////////////////////
   protected
   void setEnabled(boolean enabled)
   {
      if(m_enabled != enabled) {
         m_enabled = enabled;
         invoke(new CollectionEvent(this, 0, m_objects));
      }
   }
   ///////////////////////////////////////////////////////////
   protected
   void refresh()
   {
      setObject(fetch());      
   }
   //=============================================================================
   // Manage Objects
   //=============================================================================   
   /**
    * Replaces the contents, moving the AccessControl/KeyedStatus listeners
    * from the old objects to the new ones.
    * @param object The new list of objects, or null.
    */
   ///////////////////////////////////////////////////////////
   public
   void setObject(Object object)
   {
      if(m_objects instanceof List) {
         ListIterator i = m_objects.listIterator();

         while(i.hasNext()) {
            Object next = i.next();
            
            // Audit copies are not tracked. Only live keyed objects get the status and access
            // listeners.
            if((next instanceof Keyed)
            && !((Keyed)next).isAudit()) {
               if(next instanceof IAccessControl)
                  ((Keyed)next).removeAccessControlListener(this);
               ((Keyed)next).removeKeyedStatusListener(this);
            }
         }
      }
      m_objects = (List)object;
      if(m_objects instanceof List) {
         ListIterator i = m_objects.listIterator();

         while(i.hasNext()) {
            Object next = i.next();
            
            if((next instanceof Keyed)
            && !((Keyed)next).isAudit()) {
               if(next instanceof IAccessControl)
                  ((Keyed)next).addAccessControlListener(this);
               ((Keyed)next).addKeyedStatusListener(this);
            }
         }
      }
      // Forces the next count without loaded data to ask the server again.
      m_cnt = -1;
      invoke(new CollectionEvent(this, 0, object));
   }
   /**
    * Returns the number of children in this collection.
    * @return int A count.
    */
   ///////////////////////////////////////////////////////////
   public
   int getChildCount()
   {
   	// Loaded data gives the exact count. Otherwise the count comes once from the server and is
   	// cached. After a failed fetch it stays -1 and is tried again next time.
   	if(m_objects != null)
   		return m_objects.size();
    if(m_cnt == -1) {
      try {
         m_cnt = 
             (int)((IAuditManager)m_factory.getObjectManager(m_type))
               .getAuditRevisionCount(m_key);
      }
      catch(Exception ex) {
         EventLog.dispatchException(ex, this, "getChildCount()");
      }
    }
   	return m_cnt;
   }
   /**
    * Returns the UI component suitable to edit this object. 
    * @return Component The component to edit this object.
    */
   public
   Component getEditor()
   {
      if(m_editor == null || m_editor.isClosed())
         m_editor = new SummaryFrame();
      m_editor.setObject(this);
      return m_editor;
   }
   /**
    * Returns the raw collection data, fetching it on first access.
    * @return Object The collection data.
    */
  ///////////////////////////////////////////////////////////
   public
   Object getObject()
   {
      if(m_objects == null) {
         // The first access enables the count suffix in getText.
         m_enabled = true;
         refresh();
      }
      return super.getObject();
   }
   /**
    * Returns the user visible text.
    * @return String The user visible text.
    */
   public
   String getText()
   {   
      String name = m_name;
      if(m_date != null)
         name += " [" + m_date + "]";
      if(isEnabled())
         return name + " (" + getChildCount() +")";
      return name;
   }
   //-----------------------------------------------------------------------------
   // com.allevia.client.event.KeyedStatusListener
   //-----------------------------------------------------------------------------   
   /**
    * Notification that an object has been saved.
    * @param evt The event that notified us.
    */
   
   ///////////////////////////////////////////////////////////
   public
   void objectSaved(KeyedStatusEvent evt)
   {
      // Saving adds a revision, so the cached list is dropped and fetched again when next read.
      setObject(null);
   }
   /**
    * Notification that an object has been refreshed.
    * @param evt The event that notified us.
    */
   
   ///////////////////////////////////////////////////////////
   public
   void objectRefreshed(KeyedStatusEvent evt)
   {
   }
   /**
    * Notification that an object has been deleted.
    * @param evt The event that notified us.
    */
   
   ///////////////////////////////////////////////////////////
   public
   void objectDeleted(KeyedStatusEvent evt)
   {
      // The label shows the deletion date from now on.
      m_date = FORMATTER.format(new java.util.Date());
      setObject(null);
   }
   //-----------------------------------------------------------------------------
   // com.allevia.client.event.AccessControlListener
   //-----------------------------------------------------------------------------   
   /**
    * Change notification for security; clears the cached contents on action 2.
    * @param evt The event that notified us.
    */
   
   ///////////////////////////////////////////////////////////
   public
   void accessChanged(AccessControlEvent evt)
   {
      if(evt.getAction() == 2)
         setObject(null);
   }
}

///////////////////////////////////////////////////////////////////////////////
