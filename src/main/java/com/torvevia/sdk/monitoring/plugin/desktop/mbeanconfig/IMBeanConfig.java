package com.torvevia.sdk.monitoring.plugin.desktop.mbeanconfig;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/** 
 * Represents a MBean Config info object.
 */
public interface IMBeanConfig extends IInfoObject, IMBeanConfigBase
{

}
