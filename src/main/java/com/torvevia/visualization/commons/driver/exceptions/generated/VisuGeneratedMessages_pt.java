/*
 * Supplies Portuguese text for four message keys as a ListResourceBundle, which reads the key and
 * value pairs through getContents from the static contents array.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_pt extends ListResourceBundle
{

  /**
   * Returns the shared array itself, not a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a key with its text, and the Unicode escapes give the accented letters.
   */
  static final Object[][] contents = {
      {
          "VPC_MSG_NOVALUE", "Nenhum valor"
      },

      {
          "VPC_MSG_OTHER", "Outro"
      },

      {
          "VPC_MSG_TITLE_REMOVED", "O t\u00EDtulo do gr\u00E1fico foi removido durante o layout do gr\u00E1fico, porque o tamanho do gr\u00E1fico \u00E9 muito pequeno."
      },

      {
          "VPC_MSG_LEGEND_REMOVED", "A legenda do gr\u00E1fico foi removida durante o layout do gr\u00E1fico porque o tamanho do gr\u00E1fico \u00E9 muito pequeno."
      },

  };

}
