/*
 * Streams an XML byte buffer through SAX and appends one HierarchyInfoSnapshot to the query
 * snapshot's hierarchy list for every Hierarchy start tag. Each entry is tagged with the axis of
 * the most recent RowAxis, ColumnAxis or SliceAxis start tag. The handler keeps that axis as state
 * between callbacks and never resets it on end tags, so hierarchies are assigned by document order
 * rather than by nesting. A Hierarchy that appears before any axis element gets a null axis.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.parser;

import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QuerySnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.hierarchy.HierarchyInfoSnapshot;
import com.torvevia.multidimensional.sdk.framework.query.descriptor.QueryComponentAxisType;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Parser which reads the hierarchies of each axis from the xml stream into a query snapshot
 *
 */
public class AxisInfoParser extends DefaultHandler {

	public static void parseDocument(byte[] buff, QuerySnapshot snapshot) throws SAXException, IOException {

		// External general and parameter entities are switched off before parsing, so the reader
		// does not pull in outside content.
		org.xml.sax.XMLReader reader = XMLReaderFactory.createXMLReader();
		// do not resolve external entities
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		AxisInfoHandler handler = AxisInfoHandler.getInstance(snapshot);
		reader.setContentHandler(handler);
		// As error handler, DefaultHandler ignores warnings and recoverable errors, while a fatal
		// error throws SAXException out of parseDocument.
		reader.setErrorHandler(handler);
		ByteArrayInputStream bais = new ByteArrayInputStream(buff);
		reader.parse(new InputSource(bais));
	}

	/**
	 * Handler to process the xml document broken down by SAX
	 *
	 */
	private static class AxisInfoHandler extends DefaultHandler {
		private static final String ROWAXIS_ELM = "RowAxis";
		private static final String COLUMNAXIS_ELM = "ColumnAxis";
		private static final String SLICEAXIS_ELM = "SliceAxis";
		private static final String HIERARCHY_ELM = "Hierarchy";
		private static final String UNIQUENAME = "uniqueName";
		private final QuerySnapshot snapshot;
		private QueryComponentAxisType axis;


		private AxisInfoHandler(QuerySnapshot snapshot) {
			this.snapshot = snapshot;
		}

		public static AxisInfoHandler getInstance(QuerySnapshot snapshot) {
			return new AxisInfoHandler(snapshot);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			//match on the local name
			if (localName.equals(ROWAXIS_ELM)) {
				axis = QueryComponentAxisType.AXIS_ROW;
			} else if (localName.equals(COLUMNAXIS_ELM)) {
				axis = QueryComponentAxisType.AXIS_COLUMN;
			} else if (localName.equals(SLICEAXIS_ELM)) {
				axis = QueryComponentAxisType.AXIS_SLICE;
			} else if (localName.equals(HIERARCHY_ELM)) {
				// The uniqueName is stored as given and is null when the attribute is missing.
				addToSnapshot(attributes.getValue(UNIQUENAME));
			}
		}

		private void addToSnapshot(String uniqueName) {
			// A new snapshot is created per Hierarchy element, so a hierarchy that repeats in the
			// document yields duplicate entries.
			HierarchyInfoSnapshot hierarchyInfoSnapshot = HierarchyInfoSnapshot.getInstance();
			hierarchyInfoSnapshot.setAxis(axis);
			hierarchyInfoSnapshot.setHierarchyUniqueName(uniqueName);
			snapshot.getHierarchyInfoSnapshots().add(hierarchyInfoSnapshot);
		}
	}
}
