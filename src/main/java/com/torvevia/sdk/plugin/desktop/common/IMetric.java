package com.torvevia.sdk.plugin.desktop.common;

/**
 * One metric of a server.
 */
public interface IMetric
{
	public String getName();
	public Object getValue();
}
