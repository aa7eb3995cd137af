package com.allevia.compatibility.client;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This object represents various pieces of data returned from a AlleVia
 * system. The purpose of this object is two-fold. It is used to return a
 * Result back from a method, and is also used to return Object data from a
 * "get" method.
 */
public class Response {

    /**
     * Created lazily on the first added error; null and empty both mean "ok", so read it only
     * after an isOk check.
     */
    private Vector errors = null;
    private Object result = null;

    public Response() {
    }

    public Response(Error error) {
	addError(error);
    }

    /**
     * Add the specified Error object to the collection of Errors in this Response.
     */
    public void addError(Error error) {
	// A null argument is stored like any other error and makes the response count as an error.
	getErrorVector().addElement(error);
    }

    /**
     * Add the specified array of Error objects to the collection of Errors
     * in this Response.
     */
    public void addErrors(Error[] errs) {
	// A null array throws NullPointerException; an empty array adds nothing.
	for (int i = 0; i < errs.length; i++) {
	    addError(errs[i]);
	}
    }

    /**
     * Add all of the Errors in the specified Response to this Response.
     */
    public void addResponse(Response r) {
	// Only the errors are merged; the other response's result is not copied.
	addErrors(r.getErrors());
    }

    /**
     * Get all of the Error objects contained in this Response. If there are
     * no Errors in the Response, this method simply returns an empty array.
     */
    public Error[] getErrors() {
	Error[] errs = null;
	// Goes through isOk because the vector may still be null.
	if (isOk()) {
	    errs = new Error[0];
	} else {
	    errs = new Error[errors.size()];
	    // The array is a fresh copy, so changing it does not change this response's errors.
	    errors.copyInto(errs);
	}
	return errs;
    }

    /**
     * Returns the internal Vector of Error's.  Builds the Vector if it does not yet exist.
     */
    private Vector getErrorVector() {
	if (errors == null) {
	    errors = new Vector();
	}
	return errors;
    }

    /**
     * If there are any Errors in this Response then this method takes the
     * first error message of the first error in this Response and returns it.
     * The error message is remapped to the local language. If there are no
     * errors then the string <em>OK</em> is returned.
     */
    public String getFirstErrorMessage() {
	if (isError()) {
	    // Safe to index 0 because isError proves the vector exists and is non-empty.
	    return ((Error) errors.elementAt(0)).getLocalizedErrorMessage();
	} else {
	    return "OK";
	}
    }
    
    /**
     * If this response contains errors, this method returns the localized password
     * error message of the first error, to be displayed to the user.  If there are
     * no errors, the string <em>OK</em> is returned.
     */
    public String getPasswordComplexityErrorMessage() {
	if (isError()) {
	    return ((Error) errors.elementAt(0)).getLocalizedPasswordErrorMessage();
	} else {
	    return "OK";
	}
    }
    
    /**
     * Returns the object associated with this response.
     */
    public Object getResult() {
	return result;
    }

    /**
     * A response is considered to be an error if there are any errors at
     * all in it's collection of Errors.
     */
    public boolean isError() {
	return !isOk();
    }

    /**
     * A response is considered to be "ok" if if does not contain
     * any Error objects.
     */
    public boolean isOk() {
	// Errors are never removed here, so once an error is added the response stays an error.
	return errors == null || errors.size() == 0;
    }

    /**
     * Calls logErrorMessage on all of the Error objects contained
     * in this Response.
     */
    public void logErrors() {
	// A response that never had an error has no vector, so there is nothing to log.
	if (errors != null) {
	    Enumeration e = errors.elements();
	    while (e.hasMoreElements()) {
		((Error) e.nextElement()).logErrorMessage();
	    }
	}
    }

    /**
     * Sets the Object associated with this Response. This is generally
     * used to return data from a query.
     */
    public void setResult(Object obj) {
	result = obj;
    }
}
