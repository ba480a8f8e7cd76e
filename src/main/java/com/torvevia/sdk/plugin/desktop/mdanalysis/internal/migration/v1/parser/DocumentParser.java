/*
 * Reads the migration file once with dom4j and registers path handlers for query and connection
 * elements while the document streams in. The query handler receives the ODA cube map and the view
 * member set map. The connection handler receives the MDAS cube map and the ODA cube map. The
 * getters return these live maps and the parsed Document, which stay empty or null until parse()
 * has run. cleanup() releases the lazily built ConnectionFactory. A later parse() reads nothing,
 * because the document is kept.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.parser;

import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.multidimensional.services.client.Cube;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.MDAnalysis;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.MigrationFileManager;
import com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup.ConnectionFactory;
import com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup.ConnectionIdToCuidConverter;
import com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup.ConnectionLookupService;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.ConnectionHandler;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.QueryHandler;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * Parser which gets a document from the xml stream
 *
 */
public class DocumentParser {

	private static final String QUERY_PATH = "/workspace/data/queries/querygroup/query";
	private static final String CONNECTION_PATH = "/workspace/data/connections/connection";

	private final MDAnalysis analysis;
	private final ConnectionLookupService connectionLookupService;
	private ConnectionFactory connectionFactory;
	private final Map<String, Cube> mdasCubeMap = new HashMap<String, Cube>();
	private final Map<String, com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap = new HashMap<String, com.torvevia.multidimensional.data.metadata.Cube>();
	private final Map<String, MemberSet> odaViewMemberSetMap = new HashMap<String, MemberSet>();

	/**
	 * Null until the first successful parse(); it also acts as the guard that makes parsing happen
	 * only once.
	 */
	private Document document;

	private DocumentParser(MDAnalysis analysis, ConnectionLookupService connectionLookupService) {
		this.analysis = analysis;
		this.connectionLookupService = connectionLookupService;
	}

	public static DocumentParser getInstance(MDAnalysis analysis, ConnectionLookupService connectionLookupService) {
		return new DocumentParser(analysis, connectionLookupService);
	}

	/**
	 * Parses the document once, filling the cube and member set maps
	 *
	 * @throws Exception
	 */
	public void parse() throws Exception {
		// If reading throws, document stays null, so a later call parses again with new handlers;
		// the maps are not cleared in between.
		if (document == null) {
			org.dom4j.io.SAXReader reader = new SAXReader();
			// do not resolve external entities
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			//add the handlers
			QueryHandler queryHandler = QueryHandler.getInstance(odaCubeMap, odaViewMemberSetMap);
			reader.addHandler(QUERY_PATH, queryHandler);

			// The factory is built lazily from the analysis's session and the lookup service, and
			// it is kept until cleanup() sets it back to null.
			if (connectionFactory == null) {
				connectionFactory = ConnectionFactory.getInstance(
						ConnectionIdToCuidConverter.getInstance(analysis),
						connectionLookupService,
						analysis.getSession());
			}
			ConnectionHandler connectionHandler = ConnectionHandler.getInstance(connectionFactory, mdasCubeMap, odaCubeMap);
			reader.addHandler(CONNECTION_PATH, connectionHandler);

			// The stream is opened over the analysis's files through MigrationFileManager, and
			// reader.read drives the registered handlers as it parses.
			InputStream is = getFileInputStream();

			//read the document
			document = reader.read(is);
		}
	}

	/**
	 * Convenience method to get the input stream
	 *
	 * @return
	 * @throws SDKException
	 */
	private InputStream getFileInputStream() throws SDKException, IOException {
		return MigrationFileManager.getInstance(analysis.getFiles()).getInputStream();
	}

	/**
	 * @return the document
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * @return the mdasCubeMap
	 */
	public Map<String, Cube> getMdasCubeMap() {
		// Returns the live map rather than a copy, so callers see, and can change, the parser's
		// own state.
		return mdasCubeMap;
	}

	/**
	 * @return the odaCubeMap
	 */
	public Map<String, com.torvevia.multidimensional.data.metadata.Cube> getOdaCubeMap() {
		return odaCubeMap;
	}

	public Map<String, MemberSet> getOdaViewMemberSetMap() {
		return odaViewMemberSetMap;
	}

	/**
	 * Only the connection factory is released; the document and the maps remain available
	 * afterwards.
	 */
	public void cleanup() {
		if (connectionFactory != null) {
			connectionFactory.cleanup();
			connectionFactory = null;
		}
	}
}
