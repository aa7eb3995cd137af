package com.allevia.plantops.property.editor;

import java.math.BigDecimal;

/**
 * Editor for a decimal (BigDecimal) number property.
 */
public class BigDecimalPropertyEditor extends NumberPropertyEditor
{
    public BigDecimalPropertyEditor()
    {
        super();
        // The only difference from NumberPropertyEditor is the type passed to setType.
        setType(BigDecimal.class);
    }
}
