package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IAccountFilterAttributes;

/**
 * Provides the ability to create a filter to apply to retrieve data for a 
 * list of accounts.
 */
public class AccountFilter extends Filter implements IAccountFilterAttributes
{

	/**
	 * Creates a filter for defining account search or sort criteria.
	 */
	public AccountFilter(Server server)
	{
		// The filter type code 1 selects account data; every attribute code passed to addSearchBy
		// and addOrderBy below is read against that type.
		super((short) 1, server);
	}

	// Private method for setting search criteria for accountId.
	private void forAccountId(short operatorToUse, String accountId)
	{
		// Attribute 9 is the accountId column, and it is also the key used by orderByAccountId.
		addSearchBy((short) 9, operatorToUse, accountId);
	}
	
	/**
	 * Adds search criteria for accountId containing accountId.
	 *
	 * @param accountId The accountId to bound some search results.
	 */
	public AccountFilter forAccountIdContaining(String accountId)
	{
		// Operator 10 is the "containing" match that is used throughout this class.
		forAccountId((short) 10, accountId);
		return this;
	}

	/**
	 * Adds search criteria for accounts with an accountId equal to accountId.
	 *
	 * @param accountId The accountId to bound some search results.
	 */
	public AccountFilter forAccountIdEqualTo(String accountId)
	{
		// Operator 1 is the "equal to" match used throughout this class.
		forAccountId((short) 1, accountId);
		return this;
	}
	
	/**
	 * Adds search criteria for accounts with a category starting with category.
	 *
	 * @param category The category to bound some search results.
	 */
	public AccountFilter forCategoryStartingWith(String category)
	{
		// Attribute 6 is category, and operator 8 is the "starting with" match.
		addSearchBy((short) 6, (short) 8, category);
		return this;
	}

    /**
     * Adds search criteria for accounts with a category containing category.
     *
     * @param category The category to bound some search results.
     * @category Filter Information
     */
    public AccountFilter forCategoryContaining(String category) {
        addSearchBy((short) 6, (short) 10, category);
        return this;
    }

	/**
	 * Adds search criteria for accounts with a description starting with description.
	 *
	 * @param description The description to bound some search results.
	 */
	public AccountFilter forDescriptionStartingWith(String description)
	{
		// Attribute 5 is description. The same code is used by orderByDescription.
		addSearchBy((short) 5, (short) 8, description);
		return this;
	}

    /**
     * Adds search criteria for accounts with a description containing description.
     *
     * @param description The description to bound some search results.
     * @category Filter Information
     */
    public AccountFilter forDescriptionContaining(String description) {
        addSearchBy((short) 5, (short) 10, description);
        return this;
    }

    /**
     * Adds search criteria for accounts with a contact name containing name.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param name The name of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forPersonNameContaining(String name, int index) {
		// Contacts occupy three slots. Each slot's attribute codes are the slot 0 code plus 16 per
		// index, so 10, 26 and 42 for name. Any index outside 0-2 throws before a criterion is
		// added, so the filter stays unchanged.
		if (index >= 0 && index <= 2)
		{
			// The -1 default is never passed on, because the range check guarantees that one of
			// the three branches assigns a real code.
			short attribute = -1;
			if (index == 0)
				attribute = 10;
			else if (index == 1)
				attribute = 26;
			else if (index == 2)
				attribute = 42;
			addSearchBy(attribute, (short) 10, name);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		// Returns this so that calls can be chained. This line is reached only when a criterion
		// was added.
		return this;
    }

    /**
     * Adds search criteria for accounts with a contact position containing position.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param position The position of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forPersonPositionContaining(String position, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			// Position codes follow the same slot stride of 16: 11, 27, 43.
			if (index == 0)
				attribute = 11;
			else if (index == 1)
				attribute = 27;
			else if (index == 2)
				attribute = 43;
			addSearchBy(attribute, (short) 10, position);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact company containing company.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param company The company of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forCompanyContaining(String company, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			// Company codes are 12, 28 and 44, one above the name codes in each slot.
			if (index == 0)
				attribute = 12;
			else if (index == 1)
				attribute = 28;
			else if (index == 2)
				attribute = 44;
			addSearchBy(attribute, (short) 10, company);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact address line 1 containing address1.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param address1 The address line 1 of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forAddress1Containing(String address1, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 13;
			else if (index == 1)
				attribute = 29;
			else if (index == 2)
				attribute = 45;
			addSearchBy(attribute, (short) 10, address1);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact address line 2 containing address2.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param address2 The address line 2 of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forAddress2Containing(String address2, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 14;
			else if (index == 1)
				attribute = 30;
			else if (index == 2)
				attribute = 46;
			addSearchBy(attribute, (short) 10, address2);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact city equal to city.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param city The city of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forCityEqualTo(String city, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 15;
			else if (index == 1)
				attribute = 31;
			else if (index == 2)
				attribute = 47;
			// City, state, postal code, country, phone, fax, time zone and email all use operator
			// 1. They match exactly, unlike the containing searches on name or address.
			addSearchBy(attribute, (short) 1, city);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact state equal to state.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param state The state of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forStateEqualTo(String state, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 16;
			else if (index == 1)
				attribute = 32;
			else if (index == 2)
				attribute = 48;
			addSearchBy(attribute, (short) 1, state);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact postal code equal to postalCode.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param postalCode The postal code of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forPostalCodeEqualTo(String postalCode, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 17;
			else if (index == 1)
				attribute = 33;
			else if (index == 2)
				attribute = 49;
			addSearchBy(attribute, (short) 1, postalCode);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact country equal to country.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param country The country of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forCountryEqualTo(String country, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 18;
			else if (index == 1)
				attribute = 34;
			else if (index == 2)
				attribute = 50;
			addSearchBy(attribute, (short) 1, country);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact phone equal to phone.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param phone The phone of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forPhoneEqualTo(String phone, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 19;
			else if (index == 1)
				attribute = 35;
			else if (index == 2)
				attribute = 51;
			addSearchBy(attribute, (short) 1, phone);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact fax equal to fax.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param fax The fax of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forFaxEqualTo(String fax, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 20;
			else if (index == 1)
				attribute = 36;
			else if (index == 2)
				attribute = 52;
			addSearchBy(attribute, (short) 1, fax);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact time zone equal to timeZone.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param timeZone The time zone of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forTimezoneEqualTo(String timeZone, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 21;
			else if (index == 1)
				attribute = 37;
			else if (index == 2)
				attribute = 53;
			addSearchBy(attribute, (short) 1, timeZone);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact email equal to email.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param email The email of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forEmailEqualTo(String email, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 22;
			else if (index == 1)
				attribute = 38;
			else if (index == 2)
				attribute = 54;
			addSearchBy(attribute, (short) 1, email);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact website containing website.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param website The website of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forWebsiteContaining(String website, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 23;
			else if (index == 1)
				attribute = 39;
			else if (index == 2)
				attribute = 55;
			// Website is a containing match even though the neighbouring contact fields use exact
			// match.
			addSearchBy(attribute, (short) 10, website);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact ship to method containing shipToMethod.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param shipToMethod The ship to method of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forShipToMethodContaining(String shipToMethod, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 24;
			else if (index == 1)
				attribute = 40;
			else if (index == 2)
				attribute = 56;
			addSearchBy(attribute, (short) 10, shipToMethod);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact ship to method equal to shipToMethod.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param shipToMethod The ship to method of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forShipToMethodEqualTo(String shipToMethod, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			// This uses the same attribute codes as forShipToMethodContaining (24, 40, 56) and
			// differs only in operator 1. Calling both adds two criteria on the same column.
			if (index == 0)
				attribute = 24;
			else if (index == 1)
				attribute = 40;
			else if (index == 2)
				attribute = 56;
			addSearchBy(attribute, (short) 1, shipToMethod);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact ship from method containing shipFromMethod.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param shipFromMethod The ship from method of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forShipFromMethodContaining(String shipFromMethod, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			if (index == 0)
				attribute = 25;
			else if (index == 1)
				attribute = 41;
			else if (index == 2)
				attribute = 57;
			addSearchBy(attribute, (short) 10, shipFromMethod);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a contact ship from method equal to shipFromMethod.
     * The same index number used when setting a person on an a Account via account.setPerson(index, person) 
     * must be used to identify the contact.
     *
     * @param shipFromMethod The ship from method of the contact to bound some search results.
     * @param index The index of the person in Account.
	 * @throws IllegalArgumentException if the index is not between 0 and 2 inclusive.
	 * @category Filter Information
     */
    public AccountFilter forShipFromMethodEqualTo(String shipFromMethod, int index) {
		if (index >= 0 && index <= 2)
		{
			short attribute = -1;
			// Ship-from codes 25, 41 and 57 are the last codes in each 16-wide contact slot.
			if (index == 0)
				attribute = 25;
			else if (index == 1)
				attribute = 41;
			else if (index == 2)
				attribute = 57;
			addSearchBy(attribute, (short) 1, shipFromMethod);
		}
		else
			throw new IllegalArgumentException("The index is not valid.  Valid range is: 0-2");

		return this;
    }

    /**
     * Adds search criteria for accounts with a name of name.
     *
     * @param name The name of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forNameEqualTo(String name)
	{
		// Attribute 3 is the account name. The same code is used by orderByName.
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}
	
	/**
	 * Adds search criteria for accounts with a name beginning with name.
	 *
	 * @param name The name of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forNameStartingWith(String name)
	{
		addSearchBy((short) 3, (short) 8, name);
		return this;
	}
	
	/**
	 * Adds search criteria for accounts with a name containing name.
	 *
	 * @param name The name of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forNameContaining(String name)
	{
		addSearchBy((short) 3, (short) 10, name);
		return this;
	}
	
	/**
	 * Adds search criteria for accounts with UDA0 equal to uda0
	 *
	 * @param uda0 The value of the first UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda0EqualTo(String uda0)
	{
		// The UDA index goes straight to the five-argument forUda with a count of 5. Only the
		// indexes 0-4 are passed from the public methods.
		forUda((short) 1, uda0, 0);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA1 equal to uda1
	 *
	 * @param uda1 The value of the second UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda1EqualTo(String uda1)
	{
		forUda((short) 1, uda1, 1);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA2 equal to uda2
	 *
	 * @param uda2 The value of the third UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda2EqualTo(String uda2)
	{
		forUda((short) 1, uda2, 2);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA3 equal to uda3
	 *
	 * @param uda3 The value of the fourth UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda3EqualTo(String uda3)
	{
		forUda((short) 1, uda3, 3);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA4 equal to uda4
	 *
	 * @param uda4 The value of the fifth UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda4EqualTo(String uda4)
	{
		forUda((short) 1, uda4, 4);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA0 containing uda0
	 *
	 * @param uda0 The value of the first UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda0Containing(String uda0)
	{
		forUda((short) 10, uda0, 0);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA1 containing uda1
	 *
	 * @param uda1 The value of the second UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda1Containing(String uda1)
	{
		forUda((short) 10, uda1, 1);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA2 containing uda2
	 *
	 * @param uda2 The value of the third UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda2Containing(String uda2)
	{
		forUda((short) 10, uda2, 2);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA3 containing uda3
	 *
	 * @param uda3 The value of the fourth UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda3Containing(String uda3)
	{
		forUda((short) 10, uda3, 3);
		return this;
	}

	/**
	 * Adds search criteria for accounts with UDA4 containing uda4
	 *
	 * @param uda4 The value of the fifth UDA of the account to bound some search results.
	 * @category Filter Information
	 */
	public AccountFilter forUda4Containing(String uda4)
	{
		forUda((short) 10, uda4, 4);
		return this;
	}

    /**
     * Adds search criteria for accounts with UDT0 greater than or equal udt.
     *
     * @param udt The value of the first UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt0GreaterThanOrEqualTo(Time udt)
	{
		// Operator 6 is "greater than or equal" and 5 is "less than". Pairing them gives a
		// half-open range [from, to) on the UDT.
		forUdt((short) 6, udt, 0);
		return this;
	}

    /**
     * Adds search criteria for accounts with UDT0TOD greater than or equal udtTOD.
     *
     * @param udtTOD The value of the first UDT of the Account to bound some search results.
	 * @category Filter Information
     */
   	public AccountFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time udtTOD)
	{
		// Operators 15 and 14 are the time-of-day forms of the >= and < comparisons. They compare
		// only the time portion of the UDT.
		forUdt((short) 15, udtTOD, 0);
		return this;
	}
	
    /**
     * Adds search criteria for accounts with UDT0 less than udt.
     *
     * @param udt The value of the first UDT of the account to bound some search results.
	 * @category Filter Information
     */
	public AccountFilter forUdt0LessThan(Time udt)
	{
		forUdt((short) 5, udt, 0);
		return this;
	}

    /**
     * Adds search criteria for accounts with UDT0TOD less than udtTOD.
     *
     * @param udtTOD The value of the first UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt0TimeOfDayLessThan(Time udtTOD)
	{
		forUdt((short) 14, udtTOD, 0);
		return this;
	}
	
    /**
     * Adds search criteria for accounts with UDT1 greater than or equal udt.
     *
     * @param udt The value of the second UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt1GreaterThanOrEqualTo(Time udt)
	{
		forUdt((short) 6, udt, 1);
		return this;
	}

    /**
     * Adds search criteria for accounts with UDT1TOD greater than or equal udtTOD.
     *
     * @param udtTOD The value of the second UDT of the Account to bound some search results.
	 * @category Filter Information
     */
	public AccountFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time udtTOD)
	{
		forUdt((short) 15, udtTOD, 1);
		return this;
	}
	
    /**
     * Adds search criteria for accounts with UDT1 less than udt.
     *
     * @param udt The value of the second UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt1LessThan(Time udt)
	{
		forUdt((short) 5, udt, 1);
		return this;
	}

    /**
     * Adds search criteria for accounts with UDT1TOD less than udtTOD.
     *
     * @param udtTOD The value of the second UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt1TimeOfDayLessThan(Time udtTOD)
	{
		forUdt((short) 14, udtTOD, 1);
		return this;
	}
	
    /**
     * Adds search criteria for accounts with UDT2 greater than or equal udt.
     *
     * @param udt The value of the third UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt2GreaterThanOrEqualTo(Time udt)
	{
		forUdt((short) 6, udt, 2);
		return this;
	}

    /**
     * Adds search criteria for accounts with UDT2TOD greater than or equal udtTOD.
     *
     * @param udtTOD The value of the third UDT of the Account to bound some search results.
	 * @category Filter Information
     */
	public AccountFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time udtTOD)
	{
		forUdt((short) 15, udtTOD, 2);
		return this;
	}
	
    /**
     * Adds search criteria for accounts with UDT2 less than udt.
     *
     * @param udt The value of the third UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt2LessThan(Time udt)
	{
		forUdt((short) 5, udt, 2);
		return this;
	}

    /**
     * Adds search criteria for accounts with UDT2TOD less than udtTOD.
     *
     * @param udtTOD The value of the third UDT of the account to bound some search results.
	 * @category Filter Information
     */
    public AccountFilter forUdt2TimeOfDayLessThan(Time udtTOD)
	{
		forUdt((short) 14, udtTOD, 2);
		return this;
	}

    /**
     * Sets order by parameter to accountId.
     *
     * @param ascending true if results should be ordered in ascending order.
	 * @category Filter Information
     */
    public AccountFilter orderByAccountId(boolean ascending)
	{
		// Sort direction is encoded as 1 for ascending and 2 for descending.
		addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	/**
	 * Sets order by parameter to name.
	 *
	 * @param ascending true if results should be ordered in ascending order.
	 * @category Filter Information
	 */
	public AccountFilter orderByName(boolean ascending)
	{
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	/**
	 * Sets order by parameter to category.
	 *
	 * @param ascending true if results should be ordered in ascending order.
	 * @category Filter Information
	 */
	public AccountFilter orderByCategory(boolean ascending)
	{
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * Sets order by parameter to description.
	 *
	 * @param ascending true if results should be ordered in ascending order.
	 * @category Filter Information
	 */
	public AccountFilter orderByDescription(boolean ascending)
	{
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * Sets the order by parameter to uda at index.
	 *
	 * @param ascending true if results should be ordered in ascending order.
	 * @param index	The index of the uda (0 - 4)
	 * @category Filter Information
	 */
	public AccountFilter orderByUda(int index, boolean ascending)
	{
		// The 5 must match the UDA count passed in forUda, so that the index maps to the same key
		// space that the search methods use.
		orderByUda(UDADefinition.getUDAKeyFromIndex(5, index), ascending);
		return this;
	}

	/**
	 * Sets the order by parameter to udt at index.
	 *
	 * @param ascending true if results should be ordered in ascending order.
	 * @param index	The index of the udt
	 * @category Filter Information
	 */
	public AccountFilter orderByUdt(int index, boolean ascending)
	{
		// This sorts through orderByUda with a UDT key. The 3 must match the UDT count used in
		// forUdt.
		orderByUda(UDADefinition.getUDTKeyFromIndex(3, index), ascending);
		return this;
	}

	/**
	 * Fixes this filter's UDA count at 5. The trailing (short) 1 is forwarded unchanged to the
	 * superclass.
	 */
	private void forUda(short operator, String value, int index)
	{
		forUda(operator, value, index, 5, (short) 1);
	}

	/**
	 * Fixes this filter's UDT count at 3, matching orderByUdt.
	 */
	private void forUdt(short operator, Time value, int index)
	{
		forUdt(operator, value, index, 3, (short) 1);
	}
}
