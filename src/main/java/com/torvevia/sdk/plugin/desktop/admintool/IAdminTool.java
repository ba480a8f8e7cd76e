/*
 * Declares an InfoObject carrying one argument string, stored by setArgs and returned by getArgs.
 */
package com.torvevia.sdk.plugin.desktop.admintool;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IAdminTool plugin API.
 */
public interface IAdminTool extends IInfoObject
{
	public void setArgs(String path);
	public String getArgs();
}
