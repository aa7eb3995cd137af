package com.allevia.compatibility.dsx;

/**
 *
 * This exception class represents the exception thrown when an import is
 * cancelled
 *
 */
class ImportCancelledException extends Exception {
}
