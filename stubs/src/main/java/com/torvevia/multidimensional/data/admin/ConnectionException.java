// Stand-in for the ODA connection error of the multidimensional services SDK.
package com.torvevia.multidimensional.data.admin;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
