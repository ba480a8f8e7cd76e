package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.services.client.Cube;
import com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup.ConnectionFactory;

import java.util.Map;

import org.dom4j.Element;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;

/**
 * Creates the connections declared in the XML file and stores them by their id.
 * The same connection id appearing twice is rejected.
 */
public class ConnectionHandler implements ElementHandler {

	
	/**
	 * Name of the id attribute
	 */
	public static final String ATTRIBUTE_ID = "id";

	/**
	 * The MDAS cubes created by the connection factory, by connection id
	 */
	private final Map<String, Cube> mdasCubeMap ;

	/**
	 * The ODA cubes created by the connection factory, by connection id
	 */
	private final Map<String , com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap ;

	/**
	 * The connection factory
	 */
	private final ConnectionFactory connectionFactory ;

	/**
	 * Creates the instance of the connection handler.
	 * 
	 * @param connectionFactory
	 *            Connection factory creating the connections
	 * @param mdasCubeMap
	 *            The Connection Map with the connection for later use. MDAS
	 *            cubes
	 * @param odaCubeMap
	 *            The Connection Map with the connection for later use. ODA cubes
	 */
	private ConnectionHandler(ConnectionFactory connectionFactory, Map<String , Cube> mdasCubeMap,
			Map<String , com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap) {
		// The maps belong to the caller and are filled in place, so their entries stay after
		// parsing ends.
		this.connectionFactory = connectionFactory;
		this.mdasCubeMap = mdasCubeMap;
		this.odaCubeMap = odaCubeMap ;
	}

	/**
	 * Creates the instance of the connection handler.
	 * 
	 * @param connectionFactory
	 *            Connection factory creating the connections
	 * @param mdasCubeMap
	 *            The Connection Map with the MDAS cubes for later use.
	 * @param odaCubeMap
	 *            The Connection Map with the ODA cubes for later use.
	 * @return The instance of the connection handler.
	 */
	public static ConnectionHandler getInstance(ConnectionFactory connectionFactory, Map<String , Cube> mdasCubeMap,
			Map<String , com.torvevia.multidimensional.data.metadata.Cube> odaCubeMap) {
		return new ConnectionHandler(connectionFactory, mdasCubeMap, odaCubeMap);
	}

	/**
	 * At the end of the connection section, the data is added to the cube map.
	 * 
	 * @see org.dom4j.ElementHandler#onEnd(org.dom4j.ElementPath)
	 */
	public void onEnd(ElementPath path) {
		Element element = path.getCurrent();

		// The id is the key in both maps and is also passed to the factory to build each
		// connection.
		final String currentId = element.attributeValue(ATTRIBUTE_ID);
		
		//Duplicate key would indicate an issue with the XML document. Dupplicate connection IDs are not standard
		if (mdasCubeMap.containsKey(currentId) || odaCubeMap.containsKey(currentId)) {
			throw new IllegalStateException("Found the same connection id ["+currentId+"]twice in the same xml document. Cannot continue parsing.");
		}

		try {
			// no duplicates so we create the connections; the ODA one is optional
			mdasCubeMap.put(currentId, connectionFactory.createMdasConnection(currentId));
			com.torvevia.multidimensional.data.metadata.Cube odaConnection = connectionFactory.createOdaConnection(currentId) ;
			// A null result means there is no ODA cube for this id. odaCubeMap can therefore lack
			// ids that mdasCubeMap has.
			if( odaConnection!= null ) {
				odaCubeMap.put(currentId, odaConnection);
			}
		} catch (Exception e) {
			// onEnd cannot declare checked exceptions, so any failure is rethrown unchecked and
			// ends the parse.
			throw new RuntimeException(e);
		}
	}

	public void onStart(ElementPath path) {
		// Nothing to do at that level

	}

}
