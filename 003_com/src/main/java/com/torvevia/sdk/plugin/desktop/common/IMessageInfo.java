package com.torvevia.sdk.plugin.desktop.common;

import java.util.List;

/**
 * The IMessageInfo plugin API, as its implementation offers.
 */
public interface IMessageInfo
{
	public int getResourceID();
	public List<String> getSubStrings();
	public IMessageInfo.CeMessageDisplayStatus getDisplayStatus();
	public IMessageInfo.CeMessageDisplayOption getDisplayOption();
}
