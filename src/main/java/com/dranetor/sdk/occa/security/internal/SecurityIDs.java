package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/**
 * Layout of a right ID: the base right in the low 12 bits, the type of the plugin the right
 * belongs to (0 for a general right) above it, and bit 29 for a right that applies to owners only.
 */
public class SecurityIDs
{
    private static final int OWNER_BIT = 0x20000000;
    private static final int BASE_MASK = 0xfff;
    private static final int TYPE_SHIFT = 12;
    private static final int TYPE_MASK = 0x1ffff;

    public static int getAuthenticRightID(int baseID, String kind, boolean isOwner, IPluginMgr pluginMgr)
            throws SDKException
    {
        int type = SecurityValidator.isEmptyType(kind) ? 0 : SecurityValidator.getRightTypeID(pluginMgr, kind);
        return (isOwner ? OWNER_BIT : 0) | getAuthenticRightID(baseID, type);
    }

    public static int getAuthenticRightID(int baseID, int type)
    {
        return ((type & TYPE_MASK) << TYPE_SHIFT) | (baseID & BASE_MASK);
    }

    public static int getBaseRightID(int rightID)
    {
        return rightID & BASE_MASK;
    }

    public static int getPluginType(int rightID)
    {
        return (rightID >> TYPE_SHIFT) & TYPE_MASK;
    }

    public static boolean isOwnerRight(int rightID)
    {
        return (rightID & OWNER_BIT) != 0;
    }

    public static String getRightKind(int rightID, IPluginMgr pluginMgr) throws SDKException
    {
        int type = getPluginType(rightID);
        return type == 0 ? "" : pluginMgr.getPluginInfo(Integer.valueOf(type)).getKind();
    }
}
