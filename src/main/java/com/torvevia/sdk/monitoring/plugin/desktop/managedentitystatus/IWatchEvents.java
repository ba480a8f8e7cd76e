/*
 * SDK list of watch events, whose getWatchEvents selects them by a start and end time.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus;

import com.dranetor.sdk.properties.ISDKList;

import java.util.List;

public interface IWatchEvents extends ISDKList{
	
	public List<IWatchEvent> getWatchEvents(long startTime , long endTime );

}
