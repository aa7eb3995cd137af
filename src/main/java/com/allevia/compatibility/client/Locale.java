package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.LocaleManager;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

/**
 *  Represents Locale and its properties.
 *
 *  @see Keyed
 */
public class Locale extends Categorical implements IBoundObject, IUpdateDeleteAccessControlled
{
	
	//////////
   // FIELDS 
   //////////
	
	/**
	 * The inner DLocale object containing the actual values.
	 */    
	private DLocale dlocale;
	
	///////////////
   // CONSTRUCTORS
   ///////////////

   protected Locale(Server server)
   {
       // A fresh DLocale gets English as its language through the other constructor before being
       // marked new.
       this(new DLocale(), server);
		this.markNew();
   }
	
	/**
	 * This Locale constructor is not public.
	 */
	protected Locale(DLocale dlocale, Server server)
	{
		super(dlocale, server);
		this.dlocale = dlocale;

		// A locale with no language code defaults to English; otherwise the stored codes are kept
		// and only the name is rebuilt from them.
		if(dlocale.getLocaleLanguageCode() == null)
		{
			setLocaleDisplayLanguage("English");
		}
		else
		{
			// The name is always derived from the codes, so it stays in step with the stored
			// language, country and variant.
			setName(this.toUsEnglishString());
		}
	}
	
   //////////////////
   // PUBLIC METHODS
   //////////////////
	
	public String getClassType()
    {
        return "Locale";
    }

	/**
	 * Returns the unwrapped dlocale.
	 */
	protected Object getInnerData()
	{
       super.getInnerData();
		return dlocale;
	}
	
	/**
	 * Sets the DLocale that the wrapper encapsulates.
	 */
	protected void setInnerData(DLocale dlocale)
	{
		super.setInnerData(dlocale);
		
		// Remove listeners from the old DLocale?
		if(this.dlocale != null)
		{
		
		}
		
		// Set the inner DLocale.
		this.dlocale = dlocale;
		
		// Add listeners to the new DLocale?
		if(this.dlocale != null)
		{
			this.fireRefreshed();
		}
	}
	
	// getters and setters
	public boolean isSystemDefined()
	{
		return dlocale.isSystemDefined();
	}    

	public boolean isNameEditable()
	{
		return false;
	}    

	public String getLocaleCountryCode()
	{
		return dlocale.getLocaleCountryCode();
	}    
	
	public void setLocaleCountryCode(String localeCountryCode)
	{
		String prevVal = this.getLocaleCountryCode();
		dlocale.setLocaleCountryCode(localeCountryCode);
		this.firePropertyChange("localeCountryCode", prevVal, this.getLocaleCountryCode());
	}
	

	public String getLocaleDisplayCountry()
	{
		return com.allevia.plantops.controls.LocaleUtils.countryCodeToDisplay(getLocaleCountryCode());
	}
	
	/**
	 * @param localeCountry The name of the Country or ISO country code. If a country name 
	 * is passed, then we will look it up.
	 */
	public void setLocaleDisplayCountry(String localeCountry)
	{
		String prevVal = this.getLocaleDisplayCountry();
		// DESIGN DECISION: If the string is already of an ISO format 
		// we will not look up the value and assume it is an ISO code. 
		this.setLocaleCountryCode(this.isIsoString(localeCountry) ? localeCountry : com.allevia.plantops.controls.LocaleUtils.lookupLocaleCountryCode(localeCountry));
		// This second event reports the raw argument, which may be a display name rather than the
		// stored code.
		this.firePropertyChange("localeCountryCode", prevVal, localeCountry);
		// The name is rebuilt after the code changes so it reflects the new country.
		super.setName(this.toUsEnglishString());
	}
	
	public String getLocaleLanguageCode()
	{
		return dlocale.getLocaleLanguageCode();
	}    
	
	public void setLocaleLanguageCode(String localeLanguageCode)
	{
		String prevVal = this.getLocaleLanguageCode();
		dlocale.setLocaleLanguageCode(localeLanguageCode);
		this.firePropertyChange("localeLanguageCode", prevVal, this.getLocaleLanguageCode());
	}    

	public String getLocaleDisplayLanguage()
	{
		return com.allevia.plantops.controls.LocaleUtils.languageCodeToDisplay(getLocaleLanguageCode());
	}
	
	public void setLocaleDisplayLanguage(String localeLanguage)
	{
		String prevVal = this.getLocaleDisplayLanguage();
		// DESIGN DECISION: If the string is already of an ISO format 
		// we will not look up the value and assume it is an ISO code. 
		this.setLocaleLanguageCode(this.isIsoString(localeLanguage) ? localeLanguage :  com.allevia.plantops.controls.LocaleUtils.lookupLocaleLanguageCode(localeLanguage));
		// As with the country setter, the new value in this event is the raw argument, not the
		// resolved code.
		this.firePropertyChange("localeLanguageCode", prevVal, localeLanguage);
		// The name is rebuilt after the language code changes so it reflects the new language.
		super.setName(this.toUsEnglishString());
	}    

	public String getLocaleVariant()
	{
		return dlocale.getLocaleVariant();
	}
	
	public void setLocaleVariant(String localeVariant)
	{
		String prevVal = this.getLocaleVariant();
		dlocale.setLocaleVariant(localeVariant);
		// The variant is stored as given, with no ISO check or lookup.
		this.firePropertyChange("localeVariant", prevVal, localeVariant);
		// The name is rebuilt after the variant changes so it reflects the new variant.
		super.setName(this.toUsEnglishString());
	}

	public void setSystemDefined(boolean systemDefined)
	{
		dlocale.setSystemDefined(systemDefined);
	}
	
	//////////////////
   // HELPER METHODS
   //////////////////

	/** 
	 * Verifies that the string is 2 characters in length (ignoring surrounding whitespace).
	 *
	 * @param str - the string to be tested.
	 *
	 * @return true if the string is of length 2
	 * false otherwise.
	 */
	private boolean isIsoString(String str)
	{
		// Only the trimmed length counts, so any two characters such as "en" or " x1 " pass; a
		// null returns false.
		if((str != null) && (str.trim().length() == 2))
		{
			return true;
		}
		
		return false;
	}    
	

	public java.util.Locale toJavaLocale()
	{
		java.util.Locale jLocale = null;
		
		// A variant is used only when both language and country have two characters; the variant
		// itself must be non-blank.
		if(this.isIsoString(dlocale.getLocaleLanguageCode())
		 	&& this.isIsoString(dlocale.getLocaleCountryCode())
			&& dlocale.getLocaleVariant() != null 
			&& dlocale.getLocaleVariant().trim().length() > 0)
		{
			// Has language, country, and variant.
			jLocale = new java.util.Locale(dlocale.getLocaleLanguageCode(), dlocale.getLocaleCountryCode(), dlocale.getLocaleVariant());
		}
		else if(this.isIsoString(dlocale.getLocaleLanguageCode()) && this.isIsoString(dlocale.getLocaleCountryCode()))
		{
			// Has country, and language.
			jLocale = new java.util.Locale(dlocale.getLocaleLanguageCode(), dlocale.getLocaleCountryCode());
		}
		else if(this.isIsoString(dlocale.getLocaleLanguageCode()))
		{
			// Has language only.
			jLocale = new java.util.Locale(dlocale.getLocaleLanguageCode());
		}
		
		// This is null when the language code is not two characters, even if the country code is
		// valid.
		return jLocale;
	}
	

	/**
	 * Helper method to return English version of the Locale. System defined locales return their name.
	 */
	public String toUsEnglishString()
	{
		// This can be reached during construction, before the dlocale field is assigned, so a null
		// dlocale yields an empty string.
		if(dlocale == null)
		{
			return "";
		}

		// System defined locales keep their stored name instead of one built from the codes.
		if(this.isSystemDefined())
		{
			return this.getName();
		}
		
		return com.allevia.plantops.controls.LocaleSupport.toUsEnglishString(this.toJavaLocale());
	}

	
	/**
	 * Helper method to return localized version, if available, of the Locale's name. Does _not_ necessarily return the Locale's name.
	 */
	public String toString()
	{
		if(dlocale == null)
		{
			return "";
		}
		// This is localized text and may differ from getName(), which uses the US English form.
		return com.allevia.plantops.controls.LocaleSupport.toString(this.toJavaLocale());
		
	}
	
   /**
    * Delete this object.
    *
    * @throws AlleviaException if the locale is system defined
    * or the delete fails.
    */
	public void Delete(Time eventTime, String comment, AccessPrivilege priv) throws AlleviaException
	{
		// System defined locales are refused here with error 8061 so no deleted event is fired for
		// them.
		if(this.isSystemDefined())
		{
			throw ErrorHandling.createAlleviaException(this, "8061", new String[]{this.getName()});
		}
		
		this.delete_(eventTime, comment, priv);
		
		this.fireDeleted();
	}
	
	/**
    * Delete this object from the server. System defined locales are skipped.
    *
    * @param eventTime - time of the event to log.
    * @param comment - comment on reason for event.
    * @param priv - privilege to perform the delete.
    * 
    * @throws AlleviaException if the delete fails.
    */
	protected void delete_(Time eventTime, String comment, AccessPrivilege priv) throws AlleviaException
	{
		// This guard also covers callers that reach delete_ without going through Delete.
		if(this.isSystemDefined())
		{
			return;
		}

		// call LocaleManager itself.
		LocaleManager mgr = this.getServerImpl().getLocaleManager();
		mgr.delete(this, eventTime, comment, priv);
	}

   /**
    * Save the State of this object. System defined locales are skipped.
    *
    * @throws AlleviaException if the save fails.
    */
	protected void save_(Time eventTime, String comment, AccessPrivilege priv) throws AlleviaException
	{
		// System defined locales are never written back to the server.
		if(this.isSystemDefined())
		{
			return;
		}
		
		// call LocaleManager itself.
		LocaleManager mgr = this.getServerImpl().getLocaleManager();
		mgr.save(this, eventTime, comment, priv);
	}

   /**
    * Refresh the state of this object in place.
    *
    * @throws AlleviaException if the refresh fails.
    */
	protected void refresh_() throws AlleviaException
	{
		LocaleManager mgr = this.getServerImpl().getLocaleManager();
		mgr.refresh(this);
	}


	public void setUpdatePrivilege(com.allevia.compatibility.client.AccessPrivilege updatePriv)
	{
		long prevVal = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newPriv = (updatePriv == null) ? -1 : updatePriv.getKey();
		((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(newPriv);
		this.fireAccessPrivilegeChanged("updatePrivilegeKey", prevVal, newPriv);
	}

	public void setDeletePrivilege(com.allevia.compatibility.client.AccessPrivilege deletePriv)
	{
		long prevVal = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
		// A null privilege is stored as key -1.
		long newPriv = (deletePriv == null) ? -1 : deletePriv.getKey();
		((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(newPriv);
		this.fireAccessPrivilegeChanged("deletePrivilegeKey", prevVal, newPriv);
	}

	public com.allevia.compatibility.client.AccessPrivilege getUpdatePrivilege()
	{
		com.allevia.compatibility.client.AccessPrivilege aPriv = null;
		try
		{
			// A lookup failure is logged and null is returned rather than the exception being
			// propagated.
			aPriv = (com.allevia.compatibility.client.AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey()); 
		}
		catch(com.allevia.compatibility.client.AlleviaException dwe)
		{
			EventLog.logException(dwe,this,"getUpdatePrivilege()");
		}
		return aPriv;
	}

	public com.allevia.compatibility.client.AccessPrivilege getDeletePrivilege()
	{
		com.allevia.compatibility.client.AccessPrivilege aPriv = null;
		try
		{
			// A lookup failure is logged and null is returned rather than the exception being
			// propagated.
			aPriv = (com.allevia.compatibility.client.AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject (
				((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
		}
		catch(com.allevia.compatibility.client.AlleviaException dwe)
		{
			EventLog.logException(dwe,this,"getDeletePrivilege()");
		}
		return aPriv;
	}


    public com.allevia.compatibility.client.Response xref()
    {
        com.allevia.compatibility.client.Response rsp = new com.allevia.compatibility.client.Response();
        try
        {
            rsp.setResult(xref_());
        }
        catch(com.allevia.compatibility.client.AlleviaException dwe)
        {
            // A failure is reported through the returned Response instead of being thrown.
            rsp = dwe.getResponse();
        }
        return rsp;
    }

	protected com.allevia.compatibility.client.XRefResults xref_() throws com.allevia.compatibility.client.AlleviaException
	{
		LocaleManager mgr = this.getServerImpl().getLocaleManager();
		return mgr.xref(this);
	}

} //// end of class
