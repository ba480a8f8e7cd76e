// Stand-in for the chart types of the multidimensional client SDK; the template name is the
// constant's name in camel case (VERTICAL_BAR_CHART: verticalBarChart).
package com.torvevia.multidimensional.sdk.jsf.component.chart;

import java.util.Locale;

public enum ChartType {
    VERTICAL_BAR_CHART, HORIZONTAL_BAR_CHART, LINE_CHART, PIE_CHART, THREE_D_BAR_CHART, VERTICAL_STACKED_BAR_CHART,
    HORIZONTAL_STACKED_BAR_CHART, VERTICAL_STACKED_100_BAR_CHART, HORIZONTAL_STACKED_100_BAR_CHART, SCATTER_CHART,
    BUBBLE_CHART, MULTIRADAR_CHART, BOXPLOT_CHART, WATERFALL_CHART;

    public String getTemplateName() {
        StringBuilder name = new StringBuilder();
        for (String word : name().toLowerCase(Locale.ROOT).split("_")) {
            name.append(name.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return name.toString();
    }
}
