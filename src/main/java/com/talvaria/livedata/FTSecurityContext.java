/*
 * Holds the username and password given to its constructor, with allowUI starting false.
 */
package com.talvaria.livedata;

public class FTSecurityContext {
    public FTSecurityContext(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * These initializers run before the constructor body, so they never overwrite its values.
     */
    String username = null;
    String password = null;
    boolean allowUI = false;
}
