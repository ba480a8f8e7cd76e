package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * Makes the objects of one plugin for a kind of use ("desktop", "admin", "auth").
 */
public interface IPluginFactory
{
    Object makePlugin(String kind) throws SDKException;

    String getLocalizedName(Locale locale);

    default String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
