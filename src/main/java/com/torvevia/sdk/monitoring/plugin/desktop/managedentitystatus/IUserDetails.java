/*
 * SDK list of user details, also exposed as a String-keyed map of IUserDetail.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus;

import com.dranetor.sdk.properties.ISDKList;

import java.util.Map;

public interface IUserDetails extends ISDKList {
	
	public Map<String,IUserDetail> getMap();

}
