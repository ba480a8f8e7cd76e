// Stand-in for the operations interface of the IWorkSession interface of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the operations interface of the IWorkSession IDL interface: a work session of a
 * generic container.
 */
public interface IWorkSessionOperations {

    void remove() throws GenericContainerException;
}
