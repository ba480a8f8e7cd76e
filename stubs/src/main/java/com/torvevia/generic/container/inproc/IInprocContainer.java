// Stand-in for the container interface of the in-process generic container library.
package com.torvevia.generic.container.inproc;

import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;

import java.util.Properties;

/**
 * Stand-in for the in-process generic container (the container library that runs the plugins
 * inside the client JVM). Implemented by the in-memory container server of the stubs.
 */
public interface IInprocContainer {

    void init(String clientDescriptor, Properties config, String[] args) throws InprocContainerException;

    void start(boolean wait) throws InprocContainerException;

    void stop() throws InprocContainerException;

    void destroy() throws InprocContainerException;

    IGenericContainerAdminOperations getGenericContainerAdmin() throws InprocContainerException;
}
