package com.torvevia.corba.generic.container.proxy;

import com.torvevia.extensions.Monitoring.MonitoringExtension;

/**
 * Local proxy of the MonitoringExtension service of a pjs server.
 */
public interface IMonitoringExtensionServiceProxy {

    MonitoringExtension getServiceObject();
}
