// Stand-in for the operations interface of the IWorkService interface of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the operations interface of the IWorkService IDL interface: a work service of a
 * generic container.
 */
public interface IWorkServiceOperations {

    void remove() throws GenericContainerException;
}
