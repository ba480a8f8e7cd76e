/*
 * Describes one plugin through getters only: its names, progID, kind and type, its factory and
 * security info, its type collection and root folder, and flags for what its objects allow.
 */
package com.dranetor.sdk.occa.pluginmgr;

import java.util.Locale;

/**
 * One plugin of a CMS, as its descriptor describes it.
 */
public interface IPluginInfo
{
    IPluginFactory getFactory();

    String getName();

    String getName(Locale locale);

    String getProgID();

    short getType();

    String getKind();

    int getTypeCollectionID();

    String getTypeCollection(Locale locale);

    IPluginSecurityInfo getSecurityInfo();

    int getRootFolderID();

    boolean isSchedulable();

    boolean isSendable();

    boolean hasPlugin();

    boolean isManagedDestination();

    boolean isSupportCategoryContent();
}
