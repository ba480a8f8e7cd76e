package com.torvevia.sdk.plugin.desktop.customrole;

/**
 * The IRoleRights plugin API, as its implementation offers.
 */
public interface IRoleRights
{
}
