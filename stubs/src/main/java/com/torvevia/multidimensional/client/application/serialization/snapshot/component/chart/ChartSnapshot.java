// Stand-in for the chart snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.component.chart;

import com.torvevia.multidimensional.client.application.serialization.snapshot.component.ComponentSnapshot;
import com.torvevia.multidimensional.sdk.jsf.component.chart.ChartType;

public class ChartSnapshot extends ComponentSnapshot {
    private ChartType type;
    private String font;
    private String style;
    private String palette;
    private String categoryAxisLabel;
    private Integer categoryAxisScale;
    private String categoryAxisScaleSymbol;
    private String seriesAxisLabel;
    private String valueAxisLabel;
    private Integer valueAxisScale;
    private String valueAxisScaleSymbol;
    private boolean displayParent;
    private boolean displayTotals;
    private boolean displayParentTotals;
    private boolean hierarchicalLabelingShown;
    private boolean showDataValues;
    private boolean showingLegend;
    private Double labelThreshold;
    private boolean labelThresholdActive;
    private boolean overviewModified;
    private Integer overviewCurrentPage;
    private Integer overviewStart;
    private Integer overviewEnd;

    public static ChartSnapshot getInstance() {
        return new ChartSnapshot();
    }

    public ChartType getType() {
        return type;
    }

    public void setType(ChartType type) {
        this.type = type;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setPalette(String palette) {
        this.palette = palette;
    }

    public void setCategoryAxisLabel(String categoryAxisLabel) {
        this.categoryAxisLabel = categoryAxisLabel;
    }

    public void setCategoryAxisScale(Integer categoryAxisScale) {
        this.categoryAxisScale = categoryAxisScale;
    }

    public void setCategoryAxisScaleSymbol(String categoryAxisScaleSymbol) {
        this.categoryAxisScaleSymbol = categoryAxisScaleSymbol;
    }

    public void setSeriesAxisLabel(String seriesAxisLabel) {
        this.seriesAxisLabel = seriesAxisLabel;
    }

    public void setValueAxisLabel(String valueAxisLabel) {
        this.valueAxisLabel = valueAxisLabel;
    }

    public void setValueAxisScale(Integer valueAxisScale) {
        this.valueAxisScale = valueAxisScale;
    }

    public void setValueAxisScaleSymbol(String valueAxisScaleSymbol) {
        this.valueAxisScaleSymbol = valueAxisScaleSymbol;
    }

    public void setDisplayParent(boolean displayParent) {
        this.displayParent = displayParent;
    }

    public void setDisplayTotals(boolean displayTotals) {
        this.displayTotals = displayTotals;
    }

    public void setDisplayParentTotals(boolean displayParentTotals) {
        this.displayParentTotals = displayParentTotals;
    }

    public void setHierarchicalLabelingShown(boolean hierarchicalLabelingShown) {
        this.hierarchicalLabelingShown = hierarchicalLabelingShown;
    }

    public void setShowDataValues(boolean showDataValues) {
        this.showDataValues = showDataValues;
    }

    public void setShowingLegend(boolean showingLegend) {
        this.showingLegend = showingLegend;
    }

    public void setLabelThreshold(Double labelThreshold) {
        this.labelThreshold = labelThreshold;
    }

    public void setLabelThresholdActive(boolean labelThresholdActive) {
        this.labelThresholdActive = labelThresholdActive;
    }

    public void setOverviewModified(boolean overviewModified) {
        this.overviewModified = overviewModified;
    }

    public void setOverviewCurrentPage(Integer overviewCurrentPage) {
        this.overviewCurrentPage = overviewCurrentPage;
    }

    public void setOverviewStart(Integer overviewStart) {
        this.overviewStart = overviewStart;
    }

    public void setOverviewEnd(Integer overviewEnd) {
        this.overviewEnd = overviewEnd;
    }
}
