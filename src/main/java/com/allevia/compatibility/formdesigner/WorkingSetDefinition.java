/*
 * Holds only the description of a working set, not its data: a name, plus for each of forms,
 * subroutines and event sheets an include flag and a category and name constraint, each paired
 * with a text value.
 */
package com.allevia.compatibility.formdesigner;

/**
 * This defines a working set of forms, subroutines and event sheets. The
 * actual data is not here. This is only a definition.
 */
public class WorkingSetDefinition {
    // Constraint indices
    public static final String[] CONSTRAINT_STRINGS = { "NONE", "EQUALS", "STARTS WITH", "CONTAINS" };
    /**
     * Each constraint code is an index into CONSTRAINT_STRINGS, so CONTAINS_CONSTRAINT (3) reads
     * as "CONTAINS"; the codes and the array must stay in step.
     */
    public static final int CONTAINS_CONSTRAINT = 3;
    public static final int EQ_CONSTRAINT = 1;
    public static final int STARTS_WITH_CONSTRAINT = 2;
    public static final int NO_CONSTRAINT = 0;
    private String name;

    /**
     * Every constraint starts as NO_CONSTRAINT with an empty value.
     */
    protected int formCategoryConstraint = NO_CONSTRAINT;
    protected String formCategoryValue = "";
    protected int formNameConstraint = NO_CONSTRAINT;
    protected String formNameValue = "";
    protected boolean forms = true;

    protected int subroutineCategoryConstraint = NO_CONSTRAINT;
    protected String subroutineCategoryValue = "";
    protected int subroutineNameConstraint = NO_CONSTRAINT;
    protected String subroutineNameValue = "";
    /**
     * Subroutines start excluded, while forms and event sheets start included.
     */
    protected boolean subroutines = false;

    protected int eventSheetCategoryConstraint = NO_CONSTRAINT;

    protected String eventSheetCategoryValue = "";

    protected int eventSheetNameConstraint = NO_CONSTRAINT;

    protected String eventSheetNameValue = "";

    protected boolean eventSheets = true;

    public WorkingSetDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the bare name, the same value as getName, so this prints as its name.
     */
    public String toString() {
        return name;
    }
}
