// Stand-in for the InvalidQueryStateException of the multidimensional analysis services (MDAS) client.
package com.torvevia.multidimensional.services;

public class InvalidQueryStateException extends Exception {
    public InvalidQueryStateException(String message) {
        super(message);
    }
}
