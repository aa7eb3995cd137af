/*
 * Receives the AuthenticationEvents that a CustomAuthentication fires when a user is identified.
 */
package com.talvaria.external;

import java.util.EventListener;

public interface AuthenticationEventListener extends EventListener
{
	public void onAuthenticationEvent(AuthenticationEvent authenticationEvent);
}
