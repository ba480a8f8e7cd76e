// Stand-in for the vendor's crypto library (BCM): a failure of a crypto operation.
package com.torvevia.bcm.exception;

public class BCMException extends Exception {
    public BCMException(String message, Throwable cause) {
        super(message, cause);
    }
}
