package com.dranetor.sdk.plugin.desktop.folder;

/**
 * A folder.
 */
public interface IFolder
{
}
