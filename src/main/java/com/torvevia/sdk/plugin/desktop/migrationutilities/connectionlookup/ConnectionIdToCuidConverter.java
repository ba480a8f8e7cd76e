package com.torvevia.sdk.plugin.desktop.migrationutilities.connectionlookup;

import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.MDAnalysis;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.HashMap;
import java.util.Map;

/**
 * Converter to transform from a "technical" connection name (i.e. name used by
 * universes and documents) to a CUID.
 */
public class ConnectionIdToCuidConverter
{
  /**
   * Technical connection name to CUID. The map is filled once, in the constructor. Later changes
   * to the analysis object's properties are not seen here.
   */
  final Map<String, String> connectionMap;

  private ConnectionIdToCuidConverter(MDAnalysis mdAnalysis)
  {
    this.connectionMap = getConnectionsPropertyAsMap(mdAnalysis.properties());
  }

  private static Map<String, String> getConnectionsPropertyAsMap(IProperties properties)
  {
    Map<String, String> aParsedConnectionsProperties = new HashMap<String, String>();

    IProperty aConnectionsProperties = properties.getProperty(PropertyIDs.SI_CONNECTION);
    if (aConnectionsProperties != null)
    {
      SDKPropertyBag aPropertyBag = (SDKPropertyBag) aConnectionsProperties.getValue();
      if ((aPropertyBag != null))
      {
        // The pairs are read by Integer keys from 1 to size()-1. For example, a bag whose size()
        // is 3 reads keys 1 and 2.
        for (int i = 1; i < aPropertyBag.size(); i++)
        {
          SDKPropertyBag aPropertyBagPair = (SDKPropertyBag) aPropertyBag.getProperty(
              new Integer(i)).getValue();

          String aName = (String) aPropertyBagPair.getProperty(PropertyIDs.SI_NAME).getValue();
          String aValue = (String) aPropertyBagPair.getProperty(PropertyIDs.SI_VALUE).getValue();

          // If a name appears more than once, the CUID read last wins.
          aParsedConnectionsProperties.put(aName, aValue);
        }
      }
    }

    return aParsedConnectionsProperties;
  }

  public static ConnectionIdToCuidConverter getInstance(MDAnalysis mdAnalysis)
  {
    return new ConnectionIdToCuidConverter(mdAnalysis);
  }

  /**
   * Find the CUID of a connection with name {@code connectionName}.
   * 
   * @param connectionName
   *          The name of the connection to get the CUID for.
   * @return The CUID of the connection, or null if no connection named
   *         connectionName is known.
   */
  public String getCuid(String connectionName)
  {
    // Returns null for an unknown name. HashMap also accepts a null name here.
    return this.connectionMap.get(connectionName);
  }
}
