package com.torvevia.sdk.plugin.desktop.common;

/**
 * The IDMRules plugin API, as its implementation offers.
 */
public interface IDMRules
{
}
