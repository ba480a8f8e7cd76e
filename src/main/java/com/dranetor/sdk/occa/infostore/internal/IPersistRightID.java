package com.dranetor.sdk.occa.infostore.internal;

import java.util.Locale;

/**
 * A right as it is described and stored.
 */
public interface IPersistRightID
{
    String getDescription(Locale loc);

    String getDescriptionID();

    DescriptionID getDescriptionIDEx();

    String getCategoryID();

    int getCollectionID();
}
