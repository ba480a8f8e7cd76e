package com.dranetor.enterprise.ocaframework;

/**
 * Settings of the process: client mode and the port range of its ORB.
 */
public interface IEnterpriseConfig
{
    boolean isClientMode();

    int getRequestPort();

    int getLowerRequestPort();

    int getUpperRequestPort();
}
