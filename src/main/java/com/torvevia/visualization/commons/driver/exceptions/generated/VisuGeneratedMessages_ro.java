/*
 * Supplies Romanian texts for four message keys as a ListResourceBundle, so lookups of this bundle
 * for the "ro" locale resolve them here.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ro extends ListResourceBundle {
	public Object[][] getContents(){
		return contents;
	}

	/**
	 * Each row pairs a key with its text; getContents returns this same array, not a copy.
	 */
	static final Object[][] contents = {
			{"VPC_MSG_NOVALUE", "Nicio valoare"},
			{"VPC_MSG_OTHER", "Altele"},
			{"VPC_MSG_TITLE_REMOVED", "Titlu diagram\u0103 a fost eliminat la layout diagram\u0103 deoarece m\u0103rime diagram\u0103 este prea mic\u0103."},
			{"VPC_MSG_LEGEND_REMOVED", "Legend\u0103 diagram\u0103 a fost eliminat\u0103 la layout diagram\u0103 deoarece m\u0103rime diagram\u0103 este prea mic\u0103."},
	};
}
