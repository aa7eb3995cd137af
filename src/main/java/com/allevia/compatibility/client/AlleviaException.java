package com.allevia.compatibility.client;

/**
 * An exception that is used to reflect an error that occurred on the
 * server during a synchronous server call. Note that the exception contains
 * a complete Response object, not just the error numbers or messages.
 */
public final class AlleviaException extends Exception
{
    static final String CRLF = System.getProperty("line.separator");
    private Response m_response;

    public AlleviaException(Response p_response)
    {
        m_response = p_response;
    }

    /**
     * Builds a message listing each error of the response, numbered,
     * with its localized error message.
     * @return string representing the errors of the response.
     * @see Response#getErrors
     */
    public String getMessage()
    {
        Error [] errors;

        errors = m_response.getErrors();
        // The message has the form "AlleviaException with 2 errors:" followed by one numbered
        // line per error, e.g. "Error Msg #1 ...". It is never null.
        StringBuffer buf = new StringBuffer(toString() + ":");
        for (int i = 0; i<errors.length; i++)
        {
            buf.append(CRLF + "Error Msg #");
            buf.append(String.valueOf(i+1));
            buf.append(" ");
            buf.append(errors[i].getLocalizedErrorMessage());
        }
        return buf.toString();
    }

    /**
     * Gets the Response object that caused this AlleviaException to be
     * thrown.
     * @return Response that created this exception.
     */
    public Response getResponse()
    {
        return m_response;
    }

    /**
     * Text representation of the object class and number of errors.
     * @return the class name with the number of errors.
     */
    public String toString()
    {
        // A null response or null error array throws here, and so does getMessage, which calls
        // this method.
        return "AlleviaException with " + m_response.getErrors().length +
                                            " errors";
    }
}
