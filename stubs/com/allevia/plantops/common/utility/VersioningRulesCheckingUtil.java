// Stand-in for the plant operations application server's API (host stand-in): the vertical versioning rules between a parent and a child version (effectiveness, stage rank, effectivity dates) and their violation ids.
package com.allevia.plantops.common.utility;

import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DVersionedObject;
import com.allevia.plantops.common.dataobjects.DVersioningViolation;
import com.allevia.plantops.common.dataobjects.DViolationDetail;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class VersioningRulesCheckingUtil
{
	/** Name of the state model relationship that carries the versioning stages. */
	public static final String VERSIONING_RESERVED_RELATIONSHIP_NAME = "Versioning";
	/** Key, in the result map of validateVerticalRule, of the map of violations by object. */
	public static final String VERSION_ERROR_STORE_STRING = "VersionErrors";

	// seen from the parent: the child has to change
	public static final int VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE = 1;
	public static final int VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH = 2;
	public static final int VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW = 3;
	public static final int VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE = 4;
	public static final int VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY = 5;
	// seen from the child: the parent has to change
	public static final int VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE = 6;
	public static final int VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW = 7;
	public static final int VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH = 8;
	public static final int VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER = 9;
	public static final int VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE = 10;
	// other rules
	public static final int HORIZONTAL_RULE_INVALID = 11;
	public static final int REVISION_FIELD_SHOULD_BE_INTEGER = 12;
	// no transition resolves the violation
	public static final int FATAL_ERROR_CAN_NOT_MOVE_TO_EFFECTIVE_STAGE = 101;
	public static final int FATAL_ERROR_CAN_NOT_MOVE_TO_INEFFECTIVE_STAGE = 102;
	public static final int FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK = 103;

	private VersioningRulesCheckingUtil()
	{
	}

	/**
	 * Checks parent against child. With fromParent the violations are recorded for the parent and
	 * name the child as the object to change; otherwise they are recorded for the child and name
	 * the parent. Violations go into the map found in result under VERSION_ERROR_STORE_STRING
	 * (created when missing), keyed by "TYPE _&lt;type&gt;KEY_&lt;key&gt;" of the recording object.
	 */
	public static void validateVerticalRule(boolean fromParent, DVersionedObject parent, DVersionedObject child, Map result, long relationshipKey)
	{
		if (parent == null || child == null || result == null)
			return;
		boolean parentEffective = parent.isCurrentStateEffective();
		boolean childEffective = child.isCurrentStateEffective();
		DVersionedObject recorder = fromParent ? parent : child;
		DVersionedObject toChange = fromParent ? child : parent;

		if (parentEffective)
		{
			if (!childEffective)
			{
				if (fromParent)
					add(result, recorder, toChange, VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE, "effective", "ineffective");
				else
					add(result, recorder, toChange, VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE, "ineffective", "effective");
			}
			else if (child.getRank() > parent.getRank())
			{
				if (fromParent)
					add(result, recorder, toChange, VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH, String.valueOf(parent.getRank()), String.valueOf(child.getRank()));
				else
					add(result, recorder, toChange, VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW, String.valueOf(child.getRank()), String.valueOf(parent.getRank()));
			}
			Calendar ps = toCalendar(parent.getEffectivityStart()), cs = toCalendar(child.getEffectivityStart());
			if (ps != null && cs != null && cs.after(ps))
			{
				if (fromParent)
					add(result, recorder, toChange, VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE, text(parent.getEffectivityStart()), text(child.getEffectivityStart()));
				else
					add(result, recorder, toChange, VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER, text(child.getEffectivityStart()), text(parent.getEffectivityStart()));
			}
			Calendar pe = toCalendar(parent.getEffectivityEnd()), ce = toCalendar(child.getEffectivityEnd());
			if (ce != null && (pe == null || ce.before(pe)))
			{
				if (pe != null)
				{
					if (fromParent)
						add(result, recorder, toChange, VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY, text(parent.getEffectivityEnd()), text(child.getEffectivityEnd()));
					else
						add(result, recorder, toChange, VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE, text(child.getEffectivityEnd()), text(parent.getEffectivityEnd()));
				}
			}
		}
		else if (child.getRank() < parent.getRank())
		{
			if (fromParent)
				add(result, recorder, toChange, VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW, String.valueOf(parent.getRank()), String.valueOf(child.getRank()));
			else
				add(result, recorder, toChange, VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH, String.valueOf(child.getRank()), String.valueOf(parent.getRank()));
		}
	}

	private static void add(Map result, DVersionedObject recorder, DVersionedObject toChange, int violationId, String required, String present)
	{
		Map errors = (Map) result.get(VERSION_ERROR_STORE_STRING);
		if (errors == null)
		{
			errors = new HashMap();
			result.put(VERSION_ERROR_STORE_STRING, errors);
		}
		String key = "TYPE _" + recorder.getType() + "KEY_" + recorder.getKey();
		DVersioningViolation violation = (DVersioningViolation) errors.get(key);
		if (violation == null)
		{
			violation = new DVersioningViolation();
			violation.setViolationingVersionedObject(recorder);
			errors.put(key, violation);
		}
		DViolationDetail detail = new DViolationDetail();
		detail.setObjectKey(toChange.getKey());
		detail.setObjectType(toChange.getType());
		detail.setViolatingId(violationId);
		detail.setRequiredValue(required);
		detail.setPresentValue(present);
		DViolationDetail[] old = violation.getViolationDetails();
		int n = old == null ? 0 : old.length;
		DViolationDetail[] details = new DViolationDetail[n + 1];
		if (n > 0)
			System.arraycopy(old, 0, details, 0, n);
		details[n] = detail;
		violation.setViolationDetails(details);
	}

	private static String text(DTimestamp ts)
	{
		return ts == null ? null : ts.getTimestamp();
	}

	private static Calendar toCalendar(DTimestamp ts)
	{
		if (ts == null || ts.getTimestamp() == null || ts.getTimestamp().length() == 0)
			return null;
		try
		{
			return ISO8601CalendarFormat.parse(ts.getTimestamp(), ts.getTimezone());
		}
		catch (java.text.ParseException e)
		{
			return null;
		}
	}
}
