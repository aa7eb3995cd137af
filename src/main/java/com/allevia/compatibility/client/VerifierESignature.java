package com.allevia.compatibility.client;

/**
 * The signature of the verifier of an action that needs an electronic signature.
 */
public class VerifierESignature extends AbstractESignature {
}
