package com.torvevia.sdk.plugin.desktop.category;

/**
 * A list of categories.
 */
public interface ICategories
{
}
