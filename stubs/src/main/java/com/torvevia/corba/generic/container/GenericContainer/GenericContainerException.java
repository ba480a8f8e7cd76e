// Stand-in for the GenericContainerException user exception of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

/**
 * Stand-in for the GenericContainerException user exception of the generic-container IDL, raised
 * by the container operations.
 */
public final class GenericContainerException extends UserException {

    public String errorMessage;
    public int majorCode;
    public int minorCode;

    public GenericContainerException(String reason) {
        super(reason);
        errorMessage = reason;
    }
}
