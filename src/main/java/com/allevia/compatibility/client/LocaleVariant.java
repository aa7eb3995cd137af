package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.LocaleManager;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLocaleVariant;

/**
 *  Represents LocaleVariant and its properties.
 *
 *  @see Keyed
 */
public class LocaleVariant extends Keyed
{
	/**
	 * The inner DLocaleVariant object containing the actual values.
	 */    
	private DLocaleVariant dlocaleVariant;
	
	///////////////
   // CONSTRUCTORS
   ///////////////

   protected LocaleVariant(Server server)
   {
       this(new DLocaleVariant(), server);
		this.markNew();
   }
	
	/**
	 * This LocaleVariant constructor is not public.
	 */
	protected LocaleVariant(DLocaleVariant dlocaleVariant, Server server)
	{
		super(dlocaleVariant, server);
		this.dlocaleVariant = dlocaleVariant;
	}
	
   //////////////////
   // PUBLIC METHODS
   //////////////////
	
	public String getClassType()
    {
        return "LocaleVariant";
    }

	/**
	 * Returns the unwrapped dlocaleVariant.
	 */
	protected Object getInnerData()
	{
       super.getInnerData();
		return dlocaleVariant;
	}
	
	/**
	 * Sets the DLocaleVariant that the wrapper encapsulates.
	 */
	protected void setInnerData(DLocaleVariant dlocaleVariant)
	{
		super.setInnerData(dlocaleVariant);
		
		// Remove listeners from the old DLocaleVariant?
		if(this.dlocaleVariant != null)
		{
		
		}
		
		this.dlocaleVariant = dlocaleVariant;
		
		// Add listeners to the new DLocaleVariant?
		if(this.dlocaleVariant != null)
		{
			this.fireRefreshed();
		}
	}
	
	/**
    * Save the State of this object through the LocaleManager.
    *
    * @return Response which indicates success/failure and
    * status messages.
    */
	public Response save()			
	{
		com.allevia.compatibility.client.Response rsp = new com.allevia.compatibility.client.Response();
		
		try
		{
			LocaleManager lMgr = this.getServerImpl().getLocaleManager();
			// Null time and comment are passed, so no event detail is recorded for this save.
			lMgr.saveLocaleVariantToDB(this, null, null);
			// Pending parameter changes are cleared only after a successful save; on failure they
			// are kept.
			this.clearParametersSupport();
		}
		catch(com.allevia.compatibility.client.AlleviaException dwe)
		{
			// A failure is reported through the returned Response and logged, not thrown.
			rsp = dwe.getResponse();
			EventLog.logException(dwe,this, "save(" + this.toString() + ")");
		}
		return rsp;
	}
	
	// getters and setters

	public String getLocaleVariant()
	{
		return dlocaleVariant.getLocaleVariant();
	}
	
	public void setLocaleVariant(String localeVariant)
	{
		// Unlike Locale, this setter fires no property change event.
		dlocaleVariant.setLocaleVariant(localeVariant);
	}
	

	public boolean isSystemDefined()
	{
		return dlocaleVariant.isSystemDefined();
	}
	
	public void setSystemDefined(boolean systemDefined)
	{
		dlocaleVariant.setSystemDefined(systemDefined);
	}
	
	/**
	 * method to return information on the LocaleVariant
	 */
	public String toString()
	{
		if(dlocaleVariant == null)
		{
			return "";
		}

		// The labels have no separators between fields, so the parts run together.
		return "Variant:  " + dlocaleVariant.getLocaleVariant() + "isSystem:  " + dlocaleVariant.isSystemDefined() + "key: " + this.getKey();		
	}

} //// end of class
