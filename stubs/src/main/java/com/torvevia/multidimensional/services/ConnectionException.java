// Stand-in for the ConnectionException of the multidimensional analysis services (MDAS) client.
package com.torvevia.multidimensional.services;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
