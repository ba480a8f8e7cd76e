package com.torvevia.corba.generic.container.proxy;

/**
 * Thrown when no container server can take one more work entity: every server that matches the
 * spec holds its maximum of sessions.
 */
public class MaxConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public MaxConnectionException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
