/*
 * Gives the installed objects of a profile by integer ID: the ID set, adding one and fetching one.
 */
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The IInstalledObjects plugin API.
 */
public interface IInstalledObjects
{
	public Set getInstalledObjectIDs();
	public IInstalledObject add(int objID);
	public IInstalledObject get(int objID);
}
