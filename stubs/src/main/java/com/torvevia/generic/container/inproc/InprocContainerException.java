// Stand-in for the exception of the in-process generic container library.
package com.torvevia.generic.container.inproc;

/**
 * Stand-in for the exception of the in-process generic container library.
 */
public class InprocContainerException extends Exception {

    public InprocContainerException(String message) {
        super(message);
    }
}
