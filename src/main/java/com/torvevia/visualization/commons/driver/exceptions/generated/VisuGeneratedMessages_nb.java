/*
 * Supplies Norwegian Bokmål text for four visualization message keys through ListResourceBundle,
 * which resolves a key by matching it against the first entry of each pair in the array returned
 * by getContents.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_nb extends ListResourceBundle {
   public VisuGeneratedMessages_nb()
   {
   }


	@Override
	public Object[][] getContents() {
        return contents;
    }
	
    static final Object[][] contents = { {"VPC_MSG_NOVALUE", "Ingen verdi"},
											{"VPC_MSG_OTHER", "Annet"},
											{"VPC_MSG_TITLE_REMOVED", "Diagramtittelen ble fjernet under diagramoppsettet fordi diagramst\u00f8rrelsen er for liten."},
											{"VPC_MSG_LEGEND_REMOVED", "Diagramforklaringen ble fjernet under diagramoppsettet fordi diagramst\u00f8rrelsen er for liten."}
										};
}
