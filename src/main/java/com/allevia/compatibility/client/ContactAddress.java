package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DContactAddress;

/**
 * The ContactAddress class allows access to contact information belonging
 * to an owning client object.
 */
public class ContactAddress
    implements IBoundObject
{
    private DContactAddress dcontactAddress;
    private AbstractClient owner;

    /**
     * Constructs an instance of the ContactAddress class.
     * <p>
     * @param owner
     *            The instance of the AbstractClient that owns this
     *            ContactAddress instance.
     */
    protected ContactAddress(AbstractClient owner)
    {
        // A blank data object is used, so every getter works right after construction.
        this(new DContactAddress(), owner);
    }

    /**
     * Constructs an instance of the ContactAddress class from a
     * DContactAddress and the ContactAddress's owner.
     * <p>
     * @param dcontactAddress
     *            An instance of the DContactAddress class.
     * @param owner
     *            The instance of the AbstractClient that owns this
     *            ContactAddress instance.
     */
    protected ContactAddress(DContactAddress dcontactAddress,
                             AbstractClient owner)
    {
        this.dcontactAddress = dcontactAddress;
        this.owner = owner;
    }

    // Allows us to modify the ContactAddress's DContactAddress after creation
    protected void setInnerData(DContactAddress dcontactAddress)
    {
        // Swapping in new inner data fires no property change events.
        this.dcontactAddress = dcontactAddress;
    }

    protected DContactAddress getInnerData()
    {
        return dcontactAddress;
    }

    // A special equals function that handles nulls
    private boolean equals(Object o1, Object o2)
    {
        // Two nulls count as equal, so setting null on a field that is already null fires no
        // event.
        if (o1 == null)
        {
            return (o2 == null);
        }
        return o1.equals(o2);
    }

    private void firePropertyChange(String propertyName, String oldValue,
                                    String newValue)
    {
        // An event is fired only when there is an owner and the value really changed. A null owner
        // makes every setter silent.
        if (owner != null && !equals(oldValue, newValue))
        {
            // The prefix tells the owner which nested object changed. For example, setting city
            // fires "ContactAddress.city".
            owner.firePropertyChange("ContactAddress." + propertyName, oldValue,
                                     newValue);
        }
    }

    /**
     * Gets the value of the ContactAddress property <code>name</code> which
     * indicates the name of the company’s contact.
     * <p>
     * @return The name of the company contact.
     */
    public String getName()
    {
        return dcontactAddress.getName();
    }

    /**
     * Gets the value of the ContactAddress property <code>position</code> which
     * indicates this person’s position title within the organization.
     * <p>
     * @return The position title of the company contact.
     */
    public String getPosition()
    {
        return dcontactAddress.getPosition();
    }

    /**
     * Gets the value of the ContactAddress property <code>company</code> which
     * indicates the contact's company.
     * <p>
     * @return The company name of the company contact.
     */
    public String getCompany()
    {
        return dcontactAddress.getCompany();
    }

    /**
     * Gets the value of the ContactAddress property <code>address1</code>, line
     * one of the company’s mailing address.
     * <p>
     * @return The first line of the company contact’s mailing address.
     */
    public String getAddress1()
    {
        return dcontactAddress.getAddress1();
    }

    /**
     * Gets the value of the ContactAddress property <code>address2</code>, line
     * two of the company’s mailing address.
     * <p>
     * @return The second line of the company contact’s mailing address.
     */
    public String getAddress2()
    {
        return dcontactAddress.getAddress2();
    }

    /**
     * Gets the value of the ContactAddress property <code>city</code> which
     * indicates the city in which the company contact resides.
     * <p>
     * @return The city in which the company contact resides.
     */
    public String getCity()
    {
        return dcontactAddress.getCity();
    }

    /**
     * Gets the value of the ContactAddress property <code>state</code> which
     * indicates the state in which the company contact resides.
     * <p>
     * @return The state in which the company contact resides.
     */
    public String getState()
    {
        return dcontactAddress.getState();
    }

    /**
     * Gets the value of the ContactAddress property <code>postalCode</code>
     * which indicates the postal or zip code in which the company contact
     * resides.
     * <p>
     * @return The postal code in which the company contact resides.
     */
    public String getPostalCode()
    {
        return dcontactAddress.getPostalCode();
    }

    /**
     * Gets the value of the ContactAddress property <code>country</code> which
     * identifies the country in which the company contact resides.
     * <p>
     * @return The country in which the company contact resides.
     */
    public String getCountry()
    {
        return dcontactAddress.getCountry();
    }

    /**
     * Gets the value of the ContactAddress property <code>website</code> which
     * indicates the company contact’s web address.
     * <p>
     * @return The company contact’s web address.
     */
    public String getWebsite()
    {
        return dcontactAddress.getWebsite();
    }

    /**
     * Gets the value of the ContactAddress property <code>email</code> which
     * indicates the company contact’s email address.
     * <p>
     * @return The company contact’s email address.
     */
    public String getEmail()
    {
        return dcontactAddress.getEmail();
    }

    /**
     * Gets the value of the ContactAddress property <code>phone</code> which
     * indicates the company contact’s phone number.
     * <p>
     * @return The company contact’s phone number.
     */
    public String getPhone()
    {
        return dcontactAddress.getPhone();
    }

    /**
     * Gets the value of the ContactAddress property <code>fax</code> which
     * indicates the company contact’s fax number.
     * <p>
     * @return The company contact’s fax number.
     */
    public String getFax()
    {
        return dcontactAddress.getFax();
    }

    /**
     * Gets the value of the ContactAddress property <code>timezone</code> in
     * which the contact resides.
     * <p>
     * @return The time zone in which the contact resides.
     */
    public String getTimezone()
    {
        return dcontactAddress.getTimezone();
    }

    /**
     * Gets value of the ContactAddress property which indicates the company’s
     * standard Ship From method.
     * <p>
     * @return The company’s standard Ship From method.
     */
    public String getShipFromMethod()
    {
        return dcontactAddress.getShipFromMethod();
    }

    /**
     * Gets the value of the ContactAddress property which indicates the
     * company’s standard Ship To method.
     * <p>
     * @return The company’s standard Ship To method.
     */
    public String getShipToMethod()
    {
        return dcontactAddress.getShipToMethod();
    }

    /**
     * Sets the value of the ContactAddress property <code>name</code> which
     * indicates the name of the company’s contact.
     * <p>
     * @param name
     *            The name of the company contact.
     */
    public void setName(String name)
    {
        // The new value is read back through the getter rather than taken from the argument, so
        // the event reports whatever the data object actually stored.
        String oldValue = getName();
        dcontactAddress.setName(name);
        firePropertyChange("name", oldValue, getName());
    }

    /**
     * Sets the value of the ContactAddress property <code>position</code> which
     * indicates this person’s position title within the organization.
     * <p>
     * @param position
     *            The position title of the company contact.
     */
    public void setPosition(String position)
    {
        String oldValue = getPosition();
        dcontactAddress.setPosition(position);
        firePropertyChange("position", oldValue, getPosition());
    }

    /**
     * Sets the value of the ContactAddress property <code>company</code> which
     * indicates the contact's company.
     * <p>
     * @param company
     *            The company name of the company contact.
     */
    public void setCompany(String company)
    {
        String oldValue = getCompany();
        dcontactAddress.setCompany(company);
        firePropertyChange("company", oldValue, getCompany());
    }

    /**
     * Sets the value of the ContactAddress property <code>address1</code>, line
     * one of the company’s mailing address.
     * <p>
     * @param address1
     *            The first line of the company contact’s mailing address.
     */
    public void setAddress1(String address1)
    {
        String oldValue = getAddress1();
        dcontactAddress.setAddress1(address1);
        firePropertyChange("address1", oldValue, getAddress1());
    }

    /**
     * Sets the value of the ContactAddress property <code>address2</code>, line
     * two of the company’s mailing address.
     * <p>
     * @param address2
     *            The second line of the company contact’s mailing address.
     */
    public void setAddress2(String address2)
    {
        String oldValue = getAddress2();
        dcontactAddress.setAddress2(address2);
        firePropertyChange("address2", oldValue, getAddress2());
    }

    /**
     * Sets the value of the ContactAddress property <code>city</code> which
     * indicates the city in which the company contact resides.
     * <p>
     * @param city
     *            The city in which the company contact resides.
     */
    public void setCity(String city)
    {
        String oldValue = getCity();
        dcontactAddress.setCity(city);
        firePropertyChange("city", oldValue, getCity());
    }

    /**
     * Sets the value of the ContactAddress property <code>state</code> which
     * indicates the state in which the company contact resides.
     * <p>
     * @param state
     *            The state in which the company contact resides.
     */
    public void setState(String state)
    {
        String oldValue = getState();
        dcontactAddress.setState(state);
        firePropertyChange("state", oldValue, getState());
    }

    /**
     * Sets the value of the ContactAddress property <code>postalCode</code>
     * which indicates the postal or zip code in which the company contact
     * resides.
     * <p>
     * @param postalCode
     *            The postal code in which the company contact resides.
     */
    public void setPostalCode(String postalCode)
    {
        String oldValue = getPostalCode();
        dcontactAddress.setPostalCode(postalCode);
        firePropertyChange("postalCode", oldValue, getPostalCode());
    }

    /**
     * Sets the value of the ContactAddress property <code>country</code> which
     * identifies the country in which the company contact resides.
     * <p>
     * @param country
     *            The country in which the company contact resides.
     */
    public void setCountry(String country)
    {
        String oldValue = getCountry();
        dcontactAddress.setCountry(country);
        firePropertyChange("country", oldValue, getCountry());
    }

    /**
     * Sets the value of the ContactAddress property <code>website</code> which
     * indicates the company contact’s web address.
     * <p>
     * @param website
     *            The company contact’s web address.
     */
    public void setWebsite(String website)
    {
        String oldValue = getWebsite();
        dcontactAddress.setWebsite(website);
        firePropertyChange("website", oldValue, getWebsite());
    }

    /**
     * Sets the value of the ContactAddress property <code>email</code> which
     * indicates the company contact’s email address.
     * <p>
     * @param email
     *            The company contact’s email address.
     */
    public void setEmail(String email)
    {
        String oldValue = getEmail();
        dcontactAddress.setEmail(email);
        firePropertyChange("email", oldValue, getEmail());
    }

    /**
     * Sets the value of the ContactAddress property <code>phone</code> which
     * indicates the company contact’s phone number.
     * <p>
     * @param phone
     *            The company contact’s phone number.
     */
    public void setPhone(String phone)
    {
        String oldValue = getPhone();
        dcontactAddress.setPhone(phone);
        firePropertyChange("phone", oldValue, getPhone());
    }

    /**
     * Sets the value of the ContactAddress property <code>fax</code> which
     * indicates the company contact’s fax number.
     * <p>
     * @param fax
     *            The company contact’s fax number.
     */
    public void setFax(String fax)
    {
        String oldValue = getFax();
        dcontactAddress.setFax(fax);
        firePropertyChange("fax", oldValue, getFax());
    }

    /**
     * Sets the value of the ContactAddress property <code>timezone</code> in
     * which the contact resides.
     * <p>
     * @param timezone
     *            The time zone in which the contact resides.
     */
    public void setTimezone(String timezone)
    {
        String oldValue = getTimezone();
        dcontactAddress.setTimezone(timezone);
        firePropertyChange("timezone", oldValue, getTimezone());
    }

    /**
     * Sets the value of the ContactAddress property which indicates the
     * company’s standard Ship From method.
     * <p>
     * @param shipFromMethod
     *            The company’s standard Ship From method.
     */
    public void setShipFromMethod(String shipFromMethod)
    {
        String oldValue = getShipFromMethod();
        dcontactAddress.setShipFromMethod(shipFromMethod);
        firePropertyChange("shipFromMethod", oldValue, getShipFromMethod());
    }

    /**
     * Sets the value of the ContactAddress property which indicates the
     * company’s standard Ship To method.
     * <p>
     * @param shipToMethod
     *            The company’s standard Ship To method.
     */
    public void setShipToMethod(String shipToMethod)
    {
        String oldValue = getShipToMethod();
        dcontactAddress.setShipToMethod(shipToMethod);
        firePropertyChange("shipToMethod", oldValue, getShipToMethod());
    }
}
