/*
 * Builds a chart snapshot from a v1 chart XML element by copying its text attributes and parsing
 * the numeric and boolean ones. It also maps the numeric type code to a ChartType and links the
 * query found by query group id and query id in the application snapshot. The overview paging
 * bounds are read too, but only when all three are present. It then copies size and layout data
 * from the matching layout element, and finally replaces the layout type with the chart type's
 * template name. The application snapshot's query managers must already be filled in before this
 * runs, or the chart gets no query.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.components;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.chart.ChartSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.sdk.jsf.component.chart.ChartType;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Creation of ChartSnapshot.
 * 
 */
public final class ChartSnapshotCreator {

  private static final String ID_ATTRIBUTE = "id";

  private static final String CAPTION_ATTRIBUTE = "caption";

  private static final String CATEGORY_AXIS_LABEL_ATTRIBUTE = "categoryAxisLabel";

  private static final String CATEGORY_AXIS_SCALE_ATTRIBUTE = "categoryAxisScale";

  private static final String CATEGORY_AXIS_SCALE_SYMBOL_ATTRIBUTE = "categoryAxisScaleSymbol";

  private static final String COMMENTS_ATTRIBUTE = "comments";

  /**
   * XML attribute lookup is case-sensitive, so this all-lower-case name, like the two show names
   * below, must match the stored spelling exactly despite the camelCase used elsewhere.
   */
  private static final String DISPLAY_PARENTS_ATTRIBUTE = "showparents";

  private static final String DISPLAY_TOTALS_ATTRIBUTE = "showTotals";

  private static final String FONT_ATTRIBUTE = "font";

  private static final String HIERARCHICAL_LABELING_ATTRIBUTE = "hierarchicalLabeling";

  private static final String DISPLAY_SHOW_DATAVALUES_ATTRIBUTE = "showdatavalues";

  private static final String DISPLAY_SHOW_PARENT_TOTALS_ATTRIBUTE = "showparenttotals";

  private static final String LABEL_THRESHOLD_ATTRIBUTE = "labelThreshold";

  private static final String LABEL_THRESHOLD_ACTIVE_ATTRIBUTE = "labelThresholdActive";

  private static final String SERIES_AXIS_LABEL_ATTRIBUTE = "seriesAxisLabel";

  private static final String SHOW_LEGEND_ATTRIBUTE = "showLegend";

  private static final String STYLE_ATTRIBUTE = "style";

  private static final String TYPE_ATTRIBUTE = "type";

  private static final String VALUE_AXIS_LABEL_ATTRIBUTE = "valueAxisLabel";

  private static final String VALUE_AXIS_SCALE_ATTRIBUTE = "valueAxisScale";

  private static final String VALUE_AXIS_SCALE_SYMBOL_ATTRIBUTE = "valueAxisScaleSymbol";

  private static final String PALETTE_ATTRIBUTE = "palette";

  private static final String QUERY_GROUP_ID_ATTRIBUTE = "queryGroupId";

  private static final String QUERY_ID_ATTRIBUTE = "queryId";

  /**
   * These three attributes are optional and are used only as a set; see the overview check in
   * createChartSnapshot.
   */
  private static final String CHART_OVERVIEW_CURRENT_PAGE_ATTRIBUTE = "chartOvCurrentPage";

  private static final String CHART_OVERVIEW_START_ATTRIBUTE = "chartOvStart";

  private static final String CHART_OVERVIEW_END_ATTRIBUTE = "chartOvEnd";

  private ChartSnapshotCreator() {

  }

  /**
   * Creates a chart snapshot.
   * 
   * @param element
   *          the element
   * @param applicationSnapshot
   *          the applicationSnapshot
   * @param document
   *          the xml document
   * @return the chart snapshot
   */
  public static ChartSnapshot createChartSnapshot(final Element element,
    final ApplicationSnapshot applicationSnapshot, final Document document) {

    ChartSnapshot chartSnapshot = ChartSnapshot.getInstance();
    chartSnapshot.setId(element.attributeValue(ID_ATTRIBUTE));
    chartSnapshot.setCaption(element.attributeValue(CAPTION_ATTRIBUTE));
    chartSnapshot
      .setCategoryAxisLabel(element.attributeValue(CATEGORY_AXIS_LABEL_ATTRIBUTE));
    // Integer.valueOf throws NumberFormatException when the attribute is absent or not an integer,
    // so every v1 chart element must carry this attribute, and the same holds for the value axis
    // scale below.
    chartSnapshot.setCategoryAxisScale(Integer.valueOf(element
      .attributeValue(CATEGORY_AXIS_SCALE_ATTRIBUTE)));
    chartSnapshot
      .setCategoryAxisScaleSymbol(element
        .attributeValue(CATEGORY_AXIS_SCALE_SYMBOL_ATTRIBUTE));
    chartSnapshot.setComments(element.attributeValue(COMMENTS_ATTRIBUTE));
    // Boolean.valueOf gives true only for the text "true" in any letter case; a missing attribute
    // or any other text gives false rather than an error.
    chartSnapshot.setDisplayParent(Boolean.valueOf(element
      .attributeValue(DISPLAY_PARENTS_ATTRIBUTE)));
    chartSnapshot.setDisplayTotals(Boolean.valueOf(element
      .attributeValue(DISPLAY_TOTALS_ATTRIBUTE)));
    chartSnapshot.setFont(element.attributeValue(FONT_ATTRIBUTE));
    chartSnapshot.setHierarchicalLabelingShown(Boolean.valueOf(element
      .attributeValue(HIERARCHICAL_LABELING_ATTRIBUTE)));
    chartSnapshot.setShowDataValues(Boolean.valueOf(element
      .attributeValue(DISPLAY_SHOW_DATAVALUES_ATTRIBUTE)));
    chartSnapshot.setDisplayParentTotals(Boolean.valueOf(element
      .attributeValue(DISPLAY_SHOW_PARENT_TOTALS_ATTRIBUTE)));
    // Double.valueOf throws NullPointerException on a missing attribute and NumberFormatException
    // on text that is not a number, so the label threshold is required.
    chartSnapshot.setLabelThreshold(Double.valueOf(element
      .attributeValue(LABEL_THRESHOLD_ATTRIBUTE)));
    chartSnapshot.setLabelThresholdActive(Boolean.valueOf(element
      .attributeValue(LABEL_THRESHOLD_ACTIVE_ATTRIBUTE)));
    chartSnapshot.setPalette(element.attributeValue(PALETTE_ATTRIBUTE));
    chartSnapshot.setSeriesAxisLabel(element
      .attributeValue(SERIES_AXIS_LABEL_ATTRIBUTE));
    chartSnapshot.setShowingLegend(Boolean.valueOf(element
      .attributeValue(SHOW_LEGEND_ATTRIBUTE)));
    chartSnapshot.setStyle(element.attributeValue(STYLE_ATTRIBUTE));
    // The stored type is a numeric code such as "3", which becomes PIE_CHART; a code outside 0 to
    // 13 leaves the type null.
    chartSnapshot.setType(convertToChartType(element.attributeValue(TYPE_ATTRIBUTE)));
    chartSnapshot
      .setValueAxisLabel(element.attributeValue(VALUE_AXIS_LABEL_ATTRIBUTE));
    chartSnapshot.setValueAxisScale(Integer.valueOf(element
      .attributeValue(VALUE_AXIS_SCALE_ATTRIBUTE)));
    chartSnapshot
      .setValueAxisScaleSymbol(element
        .attributeValue(VALUE_AXIS_SCALE_SYMBOL_ATTRIBUTE));

    final String queryGroupId = element.attributeValue(QUERY_GROUP_ID_ATTRIBUTE);
    final String queryId = element.attributeValue(QUERY_ID_ATTRIBUTE);
    // If either id is missing, the query is left unset; if both are given but nothing matches,
    // findQuery returns null and that null is set. For example, queryGroupId "g1" and queryId "q2"
    // pick query q2 inside the manager with id g1.
    if (queryGroupId != null && queryId != null) {
      final QuerySnapshot querySnapshot =
        findQuery(applicationSnapshot, queryGroupId, queryId);
      chartSnapshot.setQuery(querySnapshot);
    }

    final String currentPage = element.attributeValue(CHART_OVERVIEW_CURRENT_PAGE_ATTRIBUTE);
    final String start = element.attributeValue(CHART_OVERVIEW_START_ATTRIBUTE);
    final String end = element.attributeValue(CHART_OVERVIEW_END_ATTRIBUTE);

    // For example, chartOvCurrentPage "2", chartOvStart "10" and chartOvEnd "19" set the flag and
    // the values 2, 10 and 19; if any one of the three is missing, all are ignored and the flag is
    // cleared.
    if (currentPage != null && start != null && end != null) {
      chartSnapshot.setOverviewModified(true);
      chartSnapshot.setOverviewCurrentPage(Integer.valueOf(currentPage));
      chartSnapshot.setOverviewStart(Integer.valueOf(start));
      chartSnapshot.setOverviewEnd(Integer.valueOf(end));
    } else {
      chartSnapshot.setOverviewModified(false);
    }

    // This may set height, width and layout type from the layout element whose refid equals this
    // chart's id, which is why the id has to be set first.
    LayoutableComponentSynchronizer.synchronize(chartSnapshot, document);
    // This must come after synchronize, because it overwrites the type copied from the layout
    // element with the template name of the chart type parsed above.
    chartSnapshot.setLayoutableComponentType(chartSnapshot.getType()
      .getTemplateName());

    return chartSnapshot;
  }

  /**
   * Searches query managers in list order for one whose id equals queryGroupId, then searches that
   * manager's queries for queryId. If a manager with the right id lacks the query, the search goes
   * on to later managers, which could share the same id. Returns the first match, or null when
   * none matches.
   */
  private static QuerySnapshot findQuery(
    final ApplicationSnapshot applicationSnapshot, final String queryGroupId,
    final String queryId) {

    for (QueryManagerSnapshot querymanagerSnapshot : applicationSnapshot
      .getQueryManagerSnapshots()) {

      if (querymanagerSnapshot.getId().equals(queryGroupId)) {
        for (QuerySnapshot subquerySnapshot : querymanagerSnapshot.getQuerySnapshots()) {

          if (subquerySnapshot.getId().equals(queryId)) {
            return subquerySnapshot;
          }
        }
      }
    }
    return null;
  }

  /**
   * Turns the numeric type code into a ChartType through a fixed table of codes 0 to 13. Any other
   * integer gives null, and text that is not an integer throws NumberFormatException.
   */
  private static ChartType convertToChartType(final String typeStr) {
    ChartType chartType = null;
    int type = Integer.valueOf(typeStr).intValue();
    switch (type) {
      case 0:
        chartType = ChartType.VERTICAL_BAR_CHART;
        break;
      case 1:
        chartType = ChartType.HORIZONTAL_BAR_CHART;
        break;
      case 2:
        chartType = ChartType.LINE_CHART;
        break;
      case 3:
        chartType = ChartType.PIE_CHART;
        break;
      case 4:
        chartType = ChartType.THREE_D_BAR_CHART;
        break;
      case 5:
        chartType = ChartType.VERTICAL_STACKED_BAR_CHART;
        break;
      case 6:
        chartType = ChartType.HORIZONTAL_STACKED_BAR_CHART;
        break;
      case 7:
        chartType = ChartType.VERTICAL_STACKED_100_BAR_CHART;
        break;
      case 8:
        chartType = ChartType.HORIZONTAL_STACKED_100_BAR_CHART;
        break;
      case 9:
        chartType = ChartType.SCATTER_CHART;
        break;
      case 10:
        chartType = ChartType.BUBBLE_CHART;
        break;
      case 11:
        chartType = ChartType.MULTIRADAR_CHART;
        break;
      case 12:
        chartType = ChartType.BOXPLOT_CHART;
        break;
      case 13:
        chartType = ChartType.WATERFALL_CHART;
        break;
      default:
    }
    return chartType;
  }
}
