package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;
import java.util.Map;

/**
 * The IMetrics plugin API, as its implementation offers.
 */
public interface IMetrics extends ISDKList
{
	public Map getMap();
	public String getServiceInterfaceName();
}
