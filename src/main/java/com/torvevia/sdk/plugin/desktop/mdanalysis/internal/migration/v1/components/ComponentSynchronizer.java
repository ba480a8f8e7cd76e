/*
 * Turns the components section of a v1 document into component snapshots and appends them to the
 * application snapshot, adding every crosstab first and then every chart. The per-element work
 * goes to the crosstab and chart snapshot creators. Once all are added, the snapshots are grouped
 * by the query they use, and one per group is marked as master. In each group a crosstab is
 * preferred, otherwise the first in list order. That is why the crosstabs are added before the
 * charts: when a group has only charts, the earliest chart wins.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.components;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.ComponentSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.chart.ChartSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab.CrosstabSnapshot;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.SynchronizerUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Synchronizer for component snapshots.
 * 
 */
public final class ComponentSynchronizer {

  private static final String COMPONENTS_XPATH = "//components";

  private static final String CROSSTAB_ELEMENT = "crosstab";

  private static final String CHART_ELEMENT = "chart";

  private ComponentSynchronizer() {

  }

  /**
   * Synchronizes the XML document components to the component snapshots.
   * 
   * @param applicationSnapshot
   *          the applicationSnapshot
   * @param document
   *          the xml document
   */
  @SuppressWarnings("unchecked")
  public static void synchronize(final ApplicationSnapshot applicationSnapshot,
    final Document document) {

    // The XPath matches a components element at any depth and takes the first one; the document
    // must contain one, since the result is used without a null check.
    Element componentsElement =
      (Element) document.selectSingleNode(COMPONENTS_XPATH);

    // elements(name) returns only direct children with that name, in document order.
    List<Element> crosstabElements = componentsElement.elements(CROSSTAB_ELEMENT);
    for (Element crosstabElement : crosstabElements) {
      applicationSnapshot.getComponentSnapshots().add(
        createCrosstabSnapshot(crosstabElement, applicationSnapshot, document));
    }

    List<Element> chartElements = componentsElement.elements(CHART_ELEMENT);
    for (Element chartElement : chartElements) {
      applicationSnapshot.getComponentSnapshots().add(
        createChartSnapshot(chartElement, applicationSnapshot, document));
    }

    // This must run after both loops, because it scans every snapshot in the list, including any
    // that were there before this call.
    createMasterChildRelationship(applicationSnapshot);
  }

  private static ComponentSnapshot createChartSnapshot(
    final Element element, final ApplicationSnapshot applicationSnapshot,
    final Document document) {

    ChartSnapshot chartSnapshot =
      ChartSnapshotCreator.createChartSnapshot(element, applicationSnapshot,
        document);
    return chartSnapshot;
  }

  private static ComponentSnapshot createCrosstabSnapshot(
    final Element element, final ApplicationSnapshot applicationSnapshot,
    final Document document) {

    CrosstabSnapshot crosstabSnapshot =
      CrosstabSnapshotCreator.createCrosstabSnapshot(element, applicationSnapshot,
        document);
    return crosstabSnapshot;
  }

  /**
   * Marks exactly one component per query as master. Every list built by groupComponentByQuery
   * holds at least one entry, so searchMasterComponent always has something to return.
   */
  private static void createMasterChildRelationship(
    final ApplicationSnapshot applicationSnapshot) {

    Map<String, List<ComponentSnapshot>> components =
      groupComponentByQuery(applicationSnapshot);

    // Only the chosen snapshot in each group gets the master flag; the others keep whatever flag
    // they already had.
    for (java.util.Map.Entry<String, List<ComponentSnapshot>> entry : components
      .entrySet()) {

      List<ComponentSnapshot> value = entry.getValue();
      ComponentSnapshot csMaster = searchMasterComponent(value);
      csMaster.setMasterComponent(true);
    }
  }

  private static Map<String, List<ComponentSnapshot>> groupComponentByQuery(
    final ApplicationSnapshot applicationSnapshot) {

    Map<String, List<ComponentSnapshot>> componentsByQuery =
      new HashMap<String, List<ComponentSnapshot>>();
    for (ComponentSnapshot cs : applicationSnapshot.getComponentSnapshots()) {

      // Every component snapshot must have a query by this point. Query ids repeat across query
      // groups, so the key is built from the query group id and the query id.
      String queryKey = SynchronizerUtil.queryKey(cs.getQuery().getQueryManagerSnapshot().getId(), cs.getQuery().getId());
      // Each group's list keeps snapshots in the order they appear in the application snapshot.
      // For example, crosstab X and chart Y on the same query form one list [X, Y], and a chart Z
      // on another query forms its own list [Z].
      List<ComponentSnapshot> linkedComponents = null;
      if (componentsByQuery.containsKey(queryKey)) {
        linkedComponents = componentsByQuery.get(queryKey);
        linkedComponents.add(cs);
      } else {
        linkedComponents = new LinkedList<ComponentSnapshot>();
        linkedComponents.add(cs);
        componentsByQuery.put(queryKey, linkedComponents);
      }
    }
    return componentsByQuery;
  }

  /**
   * Returns the first crosstab in the list, or the first entry if there is no crosstab. For
   * example, [chart A, crosstab B, crosstab C] gives B, and [chart A, chart D] gives A.
   */
  private static ComponentSnapshot searchMasterComponent(
    final List<ComponentSnapshot> alComponents) {

    for (ComponentSnapshot cs : alComponents) {
      if (cs instanceof CrosstabSnapshot) {
        return cs;
      }
    }
    return alComponents.get(0);
  }
}
