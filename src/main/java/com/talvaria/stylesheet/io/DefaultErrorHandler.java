package com.talvaria.stylesheet.io;

import com.allevia.core.eventlog.EventLog;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.ErrorHandler;

/**
 * Logs warnings and recoverable errors of the CSS parser and goes on; a fatal error stops the parse.
 */
public class DefaultErrorHandler implements ErrorHandler {

	public void warning(CSSParseException e) throws CSSException {
		EventLog.Write("CSS warning at line " + e.getLineNumber() + ": " + e.getMessage());
	}

	public void error(CSSParseException e) throws CSSException {
		// Does not throw, so the parser keeps going past the error.
		EventLog.Write("CSS error at line " + e.getLineNumber() + ": " + e.getMessage());
	}

	public void fatalError(CSSParseException e) throws CSSException {
		EventLog.Write("CSS fatal error at line " + e.getLineNumber() + ": " + e.getMessage());
		// Rethrowing ends the parse; CSSParseException is a CSSException, so the load methods
		// catch it.
		throw e;
	}
}
