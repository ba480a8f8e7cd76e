/*
 * Builds a category collection from the plugin info registered under the category plugin name,
 * then fills it with the current page through the inherited paging call.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.plugin.desktop.category.ICategories;
import com.torvevia.sdk.plugin.desktop.category.internal.Categories;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryPager;

/**
 * Pages through category objects.
 */
public class CategoryPager extends QueryBaseImpl implements ICategoryPager {

	CategoryPager() {
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICategoryPager#getPage()
	 */
	public ICategories getPage() throws SDKException {
		// The plugin info is looked up through m_infoStore on every call, so that field must
		// already be set when getPage runs.
		Categories cates = new Categories(
			m_infoStore.getPluginMgr().getPluginInfo(
				"CrystalEnterprise.Category"));
		getPage(cates);
		return cates;
	}
}
