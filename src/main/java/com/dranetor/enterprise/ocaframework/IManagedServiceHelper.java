package com.dranetor.enterprise.ocaframework;

/**
 * Gives access to the narrowed stub that a managed service calls.
 */
public interface IManagedServiceHelper
{
    Object getStub();
}
