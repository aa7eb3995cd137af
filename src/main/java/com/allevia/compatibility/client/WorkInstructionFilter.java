/*
 * Builds a work instruction query as a chain of calls: each method passes an attribute code, an
 * operator code and an operand to a base-class Filter helper, then returns this so the next
 * criterion can follow. The constructor fixes the object type code 53, which the UDA and
 * current-state helpers also receive. One attribute code serves several operators, so name
 * criteria all use 3.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IWorkInstructionFilterAttributes;

// Attribute, operator and object type arguments are the server's numeric query codes.
public class  WorkInstructionFilter extends Filter implements IWorkInstructionFilterAttributes {

	public WorkInstructionFilter(Server server) {
		// The 53 here is the same type code passed explicitly in forUda and the current-state
		// calls, so the two must stay in step.
		super((short) 53, server);
	}


	public WorkInstructionFilter forNameEqualTo (String operand) {
		addSearchBy((short) 3, (short) 1, operand);
		return this;
	}

	public WorkInstructionFilter forNameStartingWith (String operand) {
		// Operator 8 pairs with every StartingWith method and 10 with every Containing method,
		// whatever the attribute.
		addSearchBy((short) 3, (short) 8, operand);
		return this;
	}

	public WorkInstructionFilter forNameContaining (String operand) {
		addSearchBy((short) 3, (short) 10, operand);
		return this;
	}

	public WorkInstructionFilter forCategoryStartingWith(String operand) {
		addSearchBy((short) 6, (short) 8, operand);
		return this;
	}
	public WorkInstructionFilter forCategoryContaining(String operand) {
		addSearchBy((short) 6, (short) 10, operand);
		return this;
	}

	public WorkInstructionFilter forDescriptionStartingWith(String operand) {
		addSearchBy((short) 5, (short) 8, operand);
		return this;
	}
	public WorkInstructionFilter forDescriptionContaining(String operand) {
		addSearchBy((short) 5, (short) 10, operand);
		return this;
	}

	public WorkInstructionFilter forUda0EqualTo(String operand) {
		// The five EqualTo methods differ only in the UDA index 0 to 4 and share operator 1; the
		// Containing ones use 10. For example, forUda3Containing("x") reaches forUda(10, "x", 3,
		// 5, 53).
		forUda((short) 1, operand, 0);
		return this;
	}

	public WorkInstructionFilter forUda1EqualTo(String operand) {
		forUda((short) 1, operand, 1);
		return this;
	}

	public WorkInstructionFilter forUda2EqualTo(String operand) {
		forUda((short) 1, operand, 2);
		return this;
	}

	public WorkInstructionFilter forUda3EqualTo(String operand) {
		forUda((short) 1, operand, 3);
		return this;
	}

	public WorkInstructionFilter forUda4EqualTo(String operand) {
		forUda((short) 1, operand, 4);
		return this;
	}

	public WorkInstructionFilter forUda0Containing(String operand) {
		forUda((short) 10, operand, 0);
		return this;
	}

	public WorkInstructionFilter forUda1Containing(String operand) {
		forUda((short) 10, operand, 1);
		return this;
	}

	public WorkInstructionFilter forUda2Containing(String operand) {
		forUda((short) 10, operand, 2);
		return this;
	}

	public WorkInstructionFilter forUda3Containing(String operand) {
		forUda((short) 10, operand, 3);
		return this;
	}

	public WorkInstructionFilter forUda4Containing(String operand) {
		forUda((short) 10, operand, 4);
		return this;
	}

	public WorkInstructionFilter orderByName(boolean ascending) {
		// The direction becomes a code: orderByName(false) calls addOrderBy(3, 2), and true would
		// give 1.
		addOrderBy((short) 3,
				   ascending? (short) 1 : (short) 2);
		return this;
	}

	public WorkInstructionFilter orderByCategory(boolean ascending) {
		addOrderBy((short) 6,
				   ascending? (short) 1 : (short) 2);
		return this;
	}

	public WorkInstructionFilter orderByDescription(boolean ascending) {
		addOrderBy((short) 5,
				   ascending? (short) 1 : (short) 2);
		return this;
	}

	public WorkInstructionFilter orderByUda(int index, boolean ascending) {
		// The index is turned into a UDA key with the same 5 that forUda passes, so ordering and
		// filtering address the same UDA slots.
		String key = UDADefinition.getUDAKeyFromIndex(5, index);
		orderByUda(key, ascending);
		return this;
	}

	private void forUda(short operator, String operand, int index) {
		// Supplies the 5 and 53 that every public UDA filter method would otherwise repeat.
		forUda(operator, operand,index, 5, (short) 53);
	}

    public WorkInstructionFilter forValidityStartTimeOfDayLessThan(Time t) {
        // Validity criteria take Time or Integer operands instead of strings, which are passed on
        // unchanged as the search value.
        addSearchBy((short) 9, (short) 14, t);
        return this;
    }
    public WorkInstructionFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time t) {
        addSearchBy((short) 10, (short) 16, t);
        return this;
    }
    public WorkInstructionFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time t) {
        addSearchBy((short) 9, (short) 15, t);
        return this;
    }
    public WorkInstructionFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time t) {
        addSearchBy((short) 10, (short) 15, t);
        return this;
    }
    public WorkInstructionFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer i) {
        addSearchBy((short) 11, (short) 6, i);
        return this;
    }
    public WorkInstructionFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer i) {
        addSearchBy((short) 11, (short) 7, i);
        return this;
    }
    public WorkInstructionFilter forValidityVersionStringLike(String s) {
        // Uses attribute 11 like the version-level methods, but with operator 17 and a string
        // operand.
        addSearchBy((short) 11, (short) 17, s);
        return this;
    }
    public WorkInstructionFilter forValidityFirstVersionLevelEqual(Integer i) {
        addSearchBy((short) 11, (short) 1, i);
        return this;
    }

	public WorkInstructionFilter forCurrentStateStartingWith(String model, String operand) {
		// Each current-state overload passes attribute 2 and type 53 to the protected base helper;
		// the two-argument forms also pass the model, while the one-argument forms omit it.
		super._forCurrentStateStartingWith((short) 2, model, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateEqualTo(String model, String operand) {
		super._forCurrentStateEqualTo((short) 2, model, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateContaining(String model, String operand) {
		super._forCurrentStateContaining((short) 2, model, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateNotEqualTo(String model, String operand) {
		super._forCurrentStateNotEqualTo((short) 2, model, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateIn(String model, String[] operand) {
		super._forCurrentStateIn((short) 2, model, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateNotEqualTo(String operand) {
		super._forCurrentStateNotEqualTo((short) 2, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateIn(String[] operand) {
		super._forCurrentStateIn((short) 2, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateStartingWith(String operand) {
		super._forCurrentStateStartingWith((short) 2, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateEqualTo(String operand) {
		super._forCurrentStateEqualTo((short) 2, operand, (short) 53);
		return this;
	}
	public WorkInstructionFilter forCurrentStateContaining(String operand) {
		super._forCurrentStateContaining((short) 2, operand, (short) 53);
		return this;
	}

}
