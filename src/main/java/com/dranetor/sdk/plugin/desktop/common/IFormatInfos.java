package com.dranetor.sdk.plugin.desktop.common;

/**
 * The format settings of a destination format.
 */
public interface IFormatInfos
{
}
