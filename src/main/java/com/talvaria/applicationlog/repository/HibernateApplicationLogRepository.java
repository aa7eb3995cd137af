/*
 * Reads, counts, saves and deletes ApplicationLog rows through Hibernate. Each method opens its
 * own session from the factory returned by HibernateConfigurer.getFactory() and closes it before a
 * normal return, so no session or cached entity carries over between calls. Writes and most
 * deletes run inside a transaction that is committed before the close, while the filtered reads
 * and the counts run without one. The paged read and its matching count build HQL from the same
 * optional key and time conditions and then bind the same parameters, whereas the other filtered
 * read uses Criteria.
 */
package com.talvaria.applicationlog.repository;

import com.talvaria.applicationlog.HibernateConfigurer;
import com.talvaria.applicationlog.domain.ApplicationLog;
import com.talvaria.applicationlog.service.ApplicationLogWriter;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class HibernateApplicationLogRepository implements ApplicationLogRepository {

    public HibernateApplicationLogRepository() {
    }

    /**
     * Returns null when no row has this key. The session closes before return, so the caller gets
     * a detached object.
     */
    public ApplicationLog getApplicationLogMessage(long applicationLogKey) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        Transaction tx = session.beginTransaction();
        ApplicationLog applicationLog = (ApplicationLog) session.get(ApplicationLog.class, applicationLogKey);
        session.flush();
        session.clear();
        tx.commit();
        session.close();
        return applicationLog;
    }

    /**
     * Loads every row in no set order, with no limit on the size of the list.
     */
    public List<ApplicationLog> getApplicationLogMessages() {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        Transaction tx = session.beginTransaction();
        List<ApplicationLog> applicationLogs = session.createQuery("from ApplicationLog").list();
        session.flush();
        session.clear();
        tx.commit();
        session.close();
        return applicationLogs;
    }

    /**
     * No transaction is opened, and the session is closed before return. A null keys array or null bound
     * leaves that filter off. An empty keys array builds an empty IN list.
     */
    public List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] applicationLogItemKeys) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();

        Criteria criteria = session.createCriteria(ApplicationLog.class);
        if (applicationLogItemKeys != null) {
            int count = applicationLogItemKeys.length;
            // Restrictions.in takes an Object[], and a long[] is not one, so each key is boxed
            // into a Long array first.
            Long[] allKeys = new Long[count];
            for (int i = 0; i < count; i++) {
                allKeys[i] = new Long(applicationLogItemKeys[i]);
            }
            criteria.add(Restrictions.in("applicationLogItemKey", allKeys));
        }

        // SQL BETWEEN includes both ends, and ge and le are inclusive too. So a row logged exactly
        // at from or at to is returned here, unlike in the paged variant below, which uses strict
        // bounds.
        if (from != null && to != null) {
            criteria.add(Restrictions.between("logTime", from, to));
        } else if (from != null) {
            criteria.add(Restrictions.ge("logTime", from));
        } else if (to != null) {
            criteria.add(Restrictions.le("logTime", to));
        }

        List applicationLogs = criteria.list();
        // The returned entities are detached once the session closes.
        session.close();

        return applicationLogs;
    }

    public void remove(ApplicationLog applicationLog) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        Transaction tx = session.beginTransaction();
        // The entity passed in may come from another session. Hibernate attaches it to this
        // session to delete it, and the row goes at flush.
        session.delete(applicationLog);
        session.flush();
        session.clear();
        tx.commit();
        session.close();
    }

    /**
     * Failures are printed, the transaction is rolled back, the session is closed and the
     * exception is passed on to the caller.
     */
    public void saveorUpdate(ApplicationLog applicationLog) {
        Session session = null;
        Transaction tx = null;
        try {
            SessionFactory sessionFactory = HibernateConfigurer.getFactory();
            session = sessionFactory.openSession();
            tx = session.beginTransaction();
            // saveOrUpdate inserts or updates depending on whether Hibernate sees the entity's
            // identifier as unsaved.
            session.saveOrUpdate(applicationLog);
            session.flush();
            session.clear();
            tx.commit();
            session.close();
        } catch (RuntimeException ex) {
            System.out.println("Exception occured in save:" + ex.getMessage());
            // If the close after a successful commit throws, the transaction is no longer active
            // and is not rolled back. The close is then tried again only if the session still
            // reports itself open.
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            if (session != null && session.isOpen()) {
                session.close();
            }
            throw ex;
        }
    }

    /**
     * Saves the whole collection in one transaction, so any failure rolls back every entity in it.
     * A null collection commits an empty transaction.
     */
    public void saveorUpdate(Collection<ApplicationLog> applicationLogCollection) {
        Session session = null;
        Transaction tx = null;
        try {
            SessionFactory sessionFactory = HibernateConfigurer.getFactory();
            session = sessionFactory.openSession();
            tx = session.beginTransaction();
            if (applicationLogCollection != null) {
                Iterator<ApplicationLog> applicationLogIter = applicationLogCollection.iterator();
                while (applicationLogIter.hasNext()) {
                    ApplicationLog applicationLog = applicationLogIter.next();
                    // No clear happens here, so every saved entity stays in the session cache
                    // until the session closes.
                    session.saveOrUpdate(applicationLog);
                }
                session.flush();
            }
            tx.commit();
            session.close();
        } catch (RuntimeException ex) {
            System.out.println("Exception occured in save:" + ex.getMessage());
            if (tx != null && tx.isActive()) {
                tx.rollback();
            }
            if (session != null && session.isOpen()) {
                session.close();
            }
            throw ex;
        }
    }
   

    /**
     * Deletes each entity in one transaction. No catch is present, so an exception leaves the
     * commit and the close unreached.
     */
    public void remove(Collection<ApplicationLog> applicationLogCollection) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        Transaction tx = session.beginTransaction();
        if (applicationLogCollection != null) {
            Iterator<ApplicationLog> applicationLogIter = applicationLogCollection.iterator();
            int i = 0;
            while (applicationLogIter.hasNext()) {
                ApplicationLog applicationLog = applicationLogIter.next();
                session.delete(applicationLog);
                // drainCount must be nonzero, since taking a remainder by 0 throws
                // ArithmeticException. i starts at 0 and is set back to 0 whenever this test
                // holds, so with i at 0 each pass takes the flush branch. Each delete is therefore
                // flushed and cleared before the next one.
                if (i % ApplicationLogWriter.drainCount == 0) {
                    session.flush();

                    session.clear();

                    i = 0;
                } else {
                    i++;
                }
            }
        }
        tx.commit();
        session.close();
    }
    
    
    public void remove(java.sql.Timestamp to) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        Transaction tx = session.beginTransaction();
        // A bulk HQL delete runs straight against the table and skips the session cache. Rows with
        // logTime exactly equal to to are kept.
        String hql = "delete from ApplicationLog "
                + "where logTime < :to";
        try{
        Query query = session.createQuery(hql);
        query.setTimestamp("to", to);
        int count = query.executeUpdate();
        
        System.out.println("Removed messages count:"+count);
        }
        catch(Exception ex){
           System.out.println(ex.getMessage()); 
        }
        
        tx.commit();
        session.close();
    }

    public void remove(java.sql.Timestamp from, java.sql.Timestamp to) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        
        Transaction tx = session.beginTransaction();
        // Both bounds are strict. With from at 10:00 and to at 11:00, rows logged at exactly 10:00
        // or 11:00 survive.
        String hql = "delete from ApplicationLog "
                + "where logTime > :from and  logTime < :to";
        Query query = session.createQuery(hql);
        query.setTimestamp("from", from);
        query.setTimestamp("to", to);
        query.executeUpdate();
        tx.commit();
        session.close();
    }

    public void remove(java.sql.Timestamp from, java.sql.Timestamp to, long applicationId) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        
        Transaction tx = session.beginTransaction();
        // Same window as above, narrowed to rows whose applicationKey equals applicationId.
        String sql = "delete from ApplicationLog "
                + "where applicationKey = :applicationKey  and logTime > :from and  logTime < :to";
        Query query  = session.createQuery(sql);
        query.setLong("applicationKey", applicationId);
        query.setTimestamp("from", from);
        query.setTimestamp("to", to);
        query.executeUpdate();
        tx.commit();
        session.close();
    }

    public void remove(int rowsToRemove) {
        SessionFactory sessionFactory = HibernateConfigurer.getFactory();
        Session session = sessionFactory.openSession();
        Transaction tx = session.beginTransaction();

        // Selects the rowsToRemove rows with the oldest logTime and loads them as entities, so
        // each one is deleted one by one. Among rows that share a logTime at the cut-off, which
        // ones are chosen is not fixed.
        Criteria criteria = session.createCriteria(ApplicationLog.class);
        criteria.setFirstResult(0);
        criteria.setMaxResults(rowsToRemove); // number should be removed
        criteria.addOrder(Order.asc("logTime"));

        List applicationLogs = criteria.list();
        if (applicationLogs != null) {
            Iterator<ApplicationLog> applicationLogIter = applicationLogs.iterator();
            int i = 0;
            while (applicationLogIter.hasNext()) {
                ApplicationLog applicationLog = applicationLogIter.next();
                session.delete(applicationLog);
                // This uses the same counter as the collection remove, so each delete is flushed
                // and cleared in turn.
                if (i % ApplicationLogWriter.drainCount == 0) {
                    session.flush();

                    session.clear();

                    i = 0;
                } else {
                    i++;
                }
            }
        }
        tx.commit();
        session.close();
    }
    
    
    public int getApplicationLogMessagesCount(){
    SessionFactory sessionFactory = HibernateConfigurer.getFactory();
    Session session = sessionFactory.openSession();
    int result = 0;
    try{
        // HQL count(*) comes back as a Long, which is narrowed to int here.
        result = ((Long) session.createQuery("select count(*) from ApplicationLog").iterate().next()).intValue();
    }
    catch(Exception ex){
        System.out.println(ex.getMessage());
    
    }
    session.close();
    return result;
    }
    
    
    
    /**
     * startRecord is the zero-based offset and numDisplay the page size. With startRecord 20 and
     * numDisplay 10, the 21st to 30th matching rows in sort order are returned.
     */
    public List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys, int startRecord, int numDisplay) {
        String countQuery = "from ApplicationLog al ";
         SessionFactory sessionFactory = HibernateConfigurer.getFactory();
         Session session = sessionFactory.openSession();
        
        
       if(keys !=null){
            int count = keys.length;
            Long[] allKeys = new Long[count];
            for (int i = 0; i < count; i++) {
                allKeys[i] = new Long(keys[i]);
            }
        
        // The trailing "and " is appended only when a time bound follows. For that reason the time
        // branches below add their own " where " only when keys is null.
        countQuery += " where  al.applicationLogItemKey IN  (:applicationLogItemKeys) " + ((from != null || to != null) ? "and " : "");
       }

        if (from != null && to != null){
            if(keys == null){
              countQuery += " where ";
            }
           // Unlike the Criteria variant, these bounds are strict, so rows logged exactly at from
           // or to are left out.
           countQuery += "  al.logTime > :from and al.logTime < :to ";
        } 
                else if (from != null) {
                    if(keys == null){
              countQuery += " where ";
            }
            countQuery += " al.logTime > :from ";
        } else if (to != null) {
            if(keys == null){
              countQuery += " where ";
            }
            countQuery += "  al.logTime < :to ";
        } 
        // Sorting by logTime and then by id gives rows with equal times a fixed order. Without it,
        // those rows could repeat or be skipped across pages.
        countQuery += " order by al.logTime, al.id ";
        Query query = session.createQuery(countQuery).setFirstResult(startRecord).setMaxResults(numDisplay);
        // Every named parameter written into the string must be bound here, and only those. These
        // if chains must stay in step with the ones that built the query.
        if(keys !=null){
            int count = keys.length;
            Long[] allKeys = new Long[count];
            for (int i = 0; i < count; i++) {
                allKeys[i] = new Long(keys[i]);
            }
            query.setParameterList("applicationLogItemKeys", allKeys);
        }
        
        
        if (from != null && to != null){
            query.setParameter("from",from);
            query.setParameter("to",to);
        } else if (from != null) {
            query.setParameter("from",from);
        } else if (to != null) {
            query.setParameter("to",to);
        } 
        List applicationLogs = query.list();
        session.close();
        return applicationLogs;
    }

   /**
    * Applies the same key and time conditions as the paged read, with strict bounds and without
    * its ordering. For the same arguments, this is the total that the pages of that read cover.
    */
   public int getApplicationLogMessagesCount(Time from, Time to, long[] keys) {
        String countQuery = "select count(*) from ApplicationLog al ";
         SessionFactory sessionFactory = HibernateConfigurer.getFactory();
         Session session = sessionFactory.openSession();
        
        
       if(keys !=null){
            int count = keys.length;
            Long[] allKeys = new Long[count];
            for (int i = 0; i < count; i++) {
                allKeys[i] = new Long(keys[i]);
            }
        
        // The string is built the same way as in the paged read. With keys and both bounds
        // present, the WHERE becomes the IN clause, then and, then logTime > :from and logTime <
        // :to.
        countQuery += " where  al.applicationLogItemKey IN  (:applicationLogItemKeys) " + ((from != null || to != null) ? "and " : "");
       }

        if (from != null && to != null){
            if(keys == null){
              countQuery += " where ";
            }
           countQuery += "  al.logTime > :from and al.logTime < :to ";
        } 
                else if (from != null) {
                    if(keys == null){
              countQuery += " where ";
            }
            countQuery += " al.logTime > :from ";
        } else if (to != null) {
            if(keys == null){
              countQuery += " where ";
            }
            countQuery += "  al.logTime < :to ";
        } 
        Query query = session.createQuery(countQuery);
        if(keys !=null){
            int count = keys.length;
            Long[] allKeys = new Long[count];
            for (int i = 0; i < count; i++) {
                allKeys[i] = new Long(keys[i]);
            }
            query.setParameterList("applicationLogItemKeys", allKeys);
        }
        
        
        if (from != null && to != null){
            query.setParameter("from",from);
            query.setParameter("to",to);
        } else if (from != null) {
            query.setParameter("from",from);
        } else if (to != null) {
            query.setParameter("to",to);
        } 
        // The count is read through its string form into a long and then narrowed to int when
        // returned.
        long count = Long.parseLong(query.uniqueResult().toString());
        session.close();
        return (new Long(count)).intValue();
    }
}
