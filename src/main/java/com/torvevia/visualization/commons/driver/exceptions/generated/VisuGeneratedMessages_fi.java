/*
 * Supplies Finnish texts for four message keys as a ListResourceBundle, which reads these key and
 * text pairs through getContents when the fi locale is requested.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_fi extends ListResourceBundle {

	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row holds a key, then its text; getContents hands out this same array on every call.
	 */
	static final Object[][] contents = new Object[][] {
        {"VPC_MSG_NOVALUE","Ei arvoa"},
        {"VPC_MSG_OTHER","Muu"},
        {"VPC_MSG_TITLE_REMOVED","Kaavion otsikko on poistettu kaavion asettelun yhteydess\u00e4, koska kaavio on liian pieni."},
        {"VPC_MSG_LEGEND_REMOVED","Kaavion selite on poistettu kaavion asettelun yhteydess\u00e4, koska kaavio on liian pieni."},
      	};
}
