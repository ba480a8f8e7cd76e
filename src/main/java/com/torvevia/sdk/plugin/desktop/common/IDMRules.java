package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IDMRules plugin API.
 */
public interface IDMRules
{
}
