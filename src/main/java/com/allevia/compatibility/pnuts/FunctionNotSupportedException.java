/*
 * Checked exception reporting that a function is not supported in the browser, with or without the
 * function's name in its message.
 */
package com.allevia.compatibility.pnuts;

public class FunctionNotSupportedException extends Exception
{
    public FunctionNotSupportedException()
    {
        super("Function is not supported in browser");
    }
    /**
     * A null name is concatenated as the text "null" in the message.
     */
    public FunctionNotSupportedException(String name)
    {
        super("Function: "+name+" is not supported in browser");
    }
}
