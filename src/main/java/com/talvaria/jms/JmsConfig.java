/*
 * Holds the JNDI and JMS settings of one destination as a serialisable bean and turns them into
 * the environment for a JNDI initial context. getInitProperties adds only the settings that are
 * not blank and decrypts the stored password on the way. Through setSecurityCredentialsClear the
 * password is kept encrypted with TextEncrypter, while setSecurityCredentials stores its argument
 * as given. createContext hands the whole object to JmsContext.
 */
package com.talvaria.jms;

import com.allevia.common.util.crypto.TextEncrypter;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.Context;

/**
 * The JNDI and JMS settings of one queue: where the initial context is, the JNDI names of the
 * connection factory and the destination, and the credentials (the password is kept encrypted).
 */
public class JmsConfig implements Serializable {
	private String initialContextFactory;
	private String providerUrl;
	private String jmsConnectionFactoryJndi;
	/**
	 * The prefixes default to empty, and their getters turn null into empty, so they never return
	 * null.
	 */
	private String jmsConnectionFactoryJndiPrefix = "";
	private String jmsDestinationJndi;
	private String jmsDestinationJndiPrefix = "";
	private String jmsDestinationType = "queue";
	private String securityPrincipal;
	private String securityCredentials;

	public Properties getInitProperties() {
		Properties p = new Properties();
		// Blank or whitespace-only values are skipped, so the JNDI defaults apply. Values that are
		// kept are trimmed, for example "  x  " becomes "x".
		if (initialContextFactory != null && initialContextFactory.trim().length() > 0) {
			p.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory.trim());
		}
		if (providerUrl != null && providerUrl.trim().length() > 0) {
			p.put(Context.PROVIDER_URL, providerUrl.trim());
		}
		if (securityPrincipal != null && securityPrincipal.trim().length() > 0) {
			// Credentials are added only when the principal is not blank. The principal itself is
			// put untrimmed, unlike the factory and the URL.
			p.put(Context.SECURITY_PRINCIPAL, securityPrincipal);
			String clear = getSecurityCredentialsClear();
			// An empty stored password comes back empty and is still put; only null is skipped.
			if (clear != null) {
				p.put(Context.SECURITY_CREDENTIALS, clear);
			}
		}
		return p;
	}

	/** Opens the connection to the configured queue. */
	public JmsContext createContext() throws Exception {
		return JmsContext.createJmsContext(this);
	}

	public String getSecurityCredentialsClear() {
		// Null and empty values pass through unchanged, since there is nothing to decrypt.
		if (securityCredentials == null || securityCredentials.length() == 0) {
			return securityCredentials;
		}
		return new TextEncrypter().decrypt(securityCredentials);
	}

	public void setSecurityCredentialsClear(String clear) {
		// Mirrors the getter: null and empty are stored as given, and anything else is encrypted
		// before it is stored.
		securityCredentials = (clear == null || clear.length() == 0) ? clear : new TextEncrypter().encrypt(clear);
	}

	public String getInitialContextFactory() { return initialContextFactory; }
	public void setInitialContextFactory(String s) { initialContextFactory = s; }
	public String getProviderUrl() { return providerUrl; }
	public void setProviderUrl(String s) { providerUrl = s; }
	public String getJmsConnectionFactoryJndi() { return jmsConnectionFactoryJndi; }
	public void setJmsConnectionFactoryJndi(String s) { jmsConnectionFactoryJndi = s; }
	public String getJmsConnectionFactoryJndiPrefix() { return jmsConnectionFactoryJndiPrefix == null ? "" : jmsConnectionFactoryJndiPrefix; }
	public void setJmsConnectionFactoryJndiPrefix(String s) { jmsConnectionFactoryJndiPrefix = s; }
	public String getJmsDestinationJndi() { return jmsDestinationJndi; }
	public void setJmsDestinationJndi(String s) { jmsDestinationJndi = s; }
	public String getJmsDestinationJndiPrefix() { return jmsDestinationJndiPrefix == null ? "" : jmsDestinationJndiPrefix; }
	public void setJmsDestinationJndiPrefix(String s) { jmsDestinationJndiPrefix = s; }
	public String getJmsDestinationType() { return jmsDestinationType; }
	public void setJmsDestinationType(String s) { jmsDestinationType = s; }
	public String getSecurityPrincipal() { return securityPrincipal; }
	public void setSecurityPrincipal(String s) { securityPrincipal = s; }
	/**
	 * These read and write the stored form as is, encrypted when it was set through
	 * setSecurityCredentialsClear; use the Clear variants for plain text.
	 */
	public String getSecurityCredentials() { return securityCredentials; }
	public void setSecurityCredentials(String s) { securityCredentials = s; }
}
