package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.category.ICategories;

/**
 * The top-level categories, page by page (implemented by CategoryPager).
 */
public interface ICategoryPager
{
    ICategories getPage() throws SDKException;
}
