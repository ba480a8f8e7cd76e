package com.dranetor.enterprise.ocaframework;

/**
 * Told about the servers found by a ping of a cluster.
 */
public interface IPingTokenCallback
{
}
