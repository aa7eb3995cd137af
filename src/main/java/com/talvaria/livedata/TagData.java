package com.talvaria.livedata;

import java.io.Serializable;
import java.util.Date;

/**
 * The data object associated with data requests from Factory Direct item objects.
 */
public class TagData
        implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
     * Initializes the instance.
     */
    public TagData() {
    }

    /**
     * Initializes the instance.
     *
     * @param value The value.
     * @param timestamp The timestamp.
     * @param quality The quality.
     */
    public TagData(Object value,
            Date timestamp,
            short quality) {
        this.value = value;
        this.timestamp = timestamp;
        this.quality = quality;
        this.error = null;
    }

    /**
     * Initializes the instance.
     *
     * @param error The error.
     */
    public TagData(FTException error) {
        // An error-only result leaves value, timestamp and quality at their defaults, and each
        // getter throws the error instead.
        this.error = error;
    }

    /**
     * Returns whether getting data encountered an error.
     *
     * @return <CODE>true</CODE> if an error was encountered when getting tag values, <CODE>false</CODE> if otherwise.
     */
    public boolean hasError() {
        return (this.error != null);
    }

    /**
     * Returns getting the value.
     *
     * @return The value of the tag.
     * @throws FTException If an error was encountered or an error occurred during the read or write process.
     */
    public Object getValue()
            throws FTException {
        if (this.error != null)
            throw this.error;

        return this.value;
    }

    /**
     * Returns getting the timestamp.
     *
     * @return The timestamp associated with the tag.
     * @throws FTException If an error was encountered or an error occurred during the read or write process.
     */
    public Date getTimestamp()
            throws FTException {
        if (this.error != null)
            throw this.error;

        return this.timestamp;
    }

    /**
     * Returns getting the quality flags.
     *
     * @return The quality.
     * @throws FTException If an error occurred during the read or write process or if an error was received while attempting to read the
     * server's current value.
     */
    public short getQuality()
            throws FTException {
        if (this.error != null)
            throw this.error;

        return this.quality;
    }

    /**
     * Returns the error that was encountered.
     *
     * @return The error associated with these results or <CODE>null</CODE> if no error was received.
     */
    public FTException getError() {
        return this.error;
    }

    public boolean equals(Object obj) {
        if (obj instanceof TagData) {
            TagData tag = (TagData) obj;

            // Two results are equal only if their errors, values, timestamps and quality all
            // match; hashCode is not overridden.
            if (!equals(this.error, tag.error))
                return false;
            if (!equals(this.value, tag.value))
                return false;
            if (!equals(this.timestamp, tag.timestamp))
                return false;
            if (tag.quality != this.quality)
                return false;

            return true;
        }

        // For any other type, this falls back to identity comparison.
        return super.equals(obj);
    }

    private boolean equals(Object v1, Object v2) {
        // Two nulls count as equal, and a null against a non-null value does not.
        if (v1 == null)
            return (v2 == null);
        
        return v1.equals(v2);
    }

    Object value;
    Date timestamp;
    short quality;
    FTException error;
}
