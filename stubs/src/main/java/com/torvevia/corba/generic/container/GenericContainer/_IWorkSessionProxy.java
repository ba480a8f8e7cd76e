// Stand-in for the generated client proxy class of the IWorkSession interface of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the generated client proxy class of the IWorkSession IDL interface. Callers only
 * name it as the proxy class of a remote session spec.
 */
public final class _IWorkSessionProxy {

    private _IWorkSessionProxy() {
    }
}
