package com.dranetor.sdk.plugin.desktop.common;

/**
 * The destination plugins a publication delivers to.
 */
public interface IDestinationProgIDs
{
}
