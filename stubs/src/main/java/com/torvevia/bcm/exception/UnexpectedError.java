// Stand-in for the vendor's crypto library (BCM): an internal failure of the library.
package com.torvevia.bcm.exception;

public class UnexpectedError extends BCMException {
    public UnexpectedError(String message, Throwable cause) {
        super(message, cause);
    }
}
