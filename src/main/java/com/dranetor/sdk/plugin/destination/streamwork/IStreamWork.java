package com.dranetor.sdk.plugin.destination.streamwork;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The StreamWork destination plugin: its schedule options.
 */
public interface IStreamWork extends IInfoObject
{
	public Object getScheduleOptions();
}
