package com.dranetor.sdk.uri;

import com.dranetor.sdk.occa.infostore.IInfoObjects;

/**
 * The objects a query URI names, one page of them.
 */
public interface IPageResult
{
    IInfoObjects getInfoObjects();
}
