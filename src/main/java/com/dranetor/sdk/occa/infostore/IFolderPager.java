package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * The top-level folders, page by page (implemented by FolderPager).
 */
public interface IFolderPager
{
    IInfoObjects getPage() throws SDKException;
}
