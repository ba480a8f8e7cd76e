package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The server group that views an object, and how strictly it is chosen.
 */
public interface IViewingServerGroupInfo
{
    public int getViewingServerGroupChoice() throws SDKException;

    public void setViewingServerGroupChoice(int mode);

    public int getViewingServerGroup() throws SDKException;

    public void setViewingServerGroup(int groupID);
}
