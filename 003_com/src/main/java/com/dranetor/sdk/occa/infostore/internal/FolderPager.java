package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IFolderPager;

/**
 * The top-level folders.
 */
class FolderPager extends QueryBaseImpl implements IFolderPager
{
    FolderPager()
    {
    }
}
