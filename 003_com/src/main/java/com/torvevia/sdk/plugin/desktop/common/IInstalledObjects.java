package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import java.util.Set;

/**
 * The IInstalledObjects plugin API, as its implementation offers.
 */
public interface IInstalledObjects
{
	public void initialize(Object hierKey, String hierType, AbstractInfoObject parentObj) throws SDKException;
	public Set getInstalledObjectIDs();
	public IInstalledObject add(int objID);
	public IInstalledObject get(int objID);
}
