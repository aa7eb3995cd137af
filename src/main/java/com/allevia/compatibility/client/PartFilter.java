/*
 * Builds a query for parts by chaining criteria onto the Filter base: each method records one
 * search or sort term and returns this, so calls can be strung together, for example new
 * PartFilter(server).forPartNameStartingWith("AB").orderByPartRevision(true). Search terms go
 * through addSearchBy with an attribute code, a comparison code and a value, and sort terms go
 * through addOrderBy with the same attribute codes. UDA and current-state criteria go to shared
 * helpers in Filter, together with the code 21 that the constructor also passes to super. Only the
 * pair of codes tells one method from its neighbours, so a new method should copy the codes of an
 * existing method on the same attribute.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IPartFilterAttributes;

public class PartFilter extends Filter implements IPartFilterAttributes
{
	/**
	 * Passes code 21 and the server to Filter. The same 21 is repeated in the UDA and
	 * current-state helpers below and must stay in step with this one.
	 */
	public PartFilter(Server server)
	{
		super((short) 21, server);
	}

	/**
	 * Matches on the account's key, not on the object. The argument must be a non-null Account:
	 * anything else makes the cast throw ClassCastException, and null makes getKey throw
	 * NullPointerException. The build, ship and user account methods work the same way.
	 */
	public PartFilter forBillAccountEqualTo(Object billAccount)
	{
		addSearchBy((short) 19, (short) 1, ((Account) billAccount).getKey());
		return this;
	}

	public PartFilter forBuildAccountEqualTo(Object buildAccount)
	{
		addSearchBy((short) 20, (short) 1, ((Account) buildAccount).getKey());
		return this;
	}

	/**
	 * The EqualTo and NotEqualTo forms share attribute code 13 and differ only in the comparison
	 * code, 1 versus 3.
	 */
	public PartFilter forBomTrackedModeEqualTo(int bomTrackedMode)
	{
		addSearchBy((short) 13, (short) 1, bomTrackedMode);
		return this;
	}

	public PartFilter forBomTrackedModeNotEqualTo(int bomTrackedMode)
	{
		addSearchBy((short) 13, (short) 3, bomTrackedMode);
		return this;
	}

	public PartFilter forConsumptionTypeEqualTo(String consumptionType)
	{
		addSearchBy((short) 16, (short) 1, consumptionType);
		return this;
	}


	/**
	 * The three part-name searches share attribute code 9 with orderByPartName and differ only in
	 * the comparison code (1, 8 or 10). The revision, category and description groups follow the
	 * same pattern with attribute codes 10, 6 and 5.
	 */
	public PartFilter forPartNameEqualTo(String name)
	{
		addSearchBy((short) 9, (short) 1, name);
		return this;
	}

	public PartFilter forPartNameStartingWith(String name)
	{
		addSearchBy((short) 9, (short) 8, name);
		return this;
	}

	public PartFilter forPartNameContaining(String description)
	{
		addSearchBy((short) 9, (short) 10, description);
		return this;
	}

	public PartFilter forPartRevisionEqualTo(String revision)
	{
		addSearchBy((short) 10, (short) 1, revision);
		return this;
	}

	public PartFilter forPartRevisionStartingWith(String name)
	{
		addSearchBy((short) 10, (short) 8, name);
		return this;
	}

	public PartFilter forPartRevisionContaining(String description)
	{
		addSearchBy((short) 10, (short) 10, description);
		return this;
	}

	public PartFilter forCategoryEqualTo(String category)
	{
		addSearchBy((short) 6, (short) 1, category);
		return this;
	}

	public PartFilter forCategoryStartingWith(String name)
	{
		addSearchBy((short) 6, (short) 8, name);
		return this;
	}

	public PartFilter forCategoryContaining(String description)
	{
		addSearchBy((short) 6, (short) 10, description);
		return this;
	}


	public PartFilter forDescriptionEqualTo(String description)
	{
		addSearchBy((short) 5, (short) 1, description);
		return this;
	}

	public PartFilter forDescriptionStartingWith(String name)
	{
		addSearchBy((short) 5, (short) 8, name);
		return this;
	}

	public PartFilter forDescriptionContaining(String description)
	{
		addSearchBy((short) 5, (short) 10, description);
		return this;
	}

	/**
	 * The four start-time terms share attribute code 17. GreaterThanOrEqualTo uses comparison code
	 * 6 and its time-of-day form uses 15; LessThan uses 5 and its time-of-day form uses 14.
	 */
	public PartFilter forEffectivityStartTimeGreaterThanOrEqualTo(Time effectivityStartTime)
	{
		addSearchBy((short) 17, (short) 6, effectivityStartTime);
		return this;
	}

	public PartFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time effectivityStartTime)
	{
		addSearchBy((short) 17, (short) 15, effectivityStartTime);
		return this;
	}

	public PartFilter forEffectivityStartTimeLessThan(Time effectivityStartTime)
	{
		addSearchBy((short) 17, (short) 5, effectivityStartTime);
		return this;
	}

	public PartFilter forEffectivityStartTimeOfDayLessThan(Time effectivityStartTime)
	{
		addSearchBy((short) 17, (short) 14, effectivityStartTime);
		return this;
	}



	/**
	 * The end-time terms mirror the start-time ones, with attribute code 18 in place of 17.
	 */
	public PartFilter forEffectivityEndTimeGreaterThanOrEqualTo(Time effectivityEndTime)
	{
		addSearchBy((short) 18, (short) 6, effectivityEndTime);
		return this;
	}

	public PartFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time effectivityEndTime)
	{
		addSearchBy((short) 18, (short) 15, effectivityEndTime);
		return this;
	}

	public PartFilter forEffectivityEndTimeLessThan(Time effectivityEndTime)
	{
		addSearchBy((short) 18, (short) 5, effectivityEndTime);
		return this;
	}

	public PartFilter forEffectivityEndTimeOfDayLessThan(Time effectivityEndTime)
	{
		addSearchBy((short) 18, (short) 14, effectivityEndTime);
		return this;
	}



	/**
	 * Site id goes through a dedicated Filter helper instead of addSearchBy, while site number
	 * uses addSearchBy with attribute code 4.
	 */
	public PartFilter forSiteIdEqualTo(String siteId)
	{
		addSearchSiteIdBy((short) 1, siteId);
		return this;
	}

	public PartFilter forSiteNumberEqualTo(int siteNumber)
	{
		addSearchBy((short) 4, (short) 1, siteNumber);
		return this;
	}

	public PartFilter forShipAccountEqualTo(Object shipAccount)
	{
		addSearchBy((short) 21, (short) 1, ((Account) shipAccount).getKey());
		return this;
	}

	/**
	 * Each of the twenty UDA methods passes only a comparison code (1 for EqualTo, 10 for
	 * Containing) and a slot index from 0 to 9 to the private forUda below.
	 */
	public PartFilter forUda0EqualTo(String uda)
	{
		forUda((short) 1, uda, 0);
		return this;
	}

	public PartFilter forUda1EqualTo(String uda)
	{
		forUda((short) 1, uda, 1);
		return this;
	}

	public PartFilter forUda2EqualTo(String uda)
	{
		forUda((short) 1, uda, 2);
		return this;
	}

	public PartFilter forUda3EqualTo(String uda)
	{
		forUda((short) 1, uda, 3);
		return this;
	}

	public PartFilter forUda4EqualTo(String uda)
	{
		forUda((short) 1, uda, 4);
		return this;
	}

	public PartFilter forUda5EqualTo(String uda)
	{
		forUda((short) 1, uda, 5);
		return this;
	}

	public PartFilter forUda6EqualTo(String uda)
	{
		forUda((short) 1, uda, 6);
		return this;
	}

	public PartFilter forUda7EqualTo(String uda)
	{
		forUda((short) 1, uda, 7);
		return this;
	}

	public PartFilter forUda8EqualTo(String uda)
	{
		forUda((short) 1, uda, 8);
		return this;
	}

	public PartFilter forUda9EqualTo(String uda)
	{
		forUda((short) 1, uda, 9);
		return this;
	}

	public PartFilter forUda0Containing(String uda)
	{
		forUda((short) 10, uda, 0);
		return this;
	}

	public PartFilter forUda1Containing(String uda)
	{
		forUda((short) 10, uda, 1);
		return this;
	}

	public PartFilter forUda2Containing(String uda)
	{
		forUda((short) 10, uda, 2);
		return this;
	}

	public PartFilter forUda3Containing(String uda)
	{
		forUda((short) 10, uda, 3);
		return this;
	}

	public PartFilter forUda4Containing(String uda)
	{
		forUda((short) 10, uda, 4);
		return this;
	}

	public PartFilter forUda5Containing(String uda)
	{
		forUda((short) 10, uda, 5);
		return this;
	}

	public PartFilter forUda6Containing(String uda)
	{
		forUda((short) 10, uda, 6);
		return this;
	}

	public PartFilter forUda7Containing(String uda)
	{
		forUda((short) 10, uda, 7);
		return this;
	}

	public PartFilter forUda8Containing(String uda)
	{
		forUda((short) 10, uda, 8);
		return this;
	}

	public PartFilter forUda9Containing(String uda)
	{
		forUda((short) 10, uda, 9);
		return this;
	}


	public PartFilter forUserAccountEqualTo(Object userAccount, int index)
	{
		addSearchBy((short) 22, (short) 1, ((Account) userAccount).getKey());
		return this;
	}



	/**
	 * Every orderBy method turns ascending into direction code 1 and descending into code 2.
	 */
	public PartFilter orderByCategory(boolean ascending)
	{
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public PartFilter orderByDescription(boolean ascending)
	{
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public PartFilter orderByEffectivityStartTime(boolean ascending)
	{
		addOrderBy((short) 17, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public PartFilter orderByEffectivityEndTime(boolean ascending)
	{
		addOrderBy((short) 18, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public PartFilter orderByPartName(boolean ascending)
	{
		addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public PartFilter orderByPartRevision(boolean ascending)
	{
		addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * Turns a slot index into a UDA key through UDADefinition, using the same 10 that forUda
	 * passes, then sorts through the Filter overload that takes a key. For example, orderByUda(3,
	 * false) sorts descending on the key for slot 3.
	 */
	public PartFilter orderByUda(int index, boolean ascending)
	{
		String uda = UDADefinition.getUDAKeyFromIndex(10, index);
		orderByUda(uda, ascending);
		return this;
	}

	/**
	 * Adds the fixed values 10 and 21, so every public UDA method reaches Filter's forUda with the
	 * same extra arguments.
	 */
	private void forUda(short comparison, String uda, int index)
	{
		forUda(comparison, uda, index, 10, (short) 21);
	}

	/**
	 * The current-state methods pass attribute code 2, the state name, a version or array of
	 * versions, and code 21 to the matching Filter helper. The overloads without a version pass
	 * only the name or names.
	 */
	public PartFilter forCurrentStateStartingWith(String name, String version)
	{
		super._forCurrentStateStartingWith((short) 2, name, version, (short) 21);
		return this;
	}
	public PartFilter forCurrentStateEqualTo(String name, String version)
	{
		super._forCurrentStateEqualTo((short) 2, name, version, (short) 21);
		return this;
	}
	public PartFilter forCurrentStateContaining(String name, String version)
	{
		super._forCurrentStateContaining((short) 2, name, version, (short) 21);
		return this;
	}
	public PartFilter forCurrentStateNotEqualTo(String name, String version)
	{
		super._forCurrentStateNotEqualTo((short) 2, name, version, (short) 21);
		return this;
	}
	public PartFilter forCurrentStateIn(String name, String[] versions)
	{
		super._forCurrentStateIn((short) 2, name, versions, (short) 21);
		return this;
	}

	public PartFilter forCurrentStateNotEqualTo(String name)
	{
		super._forCurrentStateNotEqualTo((short) 2, name, (short) 21);
		return this;
	}
	public PartFilter forCurrentStateIn(String[] names)
	{
		super._forCurrentStateIn((short) 2, names, (short) 21);
		return this;
	}

	public PartFilter forCurrentStateStartingWith(String name)
	{
		super._forCurrentStateStartingWith((short) 2, name, (short) 21);
		return this;
	}

	public PartFilter forCurrentStateEqualTo(String name)
	{
		super._forCurrentStateEqualTo((short) 2, name, (short) 21);
		return this;
	}
	public PartFilter forCurrentStateContaining(String name)
	{
		super._forCurrentStateContaining((short) 2, name, (short) 21);
		return this;
	}

	/**
	 * Extended revision and replacement type are equality-only terms, using attribute codes 25 and
	 * 26.
	 */
	public PartFilter forPartExtendedRevisionEqualTo(String extendedRevision)
	{
		addSearchBy((short) 25, (short) 1, extendedRevision);
		return this;
	}
	public PartFilter forReplacementTypeEqualTo(String replacementType)
	{
		addSearchBy((short) 26, (short) 1, replacementType);
		return this;
	}
}
