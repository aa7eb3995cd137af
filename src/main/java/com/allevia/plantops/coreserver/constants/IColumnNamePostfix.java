package com.allevia.plantops.coreserver.constants;

/**
 * Each constant is appended to a base column name to pick the column for one value type, e.g. a
 * long value for base "QTY" goes in "QTY_I". The suffixes must stay distinct, or two types would
 * map to the same column.
 */
public interface IColumnNamePostfix {
    /**
     * The postfix that we'll use to construct the column name to hold binary values.
     */
    public static final String TYPE_BINARY = "_B";

    /**
     * The postfix that we'll use to construct the column name to hold boolean values.
     */
    public static final String TYPE_BOOLEAN = "_Y";

    /**
     * The postfix that we'll use to construct the column name to hold datetime values.
     */
    public static final String TYPE_DATETIME = "_T";

    /**
     * The postfix that we'll use to construct the column name to hold decimal values.
     */
    public static final String TYPE_DECIMAL = "_D";

    /**
     * The postfix that we'll use to construct the column name to hold float values.
     */
    public static final String TYPE_FLOAT = "_F";

    /**
     * The postfix that we'll use to construct the column name to hold long values.
     */
    public static final String TYPE_LONG = "_I";

    /**
     * The postfix that we'll use to construct the column name to hold string values.
     */
    public static final String TYPE_STRING = "_S";

    /**
     * The postfix that we'll use to construct the column name to hold measured value object
     * references.
     */
    public static final String TYPE_MEASUREDVALUE = "_V";

}
