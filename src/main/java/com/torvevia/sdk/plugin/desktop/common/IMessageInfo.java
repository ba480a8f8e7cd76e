package com.torvevia.sdk.plugin.desktop.common;

import java.util.List;

/**
 * A message reported by a server: resource ID, substitution strings, status and display option.
 */
public interface IMessageInfo
{
	/** How the message is shown (SI_STATUS 0, 1, 2). */
	public enum CeMessageDisplayStatus { INFO, WARNING, ERROR }

	/** When the message is shown (SI_DISPLAY_OPTION 0, 1, 2). */
	public enum CeMessageDisplayOption { ALWAYS, SERVER_IS_RUNNING, SERVER_IS_STOPPED }

	public int getResourceID();
	public List<String> getSubStrings();
	public IMessageInfo.CeMessageDisplayStatus getDisplayStatus();
	public IMessageInfo.CeMessageDisplayOption getDisplayOption();
}
