package com.torvevia.sdk.plugin.desktop.category.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractContainer;
import com.torvevia.sdk.plugin.desktop.category.ICategory;

/**
 * A corporate or personal category: a container of the documents filed under it.
 */
class Category extends AbstractContainer implements ICategory
{
}
