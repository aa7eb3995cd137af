package com.allevia.compatibility.ui;

/**
 * Marks a component that has no place in the Swing layout of its container (timers, ports, sockets, binders).
 */
public interface INonVisualComponent
{
}
