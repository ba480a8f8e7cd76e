/*
 * Supplies German texts for four message keys as a list resource bundle, which standard
 * ResourceBundle lookup selects for German locales through the _de name suffix.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_de extends ListResourceBundle {
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs a key with its German text; getContents returns this same array rather than a
     * copy.
     */
    static final Object[][] contents = new Object[][]{
        {
         "VPC_MSG_NOVALUE",
         "Kein Wert"},
        {
         "VPC_MSG_OTHER",
         "Sonstige"},
        {
         "VPC_MSG_TITLE_REMOVED",
         "Der Diagrammtitel wurde w\u00E4hrend des Diagrammlayouts entfernt, da das Diagramm zu klein ist."},
        {
         "VPC_MSG_LEGEND_REMOVED",
         "Die Diagrammlegende wurde w\u00E4hrend des Diagrammlayouts entfernt, da das Diagramm zu klein ist."}};
}
