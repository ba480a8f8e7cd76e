package com.torvevia.sdk.monitoring.boeiiop;

import javax.management.remote.rmi.RMIConnection;

/**
 * Server side of one boeiiop connection: the calls of an RMI connection.
 */
public interface BOEConnection extends RMIConnection {
}
