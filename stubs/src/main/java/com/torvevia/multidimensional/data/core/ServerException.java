// Stand-in for the ODA server error of the multidimensional services SDK.
package com.torvevia.multidimensional.data.core;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
