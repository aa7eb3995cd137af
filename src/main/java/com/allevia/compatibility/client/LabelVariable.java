package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DLabelVariable;

/**
 * A LabelVariable.
 */
public class LabelVariable extends Dependent
        implements IBoundObject, INamedUDA
{
   /**
    * Five UDA columns; getUDACount reports this, and the index-based UDA accessors and the
    * filter's UDA searches map indexes against this count.
    */
   public static final int TOTAL_UDA_COLUMN = 5;
   public static final int TOTAL_UDT_COLUMN = 3;

   private UDAInstance udaSupport;

   /* This is a reference back to our parent Categorical so we can
    * call its firePropertyChange method when we need to.
    */
   private LabelDataDefinition parentLblDataDef = null;

   private DLabelVariable dLabelVariable = null;
   private java.util.Locale locale = null;

   /**
    * Constructor for an empty object. An object created with this constructor
    * will not be valid for saving until it has been named.
    */
   protected LabelVariable(Categorical parent)
   {
      // Delegates to the wrapping constructor first so dLabelVariable and udaSupport exist before
      // the parent key is copied in.
      this(new DLabelVariable(), parent);
      
      // The only way to save this will be to have called save() on our
      // parent.  We don't even know what our key should be unless and until
      // our parent actually gets saved.
      dLabelVariable.setLabelDataDefinitionKey(parent.getKey());
      // Marked new after the parent key is set, so the object is treated as unsaved until its
      // parent is saved.
      markNew();
   }

   /* Creates a new wrapper around the given dlabelVariable.  For
    * internal use only, since the LabelVariable is never a top-level
    * thing that we load directly.
    */
   protected LabelVariable(DLabelVariable dlabelVariable, Categorical parent)
  {
      // The parent must be a LabelDataDefinition; the cast below throws ClassCastException for any
      // other Categorical.
      super(dlabelVariable, parent.getServer() );
      this.dLabelVariable = dlabelVariable;
      // Kept so property changes can be forwarded to the parent with a "LabelVariable." prefix.
      this.parentLblDataDef = (LabelDataDefinition) parent;

      //load up the UDA support w/the saved values:
     this.udaSupport = new UDAInstance(this,
                                       dlabelVariable.getUserDefinedAttributes());
   }



   // IBoundObject implementation

   /**
    * Returns the inner data object.
    */
   protected Object getInnerData()
   {
     super.getInnerData();
        // Copies the current UDA values back into the data object before returning it, so callers
        // see edits made through udaSupport.
        this.dLabelVariable.setUserDefinedAttributes(udaSupport.getInnerData());
     return this.dLabelVariable;
   }

   /**
    * Sets the inner data.
    */
   protected void setInnerData( DLabelVariable dLabelVariable )
   {
      // The superclass is updated before the local field, so its state matches the new data object
      // when the old UDAs are cleaned up.
      super.setInnerData(dLabelVariable);

      // The old UDA support belongs to the old data object, so it is cleaned up and dropped before
      // the swap.
      if( this.dLabelVariable != null )
      {
         // UDAs can't live longer then LabelVariable thats why we clear it here
         this.udaSupport.cleanup();
         this.udaSupport = null;
      }

      this.dLabelVariable = dLabelVariable;

      // On a null data object udaSupport stays null and no refresh event is fired; UDA accessors
      // would then throw NullPointerException.
      if( this.dLabelVariable != null )
      {
         initialize(dLabelVariable);
         // Listeners are notified only after the new UDA support is built, so they read the new
         // values.
         fireRefreshed();
      }
   }


   private void initialize(DLabelVariable dLabelVariable)
   {
      //we are being set w/a ready baked dLabelVariable
      this.udaSupport = new UDAInstance(this,
                                        dLabelVariable.getUserDefinedAttributes());
   }


   //  Accessor Methods

   /**
    * @param aType The type
    *
    */
   public void setType(String aType)
   {
      String oldType = getType();
      dLabelVariable.setType(aType);
      firePropertyChange("type",
                         oldType,
                         getType());     
   }


   /**
    * @return The type
    */
   public String getType()
   {
      return dLabelVariable.getType();
   }


   /**
    * @param aName The name
    *
    */
   public void setName(String aName)
   {
      String oldName = getName();
      dLabelVariable.setName(aName);
      firePropertyChange("name",
                         oldName,
                         getName());
   }


   /**
    * @return The category
    */
   public String getCategory()
   {
      return dLabelVariable.getCategory();
   }

   /**
    * @return The description
    */
   public String getDescription()
   {
      return dLabelVariable.getDescription();
   }


   /**
    * @param aCategory The category
    *
    */
   public void setCategory(String aCategory)
   {
      String oldCategory = getCategory();
      dLabelVariable.setCategory(aCategory);
      firePropertyChange("category",
                         oldCategory,
                         getCategory());
   }


    /**
    * @param description The description
    *
    */
   public void setDescription(String description)
   {
      String oldDescription = getDescription();
      dLabelVariable.setDescription(description);
      firePropertyChange("description",
                         oldDescription,
                         getDescription());
   }


  /**
    * @return The name
    */
   public String getName()
   {
      return dLabelVariable.getName();
   }


   /**
    * @param max The maximum size
    *
    */
   public void setMaximumSize(int max)
   {
      // Sizes are sent as strings so the parent's equals check compares by value; for example 10
      // to 10 fires no parent event.
      String oldSize = Integer.toString(getMaximumSize());
      dLabelVariable.setMaximumSize(max);
      firePropertyChange("maximumSize",
                         oldSize,
                         Integer.toString(getMaximumSize()));
   }


   /**
    * @return The max size
    */
   public int getMaximumSize()
   {
      return dLabelVariable.getMaximumSize();
   }

   /**
		 * @param value The default value
		 *
		 */
		public void setDefaultValue(final String value)
		{
      String old = getDefaultValue();
			dLabelVariable.setDefaultValue(value);
      firePropertyChange("defaultValue", old, getDefaultValue());
		}
        /**
		 * @return The default value
		 */
		public String getDefaultValue()
		{
			return dLabelVariable.getDefaultValue();
		}


   /**
    * Propagates a property change for this object.
    */
   protected void firePropertyChange(String propertyName,
                                     Object oldValue,
                                     Object newValue)
   {
      // Listeners on this object always get the event, even when the value did not change.
      super.firePropertyChange(propertyName, oldValue, newValue);

      //first of all check to see if the oldvalue has been set.
      //if not, then set it to "".  This is so the firePropertyChange
      //  method of parentLblDatDef will actually fire!!

      if (oldValue == null)
      {
         // A null old value becomes "" so equals can be called and the parent event can fire; a
         // change from null to "" is then not forwarded.
         oldValue = new String ("");
      }

      //now do what we originally came here to do:
      if (this.parentLblDataDef != null)
      {
         // A change from a value to null is forwarded, since a non-null value never equals null.
         if (!oldValue.equals(newValue))  // only notify the parent of real changes
         {
            this.parentLblDataDef.firePropertyChange("LabelVariable." + propertyName,
                                                     oldValue,
                                                     newValue);
         }
      }
   }


  /**
   * Gets the BeanInfo Class Type.
   * @return The class type
   */
   public String getClassType()
   {
     return "LabelVariable";
   }


   /**
    *  @return <b>true</b> if thes objects are the same otherwise <b>false</b>
    */
   public boolean equals(Object object)
   {
      boolean result = false;

      if (object instanceof LabelVariable)
      {
         // Unsaved objects, with a key of zero or less, are equal only to themselves; saved ones
         // compare by key. hashCode is not overridden here.
         if( this.getKey() <= 0 )
         {
            result =  (this == (LabelVariable)object);
         }
         else
         {
            result = (this.getKey() == ((LabelVariable)object).getKey());
         }
      }
      return result;
   }


   public String toString()
   {
      // Returns null when no name has been set.
      return this.getName();
   }

   protected UDAInstance getUDA()
   {
      return this.udaSupport;
   }

   public Object getUDA(String uda) throws AlleviaException
   {
      return this.udaSupport.getUDA(uda);
   }

   public Class getUDAType(String uda) throws AlleviaException
   {
      return this.udaSupport.getType(uda);
   }

   public Class getUDASubType(String uda) throws AlleviaException
   {
      return this.udaSupport.getSubType(uda);
   }

   //we need to override this method so that a setting is not falsely considered a change
   public void setUDA(Object uda, String udaField) throws AlleviaException
   {

      // Compared by reference, so an equal but distinct value is still stored and still fires a
      // change.
      Object oldUDA = this.udaSupport.getUDA(udaField);

      //we want to know if the uda value changes as soon as possible so that we don't have to register a listener
      if (oldUDA == uda)
      {
         return;
      }
      else
      {
         this.udaSupport.setUDA(uda, udaField);
         this.firePropertyChange(udaField, oldUDA, uda);
      }
   }

    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;
    }

    public void setUDA(String uda, int anIndex)
    {
        // The UDA index is mapped to a key using the five-column count; both the getter and the
        // setter use the same mapping.
        String key = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, anIndex);

        String pre = this.udaSupport.getUDAString(key);
        this.udaSupport.setUDAString(key, uda);

				// Fires with the UDA key as the property name, not the index.
				firePropertyChange(key, pre, uda);
    }

    public String getUDA(int anIndex)
    {
        String key = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, anIndex);
        return this.udaSupport.getUDAString(key);
    }


    /**
     * @return The locale for this object, null if it can't be resolved
     */
    public java.util.Locale getLocale()
    {
      // Resolved once and cached; a failed lookup leaves it null, so the lookup is tried again on
      // the next call.
      if ( this.locale == null )
      {
        try
        {
          Locale dlocale = this._getLocale( this.dLabelVariable.getLocaleKey() );
          String language = dlocale.getLocaleLanguageCode();
          String country = dlocale.getLocaleCountryCode();
          String variant = dlocale.getLocaleVariant();
          // A null country or variant becomes "", so the Locale constructor is never given null
          // for them.
          this.locale = new java.util.Locale( language, country != null ? country : "", variant != null ? variant : "");
        }
        catch( Exception e )
        {
        }
      }
      return this.locale;
    }

    /**
     *
     * @param aLocale The locale this objects data matches.
     * @exception AlleviaException is thrown if can't find a corresponding dataobject for the locale
     */
    public void setLocale( final java.util.Locale aLocale ) throws AlleviaException
    {
      java.util.Locale old = this.locale;

      if ( aLocale != null )
      {
        // Resolved first, so if the lookup throws, neither the cached locale nor the key changes.
        Locale locale = this._getLocale( aLocale );

        this.locale = aLocale;
        this.dLabelVariable.setLocaleKey( locale.getKey() );
      }
      else // Handle nulls
      {
        this.locale = null;
        // -1 marks the absence of a locale key.
        this.dLabelVariable.setLocaleKey( -1 ); // No key.
      }

      firePropertyChange( "locale", old, this.locale );
    }

    // Convienience function for use with tooling support
    public void setLocale( final Locale aLocale )
    {
      java.util.Locale old = this.locale;

      if ( aLocale != null )
      {
        String language = aLocale.getLocaleLanguageCode();
        String country = aLocale.getLocaleCountryCode();
        String variant = aLocale.getLocaleVariant();
        // Builds the java.util.Locale straight from the given object's codes, with no server
        // lookup, unlike the other overload.
        this.locale = new java.util.Locale( language, country != null ? country : "", variant != null ? variant : "");
        this.dLabelVariable.setLocaleKey( aLocale.getKey() );
      }
      else // Handle nulls
      {
        this.locale = null;
        this.dLabelVariable.setLocaleKey( -1 ); // No key.
      }

      firePropertyChange( "locale", old, this.locale );
    }

}
