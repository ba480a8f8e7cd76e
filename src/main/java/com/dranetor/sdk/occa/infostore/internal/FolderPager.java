/*
 * Gets one page of results: getPage passes a new collection from the inherited store to the
 * inherited page fetch and casts what comes back to IInfoObjects.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFolderPager;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

/**
 * The top-level folders.
 */
class FolderPager extends QueryBaseImpl implements IFolderPager
{
    FolderPager()
    {
    }

    public IInfoObjects getPage() throws SDKException
    {
        return (IInfoObjects) getPage(m_infoStore.newInfoObjectCollection());
    }
}
