// Stand-in for the AuthenticationException of the multidimensional analysis services (MDAS) client.
package com.torvevia.multidimensional.services;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}
