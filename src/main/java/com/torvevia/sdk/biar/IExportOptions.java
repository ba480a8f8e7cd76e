package com.torvevia.sdk.biar;

/**
 * Options of an export to an archive.
 */
public interface IExportOptions extends ICommonOptions
{
}
