package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;

/**
 * An object whose schedule runs on a job server that reports its own error texts.
 */
public interface ISupportJobServer
{
    String formatJobServerError(Locale locale, IProperties statusInfo);
}
