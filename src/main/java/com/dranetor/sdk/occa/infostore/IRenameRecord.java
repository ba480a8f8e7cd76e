package com.dranetor.sdk.occa.infostore;

/**
 * An object the CMS renamed during a commit with a rename pattern.
 */
public interface IRenameRecord
{
    int getID();

    String getCUID();

    String getOldName();

    String getNewName();
}
