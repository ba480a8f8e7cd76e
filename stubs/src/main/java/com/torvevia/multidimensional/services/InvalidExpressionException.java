// Stand-in for the InvalidExpressionException of the multidimensional analysis services (MDAS) client.
package com.torvevia.multidimensional.services;

public class InvalidExpressionException extends Exception {
    public InvalidExpressionException(String message) {
        super(message);
    }
}
