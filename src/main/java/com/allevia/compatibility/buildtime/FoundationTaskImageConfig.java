package com.allevia.compatibility.buildtime;

/**
 * Marker interface for task image configuration.
 */
public interface FoundationTaskImageConfig
{
}
