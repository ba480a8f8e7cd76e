/*
 * Supplies Slovenian text for four message keys through Java's ListResourceBundle, which builds
 * its key lookup from the key and value pairs that getContents returns.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_sl extends ListResourceBundle {

  /**
   * Returns the shared static array itself rather than a copy, so each caller gets the same pairs.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Slovenian translation
   */
  static final Object[][] contents = {
    {"VPC_MSG_NOVALUE",         "Brez vrednosti"},
    {"VPC_MSG_OTHER",         "Drugo"},
    {"VPC_MSG_TITLE_REMOVED", "Ta naslov diagrama je bil odstranjen med postavitvijo diagrama, ker je diagram premajhen."},
    {"VPC_MSG_LEGEND_REMOVED", "Ta legenda diagrama je bila odstranjena med postavitvijo diagrama, ker je diagram premajhen."}
  };

}
