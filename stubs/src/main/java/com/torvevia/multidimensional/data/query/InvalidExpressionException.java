// Stand-in for the ODA set expression error of the multidimensional services SDK.
package com.torvevia.multidimensional.data.query;

public class InvalidExpressionException extends Exception {
    public InvalidExpressionException(String message) {
        super(message);
    }
}
