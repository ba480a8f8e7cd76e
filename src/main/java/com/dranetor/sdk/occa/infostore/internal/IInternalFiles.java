package com.dranetor.sdk.occa.infostore.internal;

import java.util.Locale;

/**
 * The parts of the files of an object the SDK itself uses.
 */
public interface IInternalFiles
{
    boolean isAfterFileUpdatedEventEnabled();

    Locale getLocale();

    String getDestFolder();
}
