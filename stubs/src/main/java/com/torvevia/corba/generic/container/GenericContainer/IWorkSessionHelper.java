// Stand-in for the generated helper of the IWorkSession interface of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the generated helper of the IWorkSession IDL interface. Callers only name it as
 * the narrower class of a session spec; the in-memory container needs no narrowing.
 */
public final class IWorkSessionHelper {

    private IWorkSessionHelper() {
    }
}
