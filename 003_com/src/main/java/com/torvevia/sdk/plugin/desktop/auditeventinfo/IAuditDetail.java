package com.torvevia.sdk.plugin.desktop.auditeventinfo;

/**
 * The IAuditDetail plugin API, as its implementation offers.
 */
public interface IAuditDetail
{
}
