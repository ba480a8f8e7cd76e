/*
 * Builds a CrosstabSnapshot from one crosstab XML element for ComponentSynchronizer to add to the
 * application snapshot. createCrosstabSnapshot copies the plain attributes and resolves the query
 * from the query snapshots the application snapshot already holds. It then runs
 * LayoutableComponentSynchronizer against the whole document and appends the element's links and
 * resize members to lists taken from the new snapshot. Links come from the required linkManager
 * child, each with its docParam parameters; resize entries come from the optional
 * CrosstabResizeMembers child, with one list per axis dimension. Most values are copied as raw
 * strings, or null when absent; only the booleans, leftPaneWidth and the link contextType are
 * converted.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.components;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab.CrosstabSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab.LinkParameterSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab.LinkSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab.ResizeManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab.ResizeSpecificationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.client.common.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Creation of CrosstabSnapshot.
 * 
 */
public final class CrosstabSnapshotCreator {

  private static final String ID_ATTRIBUTE = "id";

  private static final String CAPTION_ATTRIBUTE = "caption";

  private static final String QUERY_GROUP_ID_ATTRIBUTE = "queryGroupId";

  private static final String QUERY_ID_ATTRIBUTE = "queryId";

  private static final String WRAP_TEXT_ATTRIBUTE = "wrapText";

  private static final String DISPLAY_NULLS_AS_ATTRIBUTE = "displayNullsAs";

  private static final String COL_WIDTH_ATTRIBUTE = "colWidth";

  private static final String ROW_HEIGHT_ATTRIBUTE = "rowHeight";

  private static final String LEFT_PANE_WIDTH_ATTRIBUTE = "leftPaneWidth";

  private static final String DISPLAY_FORMATTED_CELL_VALUES_ATTRIBUTE =
    "displayFormattedCellValues";

  private static final String COMMENTS_ATTRIBUTE = "comments";

  private static final String LINK_MANAGER_ELEMENT = "linkManager";

  private static final String LINK_ELEMENT = "link";

  private static final String LINK_CONTEXT_TYPE_ATTRIBUTE = "contextType";

  private static final String LINK_DOC_CUID_ATTRIBUTE = "docCuid";

  private static final String LINK_DOC_TYPE_ATTRIBUTE = "docType";

  private static final String LINK_DOC_NAME_ATTRIBUTE = "docName";

  private static final String LINK_PARAM_ELEMENT = "docParam";

  private static final String LINK_PARAM_TYPE_ATTRIBUTE = "type";

  private static final String LINK_PARAM_FILLTYPE_ATTRIBUTE = "fillType";

  private static final String LINK_PARAM_NAME_ATTRIBUTE = "name";

  private static final String LINK_PARAM_PROMPT_ATTRIBUTE = "prompt";

  private static final String LINK_PARAM_VALUE_ATTRIBUTE = "value";

  private static final String LINK_PARAM_DEFAULT_VALUE_ATTRIBUTE = "defValue";

  /**
   * The four axis element names below are looked up only inside CrosstabResizeMembers, and each
   * one's Member children carry the name and size attributes.
   */
  private static final String RESIZE_MEMBERS_ELEMENT = "CrosstabResizeMembers";

  private static final String RESIZE_ROW_VERTICAL_ELEMENT = "RowAxisWidth";

  private static final String RESIZE_ROW_HORIZONTAL_ELEMENT = "RowAxisHeight";

  private static final String RESIZE_COL_VERTICAL_ELEMENT = "ColumnAxisWidth";

  private static final String RESIZE_COL_HORIZONTAL_ELEMENT = "ColumnAxisHeight";

  private static final String RESIZE_MEMBER_ELEMENT = "Member";

  private static final String UNIQUENAME_ATTRIBUTE = "name";

  private static final String SIZE_ATTRIBUTE = "size";

  private CrosstabSnapshotCreator() {

    // do nothing
  }

  /**
   * Creates a crosstab snapshot.
   * 
   * @param element
   *          the element
   * @param applicationSnapshot
   *          the application snapshot
   * @param document
   *          the xml document
   * @return the crosstab snapshot
   */
  @SuppressWarnings("deprecation")
  public static CrosstabSnapshot createCrosstabSnapshot(final Element element,
    final ApplicationSnapshot applicationSnapshot, final Document document) {

    // Every list filled below is taken from this instance and extended with add or addAll, so
    // entries are appended to whatever the instance already holds.
    CrosstabSnapshot crosstabSnapshot = CrosstabSnapshot.getInstance();
    crosstabSnapshot.setId(element.attributeValue(ID_ATTRIBUTE));
    crosstabSnapshot.setCaption(element.attributeValue(CAPTION_ATTRIBUTE));

    // Both ids must be present for a lookup; if either is missing the query stays unset, and a
    // pair with no match sets it to null. ComponentSynchronizer later dereferences each
    // component's query when grouping, so a crosstab left without a query makes that grouping
    // fail.
    final String queryGroupId = element.attributeValue(QUERY_GROUP_ID_ATTRIBUTE);
    final String queryId = element.attributeValue(QUERY_ID_ATTRIBUTE);
    if (queryGroupId != null && queryId != null) {
      final QuerySnapshot querySnapshot =
        findQuery(applicationSnapshot, queryGroupId, queryId);
      crosstabSnapshot.setQuery(querySnapshot);
    }

    // Boolean.valueOf gives true only for "true" in any letter case, so an absent wrapText
    // attribute means false.
    crosstabSnapshot.setTextWrapped(Boolean.valueOf(element
      .attributeValue(WRAP_TEXT_ATTRIBUTE)));
    crosstabSnapshot.setDisplayNullsAs(element
      .attributeValue(DISPLAY_NULLS_AS_ATTRIBUTE));
    // Column width and row height are kept as the raw attribute strings, with no parsing or range
    // check, so an absent attribute stores null.
    crosstabSnapshot.setColumnWidth(element.attributeValue(COL_WIDTH_ATTRIBUTE));
    crosstabSnapshot.setRowHeight(element.attributeValue(ROW_HEIGHT_ATTRIBUTE));
    // leftPaneWidth is optional: when StringUtil.empty reports it empty, the snapshot default is
    // left untouched. Any other value must be a valid integer, or parseInt throws
    // NumberFormatException.
    String leftPaneWidth = element.attributeValue(LEFT_PANE_WIDTH_ATTRIBUTE);
    if (!StringUtil.empty(leftPaneWidth)) {
      crosstabSnapshot.setLeftPaneWidth(Integer.parseInt(leftPaneWidth));
    }
    // As with wrapText, a missing displayFormattedCellValues attribute means false.
    crosstabSnapshot.setDisplayFormattedCellValues(Boolean.valueOf(element
      .attributeValue(DISPLAY_FORMATTED_CELL_VALUES_ATTRIBUTE)));
    crosstabSnapshot.setComments(element.attributeValue(COMMENTS_ATTRIBUTE));

    // The layout step is given the whole document rather than this element, while links and resize
    // members are read afterwards from this element's own children.
    LayoutableComponentSynchronizer.synchronize(crosstabSnapshot, document);
    synchronizeLinks(element, crosstabSnapshot);
    synchronizeResizeManager(element, crosstabSnapshot);

    return crosstabSnapshot;
  }

  /**
   * Copies each axis's Member entries into the matching resize list. The CrosstabResizeMembers
   * block is optional, but when it is present all four axis child elements must exist, because
   * createResizeSnapshots dereferences each one.
   */
  private static void synchronizeResizeManager(final Element lvcElement,
    final CrosstabSnapshot crosstabSnapshot) {
    // The four axis lists belong to the snapshot's resize manager and are extended with addAll, so
    // parsed entries are appended rather than replacing existing ones.
    ResizeManagerSnapshot resizeManagerSnapshot =
      crosstabSnapshot.getResizeManagerSnapshot();
    // Despite its name, this local holds the CrosstabResizeMembers child, not the linkManager;
    // when that child is absent, the resize lists are left as they are.
    Element linkManagerElement = lvcElement.element(RESIZE_MEMBERS_ELEMENT);

    if (linkManagerElement != null) {
      // RowAxisWidth feeds the row width list and RowAxisHeight the row height list; the two
      // ColumnAxis elements feed the column lists the same way.
      resizeManagerSnapshot.getRowAxisWidthSnapshots().addAll(
        createResizeSnapshots(linkManagerElement
          .element(RESIZE_ROW_VERTICAL_ELEMENT)));
      resizeManagerSnapshot.getRowAxisHeightSnapshots().addAll(
        createResizeSnapshots(linkManagerElement
          .element(RESIZE_ROW_HORIZONTAL_ELEMENT)));
      resizeManagerSnapshot.getColumnAxisWidthSnapshots().addAll(
        createResizeSnapshots(linkManagerElement
          .element(RESIZE_COL_VERTICAL_ELEMENT)));
      resizeManagerSnapshot.getColumnAxisHeightSnapshots().addAll(
        createResizeSnapshots(linkManagerElement
          .element(RESIZE_COL_HORIZONTAL_ELEMENT)));
    }
  }

  /**
   * Builds one specification per Member child, in document order. An axis element with no Member
   * children yields an empty list.
   */
  @SuppressWarnings("unchecked")
  private static List<ResizeSpecificationSnapshot> createResizeSnapshots(
    final Element resizeSnapshotElement) {
    List<ResizeSpecificationSnapshot> resizeSnapshots =
      new LinkedList<ResizeSpecificationSnapshot>();

    // elements returns a raw list, hence the unchecked cast; only direct Member children are
    // collected, not deeper descendants.
    for (Element resizeSnapElem : (List<Element>) resizeSnapshotElement
      .elements(RESIZE_MEMBER_ELEMENT)) {
      final ResizeSpecificationSnapshot ResizeSpecificationSnapshot =
        createResizeSnapshot(resizeSnapElem);
      resizeSnapshots.add(ResizeSpecificationSnapshot);
    }
    return resizeSnapshots;
  }

  /**
   * The name and size are stored as raw attribute strings, null when absent.
   */
  private static ResizeSpecificationSnapshot createResizeSnapshot(
    final Element linkElement) {
    ResizeSpecificationSnapshot resizeSpecificationSnapshot =
      ResizeSpecificationSnapshot.getInstance();
    resizeSpecificationSnapshot.setName(linkElement.attributeValue(UNIQUENAME_ATTRIBUTE));
    resizeSpecificationSnapshot.setSize(linkElement.attributeValue(SIZE_ATTRIBUTE));

    return resizeSpecificationSnapshot;
  }

  /**
   * The linkManager element is required; a crosstab element without it fails here. An empty
   * linkManager adds no links.
   */
  private static void synchronizeLinks(final Element lvcElement,
    final CrosstabSnapshot crosstabSnapshot) {
    Element linkManagerElement = lvcElement.element(LINK_MANAGER_ELEMENT);
    // Only direct link children of linkManager are read, and each resulting snapshot is appended
    // in document order to the crosstab's link list.
    for (Object obj : linkManagerElement.elements(LINK_ELEMENT)) {
      Element linkElement = (Element) obj;
      final LinkSnapshot linkSnapshot = createLinkSnapshot(linkElement);
      crosstabSnapshot.getLinkSnapshots().add(linkSnapshot);
    }
  }

  /**
   * contextType is mandatory and must parse as an integer. The other link attributes are copied as
   * strings, null when absent. Parameters keep their document order.
   */
  @SuppressWarnings("unchecked")
  private static LinkSnapshot createLinkSnapshot(final Element linkElement) {
    LinkSnapshot linkSnapshot = LinkSnapshot.getInstance();
    // For example, contextType "2" stores 2, while a missing attribute makes Integer.valueOf throw
    // NumberFormatException, which propagates out of createCrosstabSnapshot.
    linkSnapshot.setContextType(Integer.valueOf(linkElement
      .attributeValue(LINK_CONTEXT_TYPE_ATTRIBUTE)));
    linkSnapshot.setCuid(linkElement.attributeValue(LINK_DOC_CUID_ATTRIBUTE));
    linkSnapshot.setDocType(linkElement.attributeValue(LINK_DOC_TYPE_ATTRIBUTE));
    linkSnapshot.setName(linkElement.attributeValue(LINK_DOC_NAME_ATTRIBUTE));

    for (Element paramElement : (List<Element>) linkElement
      .elements(LINK_PARAM_ELEMENT)) {
      final LinkParameterSnapshot linkParameterSnapshot =
        createLinkParameterSnapshot(paramElement);
      linkSnapshot.getLinkParameterSnapshots().add(linkParameterSnapshot);
    }
    return linkSnapshot;
  }

  /**
   * Copies the six docParam attributes name, prompt, type, fillType, value and defValue as raw
   * strings, each null when absent; nothing is validated or converted.
   */
  private static LinkParameterSnapshot createLinkParameterSnapshot(
    final Element linkParameterElement) {
    LinkParameterSnapshot linkParameterSnapshot = LinkParameterSnapshot.getInstance();

    linkParameterSnapshot.setName(linkParameterElement
      .attributeValue(LINK_PARAM_NAME_ATTRIBUTE));
    linkParameterSnapshot.setPrompt(linkParameterElement
      .attributeValue(LINK_PARAM_PROMPT_ATTRIBUTE));
    linkParameterSnapshot.setType(linkParameterElement
      .attributeValue(LINK_PARAM_TYPE_ATTRIBUTE));
    linkParameterSnapshot.setFillType(linkParameterElement
      .attributeValue(LINK_PARAM_FILLTYPE_ATTRIBUTE));
    linkParameterSnapshot.setValue(linkParameterElement
      .attributeValue(LINK_PARAM_VALUE_ATTRIBUTE));
    linkParameterSnapshot.setDefaultValue(linkParameterElement
      .attributeValue(LINK_PARAM_DEFAULT_VALUE_ATTRIBUTE));
    return linkParameterSnapshot;
  }

  /**
   * The same lookup as the chart's: the first query matching both ids, or null. Manager and query
   * ids must be non-null.
   */
  private static QuerySnapshot findQuery(
    final ApplicationSnapshot applicationSnapshot, final String queryGroupId,
    final String queryId) {

    for (QueryManagerSnapshot querymanagerSnapshot : applicationSnapshot
      .getQueryManagerSnapshots()) {

      // The manager id is tested first, so only the queries of a manager whose id equals
      // queryGroupId are scanned. Example: with manager g1 holding q1 and q2 and manager g2
      // holding q1, the pair g2 and q1 skips g1's queries and returns g2's q1.
      if (querymanagerSnapshot.getId().equals(queryGroupId)) {
        for (QuerySnapshot subquerySnapshot : querymanagerSnapshot.getQuerySnapshots()) {

          if (subquerySnapshot.getId().equals(queryId)) {
            return subquerySnapshot;
          }
        }
      }
    }
    // Reached when no manager id matches or the matching managers hold no query with that id; the
    // caller then stores null as the query.
    return null;
  }
}
