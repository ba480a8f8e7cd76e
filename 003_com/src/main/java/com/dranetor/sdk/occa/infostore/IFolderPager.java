package com.dranetor.sdk.occa.infostore;

/**
 * The top-level folders, page by page.
 */
public interface IFolderPager
{
}
