/*
 * Declares the hot-backup settings of an object: a maximum duration, whether hot backup is enabled
 * and whether legacy support is enabled. Each is a get/set pair that can throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.hotbackup;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The IHotBackup plugin API.
 */
public interface IHotBackup extends IInfoObject
{
	public int getMaxDuration() throws SDKException;
	public void setMaxDuration(int maxDuration) throws SDKException;
	public boolean isHotBackupEnabled() throws SDKException;
	public void setHotBackupEnabled(boolean enableHotBackup) throws SDKException;
	public void setLegacySupportEnabled(boolean enableLegacySupport) throws SDKException;
	public boolean isLegacySupportEnabled() throws SDKException;
}
