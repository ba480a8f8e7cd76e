/*
 * Adapter that keeps an object's viewing server group, and the choice mode for it, as two int
 * properties boxed on write. It holds no state besides the property set.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The viewing server group of an object, in its properties (SI_SERVER_GROUP, SI_SERVER_GROUP_CHOICE).
 */
public class ViewingServerGroupHelper implements IViewingServerGroupInfo
{
    private final IProperties m_props;

    public ViewingServerGroupHelper(IProperties props)
    {
        m_props = props;
    }

    public int getViewingServerGroupChoice()
    {
        return m_props.getInt(PropertyIDs.SI_SERVER_GROUP_CHOICE);
    }

    public void setViewingServerGroupChoice(int mode)
    {
        // The mode is stored as given; this helper does not check its range.
        m_props.setProperty(PropertyIDs.SI_SERVER_GROUP_CHOICE, new Integer(mode));
    }

    public int getViewingServerGroup()
    {
        return m_props.getInt(PropertyIDs.SI_SERVER_GROUP);
    }

    public void setViewingServerGroup(int groupID)
    {
        m_props.setProperty(PropertyIDs.SI_SERVER_GROUP, new Integer(groupID));
    }
}
