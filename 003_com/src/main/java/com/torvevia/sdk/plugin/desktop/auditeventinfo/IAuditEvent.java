package com.torvevia.sdk.plugin.desktop.auditeventinfo;

/**
 * The IAuditEvent plugin API, as its implementation offers.
 */
public interface IAuditEvent
{
}
