package com.torvevia.sdk.plugin.desktop.category;

/**
 * A category objects are filed in.
 */
public interface ICategory
{
}
