package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;
import java.util.Map;

/**
 * The metrics of one service interface, by name.
 */
public interface IMetrics extends ISDKList
{
	public Map getMap();
	public String getServiceInterfaceName();
	public Object get(Object name);
}
