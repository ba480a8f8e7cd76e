package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * One alias of a principal: its name (the key of an alias set), its alias ID once known, and
 * whether it is disabled.
 */
public class UserGroupAlias implements IUserGroupAlias, ISDKElement
{
    /** The property that keys aliases in their set: the alias name. */
    public static final Integer KEY_ID = PropertyIDs.SI_NAME;

    private IProperties m_props;
    private final ISecuritySession m_session;

    public UserGroupAlias(ISecuritySession session)
    {
        this(new SDKPropertyBag(), session);
    }

    public UserGroupAlias(IProperties props, ISecuritySession session)
    {
        m_props = props;
        m_session = session;
    }

    /**
     * A new alias: the CMS gives it its ID.
     */
    public void initialize(String name, boolean disabled)
    {
        m_props.setProperty(KEY_ID, name);
        m_props.setProperty(PropertyIDs.SI_DISABLED, disabled);
    }

    /**
     * An alias that exists already under the given ID.
     */
    public void initialize(String name, String id, boolean disabled)
    {
        initialize(name, disabled);
        m_props.setProperty(PropertyIDs.SI_ID, id);
    }

    public void copy(IProperties dest)
    {
        dest.putAll(m_props);
    }

    public void assumeProperties(IProperties props)
    {
        props.putAll(m_props);
        m_props = props;
    }
}
