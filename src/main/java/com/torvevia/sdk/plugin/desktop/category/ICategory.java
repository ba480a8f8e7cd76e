package com.torvevia.sdk.plugin.desktop.category;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A corporate or personal category.
 */
public interface ICategory extends IInfoObject
{
}
