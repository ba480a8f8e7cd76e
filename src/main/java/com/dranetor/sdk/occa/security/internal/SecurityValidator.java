package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/**
 * Resolves the kind a right or role names (a kind, a progID or a type number) through the plugin
 * manager.
 */
public class SecurityValidator
{
    private static final String ANY = "Any";

    public static String getRealKind(IPluginMgr pluginMgr, Object kind) throws SDKException
    {
        return isEmptyType(kind) ? "" : getPluginInfo(pluginMgr, kind).getKind();
    }

    public static String getRealProgID(IPluginMgr pluginMgr, Object kind) throws SDKException
    {
        return getPluginInfo(pluginMgr, kind).getProgID();
    }

    public static short getRightTypeID(IPluginMgr pluginMgr, Object kind) throws SDKException
    {
        // without a plugin manager (no session) the type stays unresolved, as for an empty kind
        if (pluginMgr == null)
        {
            return 0;
        }
        return getPluginInfo(pluginMgr, kind).getType();
    }

    public static boolean isANYKind(Object kind)
    {
        return kind instanceof String && ANY.equalsIgnoreCase((String) kind);
    }

    public static boolean isEmptyType(Object kind)
    {
        return kind == null || "".equals(kind) || Integer.valueOf(0).equals(kind);
    }

    public static String validateScope(String scope)
    {
        return scope == null ? "" : scope;
    }

    private static IPluginInfo getPluginInfo(IPluginMgr pluginMgr, Object kind) throws SDKException
    {
        IPluginInfo info = pluginMgr.getPluginInfo(kind);
        if (info == null)
        {
            throw new SDKException.PluginNotFound(String.valueOf(kind));
        }
        return info;
    }
}
