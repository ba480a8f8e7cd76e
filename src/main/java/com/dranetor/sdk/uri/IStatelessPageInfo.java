package com.dranetor.sdk.uri;

import com.dranetor.sdk.occa.infostore.IInfoObjects;

/**
 * A page of the objects a query URI names, fetched again from the URI alone.
 */
public interface IStatelessPageInfo
{
    IInfoObjects getInfoObjects();
}
