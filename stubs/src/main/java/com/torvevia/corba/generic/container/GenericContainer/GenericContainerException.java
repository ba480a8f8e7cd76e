package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the GenericContainerException user exception of the generic-container IDL, raised
 * by the container operations.
 */
public final class GenericContainerException extends Exception {

    public GenericContainerException(String reason) {
        super(reason);
    }
}
