package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.ApplicationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.pages.PageManagerSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.pages.PageSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Utility class used to synchronize the information stored in the xml source file with the current
 * application snapshot's page manager.
 *
 */
public final class PagesSynchronizer {

   /**
    * The leading // matches anywhere in the document, and only the first match is used.
    */
   private static final String MAPPINGNODE_XPATH =
      "//property[@name='page-query-mappings']";

   private static final String REFID_ATTRIBUTE = "refid";
   private static final String WORKSHEETS_XPATH = "/workspace/canvas/worksheets";
   private static final String SELECTED_INDEX_ATTRIBUTE = "selectedIndex";
   private static final String NEXT_ORDINAL_ATTRIBUTE = "nextOrdinal";

   private static final String WORKSHEET_XPATH_START =
      "/workspace/canvas/worksheets/worksheet[@id='";
   private static final String WORKSHEET_XPATH_END = "']";

   private static final String NAME_NODE = "name";
   private static final String ORDINAL_ATTRIBUTE = "ordinal";

   /**
    * Private utility class constructor.
    */
   private PagesSynchronizer() {};

   /**
    * Synchronizes the provided application snapshot with data stored in the XML document.
    *
    * @param snapshot - the application snapshot to update
    * @param document - the XML document to use to synchronize
    */
   public static void synchronize(
      ApplicationSnapshot snapshot, Document document) {
      // Active index and next id are set before the pages are added.
      PageManagerSnapshot pageManagerSnapshot = snapshot.getPageManagerSnapshot();

      pageManagerSnapshot.setActivePageIndex(getActivePageIndex(document));
      // nextOrdinal is copied as is. A missing attribute or worksheets element throws.
      pageManagerSnapshot.setNextId(getNextId(document));

      synchronizePageMappings(snapshot, document);
   }

   /**
    * Retrieves the new nextOrdinal value
    *
    * @param document - the XML document to use to retrieve the nextOrdinal value
    */
   private static int getNextId(Document document) {
      Element worksheetsElement = (Element) document.selectSingleNode(WORKSHEETS_XPATH);
      return Integer.valueOf(worksheetsElement.attributeValue(NEXT_ORDINAL_ATTRIBUTE)).intValue();
   }

   /**
    * Retrieves the activePageIndex value
    *
    * @param document - the XML document to use to retrieve the activePageIndex value
    */
   private static int getActivePageIndex(Document document) {
      Element worksheetsElement = (Element) document.selectSingleNode(WORKSHEETS_XPATH);
      // selectedIndex is 1-based and the snapshot index is 0-based: selectedIndex "1" gives 0.
      return (Integer.valueOf(worksheetsElement.attributeValue(SELECTED_INDEX_ATTRIBUTE))
         .intValue()) - 1;
   }

   /**
    * Synchronizes the provided application snapshot with the page mapping information stored in the
    * XML document.
    *
    * @param snapshot - the application snapshot to update
    * @param document - the XML document to use to synchronize
    */
   private static void synchronizePageMappings(
      ApplicationSnapshot snapshot, Document document) {
      Element element = (Element) document.selectSingleNode(MAPPINGNODE_XPATH);
      // Without a mapping node, no pages are added and nothing is reordered.
      if (element != null) {

         // Each child is one page: the refid attribute is the worksheet id and the text is the
         // query manager id.
         for (Element pageQueryMapping : (List<Element>) element.elements()) {
            String worksheetId = pageQueryMapping.attributeValue(REFID_ATTRIBUTE);
            String queryManagerId = pageQueryMapping.getText();

            PageSnapshot pageSnapshot = PageSnapshot.getInstance();
            pageSnapshot.setId(worksheetId);
            // Null when no query manager has this id.
            pageSnapshot.setQueryManagerSnapshot(findQueryManagerSnapshot(snapshot, queryManagerId));
            pageSnapshot.setName(getNameOfWorksheet(document, worksheetId));

            // Appends to the existing list without clearing it, so a second call adds the pages
            // again.
            snapshot.getPageManagerSnapshot().getPageSnapshots().add(pageSnapshot);
         }

         // Runs only after every page is added, because it orders the whole list.
         reorderPageSnapshots(snapshot, document);
      }
   }

   private static String getNameOfWorksheet(Document document, String worksheetId) {
      Element worksheetElement =
         (Element) document.selectSingleNode(WORKSHEET_XPATH_START + worksheetId
            + WORKSHEET_XPATH_END);

      String rawName = worksheetElement.selectSingleNode(NAME_NODE).getText();
      String ordinal = worksheetElement.attributeValue(ORDINAL_ATTRIBUTE);

      // The stored name is a MessageFormat pattern: "Sheet {0}" with ordinal "3" gives "Sheet 3".
      // The ordinal is passed as a String, so no number formatting applies. Apostrophes in the
      // name act as MessageFormat quotes.
      return MessageFormat.format(rawName, ordinal);
   }

   /**
    * Returns the query manager snapshot's whose id is <code>queryManagerId</code>
    *
    * @param snapshot - the application snapshot used to retrieve the query manager snapshot
    * @param queryManagerId - the id of the query manager snapshot to retrieve
    * @return query manager snapshot or <code>null</code> (if not found)
    */
   private static QueryManagerSnapshot findQueryManagerSnapshot(
      ApplicationSnapshot snapshot, String queryManagerId) {
      // Returns the first match. A query manager with a null id throws here.
      for (QueryManagerSnapshot queryManagerSnapshot : (List<QueryManagerSnapshot>) (List) snapshot.getQueryManagerSnapshots()) {
         if (queryManagerSnapshot.getId().equals(queryManagerId)) {
            return queryManagerSnapshot;
         }
      }

      return null;
   }

   /**
    * Reorders the page snapshots using the page ordinals defined in the <code>document</code>
    *
    * @param snapshot - the application snapshot to use to reorder
    * @param document - the document used to retrieve the page ordinal
    */
   private static void reorderPageSnapshots(
      ApplicationSnapshot snapshot, Document document) {
      // Any failure, such as a missing worksheet or a non-numeric ordinal, stops the reorder.
      // Ordinals already set are kept, and the list keeps insertion order.
      try {
         List pageSnapshots = snapshot.getPageManagerSnapshot().getPageSnapshots();
         for (PageSnapshot ps : (List<PageSnapshot>) pageSnapshots) {
            Element worksheetElement =
               (Element) document.selectSingleNode(WORKSHEET_XPATH_START + ps.getId()
                  + WORKSHEET_XPATH_END);
            // Worksheet ordinals are 1-based: ordinal "2" becomes 1.
            ps.setOrdinal(Integer.parseInt(worksheetElement.attributeValue(ORDINAL_ATTRIBUTE)) - 1);
         }

         // Sorts by PageSnapshot's natural ordering.
         Collections.sort(pageSnapshots);
      } catch (Exception e) {
         // do nothing - may cause bad order but no exceptions
      }
   }

}
