package com.torvevia.sdk.plugin.desktop.common;

/**
 * An entry known by its ID, with a multilingual description.
 */
public interface IIdMLDescription extends IIdDescriptionPair
{
}
