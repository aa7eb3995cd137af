package com.allevia.compatibility.client;

/**
 * The signature of the performer of an action that needs an electronic signature.
 */
public class PerformerESignature extends AbstractESignature {
}
