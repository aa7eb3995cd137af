package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.LocaleVariant;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocaleVariant;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manager for locale objects. This class uses the locale cache of the
 * site cache.
 */
public class LocaleManager extends ObjectManager {
  
	/**
	 * Manager constructor.
	 * @param pServer The actual server object.
	 */
	public LocaleManager(ServerImpl pServer) {
		super(pServer, pServer.getSiteCache().getLocaleCache());
	}

	/**
	 * Implemented ObjectProvider interface of abstract super class.
	 * @param props The data object of the new locale or locale variant object.
	 * @return The new locale or locale variant object.
	 */
	protected Keyed createObject(Object props) {
	    // This manager creates both Locale and LocaleVariant objects; other non-null types are
	    // rejected and null yields null.
	    if (props instanceof DLocale)
	        return ManagerSupport.createLocale((DLocale)props, getServer());
		else if (props instanceof DLocaleVariant)
			return ManagerSupport.createLocaleVariant((DLocaleVariant)props, getServer());
		else if (props != null)
	        throw new IllegalArgumentException(props.getClass().getName());
	    else
	        return null;
	}
	
	/**
	 * Implementation interface of abstract super class.
	 * @param pKey The key of the requested locale object.
	 * @return The requested object or null.
	 */
	protected Keyed retrieveObjectFromDB(long pKey) throws AlleviaException {
		try{
			// A lookup by key goes through the system proxy, while a lookup by name goes through
			// the retrieval proxy.
			return createObject(getServer().getProxyFactory().getSystemProxy().getLocaleByKey(pKey, null));
		} catch (Exception e) {
			EventLog.logException(e,this,"retrieveObjectFromDB(" + pKey + ")" );
			throw toAlleviaException(e);
		}
	}
	
	/**
	 * Implementation interface of abstract super class.
	 * @param pName The name of the requested data object.
	 * @return The requested object or null.
	 */
	protected Keyed retrieveObjectFromDB(String pName) throws AlleviaException {
		try{
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getLocaleByName(pName, null));
		} catch (Exception e) {
			EventLog.logException(e,this,"retrieveObjectFromDB(" + pName + ")" );
			throw toAlleviaException(e);
		}
	}
	
	/**
	 * Implementation interface of abstract super class.
	 * @param pKeys The keys of the locale objects to select.
	 * @return A Vector with the selected data objects.
	 */
	protected Vector retrieveObjectsFromDB(List pKeys) throws AlleviaException{
		// no keyed retrieval of locales supported yet...
		return new Vector();
	}

	/**
	 * Implementation interface of abstract super class.
	 * @param pFilter The parameter to select the requested locale objects.
	 * @return A Vector with the selected data objects.
	 */
	protected Vector retrieveObjectsFromDB(Filter pFilter) throws AlleviaException {
		try{
			// The filter is only checked for type 88; its contents are ignored and all locales are
			// returned.
			if(pFilter == null || pFilter.getObjectType() == 88)
				return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getLocales(null));
			else
				throw new IllegalArgumentException("Invalid type: " + pFilter.getObjectType());
		} catch (Exception e) {
			EventLog.logException(e,this,"retrieveObjectsFromDB(...)" );
			throw toAlleviaException(e,pFilter);
		}	
	}
	
	/**
	 * Update the client copy of a locale object. This call not affects 
	 * the database resource - use the save function for updating the data 
	 * object in the database!
	 * @param pTargetObject The client side object.
	 * @param pChangedObject The cache object.
	 */
	protected void updateObject(Keyed pTargetObject, Keyed pChangedObject) {
		// Only Locale pairs are copied; a LocaleVariant or a type mismatch is ignored silently.
		if ((pTargetObject instanceof Locale) && (pChangedObject instanceof Locale)){
            DLocale locale=ManagerSupport.getData((Locale)pChangedObject);
			ManagerSupport.setData((Locale)pTargetObject, locale);
		}
	}
	
	
	public long saveToDB(Keyed pObject, Calendar pTimeStamp, String pReason, AccessPrivilege pAccessPrivilege) 
		throws AlleviaException {
		long retValue = -1;
		try{
			// A locale with no country code is rejected with error 8059 before any server call; a
			// non-Locale pObject fails on the cast instead.
			if (((Locale)pObject).getLocaleCountryCode() == null)
				throw ErrorHandling.createAlleviaException(pObject, "8059", new String[]{pObject.getName()});
			// test if an other object in the system got the same name
			// retrieve the locale by name...
			boolean err=false;
			try {
				final DLocale dObj = getServer().getProxyFactory().
					getObjectRetrievalProxy().getLocaleByName(((Locale)pObject).getName(), null);
				// The name counts as taken if a stored locale has it and either this object is new
				// or the stored key is different, so saving an existing locale under its own name
				// is allowed.
				err = dObj != null && (((Locale)pObject).isNew() || dObj.getKey() != ((Locale)pObject).getKey());
			} catch (Exception e) {
				EventLog.logException(e,this,"saveToDB(" + pObject.toString() + ")" );
				throw toAlleviaException(e,pObject);
			}
			
			if (err){
				throw toAlleviaException(new Throwable("Locale " + 
				     ((Locale)pObject).getName() + " already exists"),pObject);
			}
				
			// now try to save this object
			final DLocale data = ManagerSupport.getData((Locale)pObject);
			// The returned key is not written back into the data object, unlike
			// ListManager.saveToDB.
			retValue = getServer().getProxyFactory().getObjectStorage2Proxy().
		    	saveLocale(data, toTimestamp(pTimeStamp), pReason, this.getCurrentTrxInfo(pAccessPrivilege));
			return retValue;
		}catch (Exception e){
			EventLog.logException(e,this,"saveToDB(" + pObject.toString() + ")" );
			throw toAlleviaException(e,pObject);
		}
	}
	
	/**
	 * <p>
	 * 	Save the given locale object to the database.
	 * </p>
	 * @param pLocale The locale to persist.
	 * @param pTimeStamp The time modified stamp.
	 * @param pReason The audit reason.
	 * @return The key of the saved locale object.
	 * @throws AlleviaException
	 */
	public long saveLocaleToDB(Locale pLocale,Calendar pTimeStamp,String pReason) throws AlleviaException{
		long retValue=-1;
		try {
				final DLocale data = ManagerSupport.getData(pLocale);
				// This save skips the country-code and duplicate-name checks that saveToDB makes,
				// and uses the transaction info without an access privilege.
				retValue = getServer().getProxyFactory().getObjectStorage2Proxy().
					saveLocale(data, toTimestamp(pTimeStamp),pReason, this.getCurrentTrxInfo());
			 
		} catch (Exception e){
			EventLog.logException(e,this,"saveLocaleToDB(" + pLocale.toJavaLocale().toString() + ")" );
			throw toAlleviaException(e,pLocale);
		}
		return retValue;
	} // saveLocalToDB
	
	
	protected void deleteFromDB(Keyed pObject, Calendar pTimeStamp, String pReason, AccessPrivilege pAccessPrivilege) 
		throws AlleviaException {
		try{
			getServer().getProxyFactory().getObjectStorage2Proxy().removeLocale(pObject.getKey(),toTimestamp(pTimeStamp),
			       			pReason, this.getCurrentTrxInfo(pAccessPrivilege));
		}catch (Exception e) {
			EventLog.logException(e,this,"deleteFromDB(" + pObject.getKey() + ")" );
			throw toAlleviaException(e,pObject);
		}
	}
	

	/**
	 * Remove the given locale object from the database.
	 * @param pLocale The locale object.
	 * @param pTimeStamp The time modifed timestamp.
	 * @param pComment Audit trail comment.
	 * @throws AlleviaException A dataobject exception.
	 */
	public void removeLocaleFromDB(Locale pLocale,Calendar pTimeStamp,String pComment) throws AlleviaException{
		try{
			// Uses the transaction info without an access privilege, unlike deleteFromDB.
			getServer().getProxyFactory().getObjectStorage2Proxy().removeLocale(pLocale.getKey(),
														   		 toTimestamp(pTimeStamp), pComment, this.getCurrentTrxInfo());
		}catch (Exception e) {
			EventLog.logException(e,this,"removeLocaleFromDB(" + pLocale.toJavaLocale().toString() + ")" );
			throw toAlleviaException(e,pLocale);
		}
	}

	
	
	/**
	 * Use this method to get a new locale storage object, before you write the 
	 * locale parameters you can settle this object in the database, using the 
	 * save method.
	 * @return A new client side locale object.
	 */
	public Locale createLocale() {
	      // Every locale made this way is named "Locale", and the name argument is never applied.
	      return createLocale("Locale");
	}


	/**
	 * Use this method to get a new locale storage object, before you write 
	 * the locale parameters you can settle this object in the database, using the 
	 * save method.
	 * @param pName The name of the new object.
	 * @return A new client side locale object.
	 */
	public Locale createLocale(String pName) {
	     // The name argument is not used; the display language comes from the JVM default locale.
	     Locale obj = ManagerSupport.createLocale(null, getServer());
	     obj.setLocaleDisplayLanguage(java.util.Locale.getDefault().getLanguage());
	     long tempkey = getNextNewKey();
	     ManagerSupport.getData(obj).setKey(tempkey);
	     // The temporary key and the cache entry let the unsaved locale be found before its first
	     // save.
	     addObjectToCache(obj);
	     return obj;
	}

	/**
	 * Retrieves the locale objects known by the server and converts them to
	 * java.util.Locale objects.
	 * @return A Vector with java.util.Locale objects.
	 */
	public Vector getJavaLocales() throws AlleviaException{
		Vector res=new Vector();
		for (Iterator it=getLocales().iterator();it.hasNext();){
			Locale obj=(Locale)it.next();
			res.add(obj.toJavaLocale());
		}
		return res;
	} // getJavaLocales
	/**
	 * Use this method to get a new locale variant storage object, before you write the 
	 * locale parameters you can settle this object in the database, using the 
	 * save method.
	 * @return A new client side locale variant object.
	 */
	public LocaleVariant createLocaleVariant() {
		// Unlike createLocale, the new variant gets a temporary key but is not added to the cache.
		LocaleVariant localeVariant = ManagerSupport.createLocaleVariant(null, this.getServer());
		long tempkey = getNextNewKey();
		ManagerSupport.getData(localeVariant).setKey(tempkey);
		return localeVariant;
	}

	/**
	 * @return a Vector of Locale objects that are known by the server.
	 */
	public Vector getLocales() throws AlleviaException{
		try{
			// The result goes through createObjects, so it can also contain LocaleVariant objects
			// if the server returns them.
			return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getLocales(null));
		}catch(Exception e){
			EventLog.logException(e,this,"getLocales" );
			throw toAlleviaException(e);
		}
	}

	/**
	 * @return a Vector of LocaleVariant objects that are known by the server.
	 */
	public Vector getLocaleVariants() throws AlleviaException{
		try{
			return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getLocaleVariants(null));
		}catch(Exception e){
			EventLog.logException(e,this,"getLocaleVariants" );
			throw toAlleviaException(e);
		}
	}
	
	/**
	 * @return An array of String objects, a list of all possible variants,
	 * or null if the variants could not be retrieved.
	 */
	public String[] getVariants(){
		// Stays null if getLocaleVariants fails; that error is sent to the event log and not
		// rethrown.
		String[] variants=null;
		try {
			Vector lv=getLocaleVariants();
			variants=new String[lv.size()];
			int i=0;
			for (Iterator it=lv.iterator();it.hasNext();){
				LocaleVariant lvi=(LocaleVariant)it.next();
				variants[i++]=lvi.getLocaleVariant();
			}
		} catch (AlleviaException e) { 
			com.allevia.core.eventlog.EventLog.dispatchException(e,this, "getVariants");
		}
		return variants;
	}

	/**
	 * @param pVariant Variant to test.
	 * @return True if the given variant already exists in the database.
	 */
	public boolean variantAlreadyExists(String pVariant){
		boolean rsl=false;
		// A null result from getVariants makes the loop throw a NullPointerException.
		String[] variants=getVariants();
		for (int i=0; i<variants.length; i++)
			if (variants[i].equals(pVariant)){
				rsl=true;	
				break;
			}
		return rsl;
	} // variantAlreadyExists

	/**
	 * <p>
	 * 	Save the given Locale Variant object to the database.
	 * </p>
	 * @param pLocaleVariant the Locale Variant to persist.
	 * @param pTimeStamp The time modified stamp.
	 * @param pReason The audit reason.
	 * @return The key of the saved Locale Variant object.
	 * @throws AlleviaException
	 */
	public long saveLocaleVariantToDB(LocaleVariant pLocaleVariant,Calendar pTimeStamp,String pReason) throws AlleviaException{
		long retValue=-1;
		try {
				DLocaleVariant dlocvariant = ManagerSupport.getData(pLocaleVariant);
				retValue = getServer().getProxyFactory().getObjectStorage2Proxy().saveLocaleVariant (dlocvariant, toTimestamp(pTimeStamp), pReason, this.getCurrentTrxInfo());
		} catch (Exception e) {
			EventLog.logException(e,this,"saveLocaleVariantToDB(" + pLocaleVariant.getLocaleVariant() + ")" );
			throw toAlleviaException(e,pLocaleVariant);
		}
		return retValue;
	}
	/**
	 * <p>
	 * 	Remove the given Locale Variant object from the database.
	 * </p>
	 * @param pLocaleVariant The locale Variant to remove.
	 * @param pTimeStamp The time modified stamp.
	 * @param pReason The audit reason.
	 * @throws AlleviaException
	 */
	public void removeLocaleVariantFromDB(LocaleVariant pLocaleVariant,Calendar pTimeStamp,String pReason) throws AlleviaException{
		try {
				getServer().getProxyFactory().getObjectStorage2Proxy().removeLocaleVariant(pLocaleVariant.getKey(), toTimestamp(pTimeStamp), pReason, this.getCurrentTrxInfo());
		} catch (Exception e) {
			EventLog.logException(e,this,"removeLocaleVariantFromDB(" + pLocaleVariant.getLocaleVariant() + ")" );
			throw toAlleviaException(e,pLocaleVariant);
		}
	}

	
	/**
	 * <p>
	 * 	Gets the cross reference for the locale object.
	 * </p>
	 * @param pKeyed The keyed object to test.
	 * @return A XRefResults object, containing the locale cross references.
	 * @throws AlleviaException
	 */
	public XRefResults xref(Keyed pKeyed) throws AlleviaException {
		// Type code 88 is the same code retrieveObjectsFromDB accepts for locales.
		return this.getCrossReferences(pKeyed.getKey(), (short) 88);
	}
	
	/**
	 * <p>
	 * 	Gets a string of the name of the cached locale containing a variant.
	 * </p>
	 * @param pVariant The variant to search for.
	 * @return The name of the locale object if it is known, null if not,
	 * or an empty string on error.
	 */
	public String getContainingLocaleName(String pVariant) {
		String retString = null;
		List list = null;	
		try {
			// Only cached locales are searched, so a locale not yet loaded returns null.
			list = this.getCachedObjects();
			for (int i = 0 ; i < list.size() ; i++) {
				// A LocaleVariant in the cache fails this cast and gives the empty-string result.
				Locale locale = (Locale) list.get(i);
				String variant = locale.getLocaleVariant();
				if ((variant != null) && (variant.equals(pVariant))) {
					retString = locale.getName();
					break;
				}
			}
		} catch (Exception ex) {
			// An empty string marks a failure, as opposed to null for no match.
			retString = "";
		}
		return retString;
	}
}
