package com.torvevia.corba.generic.container.proxy;

import com.torvevia.corba.generic.container.GenericContainer.IWorkServiceOperations;

/**
 * Local proxy of a work service of a generic container.
 */
public interface IWorkServiceProxy extends IWorkEntityProxy {

    /** The work service object itself. */
    IWorkServiceOperations getWorkServiceObject();
}
