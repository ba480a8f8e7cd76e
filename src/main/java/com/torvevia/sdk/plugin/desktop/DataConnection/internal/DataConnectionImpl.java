/*
 * Keeps a data connection's settings as a PropertyBag of attributes inside a ConnectionInfo and
 * turns caller-supplied credentials into encrypted connection strings. Setters build these strings
 * through ConnectionStringHelper, store them under the Connect and Param keys and set the dirty
 * flag. The bag travels as XML through XMLObjectSerializer. initFromSerialization and unpack read
 * it back, prepareForSerialization writes it to the serialization bag, and
 * saveConnectionAttributes copies it into the metadata properties when the listener for event kind
 * 2 runs. One of initialize, unpack or initFromSerialization must run first to create the
 * ConnectionInfo. NetworkLayer, and for the Oracle path also RdmsName, must be set before the
 * connection-info setters.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.dranetor.celib.misc.StringUtil;
import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.SAXException;

class DataConnectionImpl extends AbstractInfoObject implements IDataConnection
{
  private static final ILogger logger = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.DataConnection.internal.DataConnection");

  /**
   * Created lazily by whichever of initialize, unpack or initFromSerialization runs first; the
   * getters and setters read its attributes bag without a null check.
   */
  private ConnectionInfo connectionInfo;
  /**
   * Set by each setter and by a restored ISDIRTY item, cleared only by a successful
   * saveConnectionAttributes, and ORed into isDirty.
   */
  private boolean dirty = false;

  /**
   * Parses the XML text into a PropertyBag and installs it as the ConnectionInfo attributes, so
   * connectionInfo must already exist. IO and SAX failures are logged and rethrown as
   * SerializationError.
   */
  private void loadAttributes(String attribs) throws SDKException
  {
    try
    {
      XMLObjectSerializer serializer = new XMLObjectSerializer();
      PropertyBag bag = (PropertyBag)serializer.load(new StringReader(attribs));
      connectionInfo.setAttributes(bag);
    }
    catch (IOException ex)
    {
      logger.error("Catch IOException when deserialize the object:" + ex.getMessage(), ex);

      throw new SDKException.SerializationError(ex);
    }
    catch (SAXException ex)
    {
      logger.error("Catch SAXExcption when deserialize the object:" + ex.getMessage(), ex);

      throw new SDKException.SerializationError(ex);
    }
  }

  /**
   * Returns null rather than an empty string when there is no ConnectionInfo or it holds no
   * attributes; prepareForSerialization then adds no attributes item.
   */
  private String serializeAttributes() throws IOException
  {
    String content = null;

    if (connectionInfo == null)
    {
      logger.info("ConnectionInfo is not initialized");
      return content;
    }

    PropertyBag attributes = connectionInfo.getAttributes();

    if (attributes == null)
      return content;

    XMLObjectSerializer serializer = new XMLObjectSerializer();
    StringWriter output = new StringWriter();
    serializer.save(attributes, output);

    content = output.getBuffer().toString();

    return content;
  }

  /**
   * The base class restores its state, including m_serBag, first; connectionInfo is then created
   * so loadAttributes has a target. Items missing from the bag leave the attributes and the dirty
   * flag as they were.
   */
  public void initFromSerialization(ISecuritySession secSess, String sessionId, String locale, IFiles clientFiles,
    ISecurityInfo serSecInfo, ISecurityInfo2 serSecInfo2) throws SDKException
  {
    super.initFromSerialization(secSess, sessionId, locale, clientFiles, serSecInfo, serSecInfo2);

    if (connectionInfo == null)
      connectionInfo = new ConnectionInfo();

    if (m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES) != null)
      loadAttributes(m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES).getString());

    if (m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ISDIRTY) != null)
      dirty = m_serBag.getItem(PropertyIDs.SI_METADATA_BVCONN_ISDIRTY).getBoolean();
  }

  protected void prepareForSerialization()
  {
    super.prepareForSerialization();
    try
    {
      // Writes the same two items that initFromSerialization reads. If serializing throws, the
      // ISDIRTY item is skipped too, because it is added later in the same try, and the exception
      // is only logged.
      String attributes = serializeAttributes();
      if (attributes != null)
        m_serBag.addItem(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES, attributes, 0);

      m_serBag.addItem(PropertyIDs.SI_METADATA_BVCONN_ISDIRTY, new Boolean(dirty), 0);
    }
    catch (IOException ex)
    {
      logger.info("Failed to serialize the object:" + ex.getMessage());
    }
  }

  public void initialize(ISecuritySession secSess, IInfoObjects infoObjs, ObjectID_Ex objId, short typeId)
    throws SDKException
  {
    super.initialize(secSess, infoObjs, objId, typeId);

    // Marks the new object as an application object, then makes sure a ConnectionInfo exists.
    this.setProperty(PropertyIDs.SI_APPLICATION_OBJECT, Boolean.TRUE);

    if (connectionInfo == null)
      connectionInfo = new ConnectionInfo();
  }

  public void unpack(ISecuritySession secSess, IInfoObjects infoObjs, info_wire_ob3 clientInfoWireRep)
  {
    super.unpack(secSess, infoObjs, clientInfoWireRep);

    if (connectionInfo == null)
      connectionInfo = new ConnectionInfo();

    // The attributes sit as XML text inside the nested metadata container. When the container or
    // the attributes entry is missing, the method returns and leaves connectionInfo as it was.
    IProperty metaData = getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
    if (metaData == null)
      return;

    IProperties metaProperties = (IProperties)metaData.getValue();


    IProperty connAttrs = metaProperties.getProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES);

    if (connAttrs == null)
      return;

    String attrs = (String)connAttrs.getValue();

    try
    {
      // Parse failures are dropped here; loadAttributes has already logged them.
      loadAttributes(attrs);
    }
    catch (SDKException ex)
    {
    }
  }

  /**
   * Throws PropertyNotFound instead of returning a default when RdmsName was never set;
   * buildOracleConnectionString relies on this.
   */
  public String getUVRdmsName()
    throws SDKException
  {
    PropertyBag attributes = connectionInfo.getAttributes();

    if (!attributes.containsKey(ConnectionStringHelper.rdmsNameKey))
      throw new SDKException.PropertyNotFound(ConnectionStringHelper.rdmsNameKey);
    else
      return attributes.getStringValue(ConnectionStringHelper.rdmsNameKey);
  }

  public void setUVRdmsName(String UVRdmsName)
    throws SDKException
  {
    // Changes stay in memory until saveConnectionAttributes copies the bag into the metadata
    // properties.
    PropertyBag attributes = connectionInfo.getAttributes();
    attributes.putStringValue(ConnectionStringHelper.rdmsNameKey, UVRdmsName);
    dirty = true;
  }

  /**
   * Throws PropertyNotFound when NetworkLayer is absent, so both setUVConnectionInfo overloads and
   * the Oracle builder fail until it has been set.
   */
  public String getUVNetworkLayer()
    throws SDKException
  {
    PropertyBag attributes = connectionInfo.getAttributes();

    if (!attributes.containsKey(ConnectionStringHelper.networkLayerKey))
      throw new SDKException.PropertyNotFound(ConnectionStringHelper.networkLayerKey);
    else
      return attributes.getStringValue(ConnectionStringHelper.networkLayerKey);
  }

  public void setUVNetworkLayer(String UVNetworkLayer)
    throws SDKException
  {
    PropertyBag attributes = connectionInfo.getAttributes();
    attributes.putStringValue(ConnectionStringHelper.networkLayerKey, UVNetworkLayer);
    dirty = true;
  }

  /**
   * return the connection string
  */
  public String getUVConnectionString()
    throws SDKException
  {
    // Returns the stored value unchanged, still in its encrypted, base64 form.
    PropertyBag attributes = connectionInfo.getAttributes();
    return attributes.getStringValue(ConnectionStringHelper.connectKey);
  }


  public void setUVJDBCConnectionInfo(
    String user,
    String password,
    String datasource,
    String database,
    String jdbcClass,
    String jdbcUrl,
    String dbms)
    throws SDKException
  {
    // Two variants are stored, both encrypted: Connect is built with the credential pairs
    // appended, and Param is built without them.
    PropertyBag attributes = connectionInfo.getAttributes();
    String connectValue = buildJdbcConnectionString(user, password, datasource, database, jdbcClass, jdbcUrl, dbms, true);
    attributes.putStringValue(ConnectionStringHelper.connectKey, connectValue);

    String paramValue = buildJdbcConnectionString(user, password, datasource, database, jdbcClass, jdbcUrl, dbms, false);
    attributes.putStringValue(ConnectionStringHelper.paramKey, paramValue);

    dirty = true;
  }

  String buildJdbcConnectionString(
    String user,
    String password,
    String datasource,
    String database,
    String jdbcClass,
    String jdbcUrl,
    String dbms,
    boolean hasCredential)
    throws SDKException
  {
    StringBuffer strBuf = new StringBuffer();
    // The XML definition gives version 7, the same VERSION value that buildConnectionString
    // writes.
    String verNum = "7";

    strBuf.append("<?xml version=\"1.0\" standalone=\"yes\"?>");
    strBuf.append("<ConnectionDefinition>");
    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"VERSION\" Type=\"String\">").append(verNum).append("</Parameter>");
    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"NETWORKLAYER\" Type=\"String\">").append("JDBC").append("</Parameter>");
    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"DBMS\" Type=\"String\">").append(dbms).append("</Parameter>");
    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"CONNECTIVITY_TYPE\" Type=\"String\">").append("Relational").append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"AUTHENTICATION_MODE\" Type=\"Enum\">").append("ConfiguredIdentity").append("</Parameter>");
    // Values are XML-escaped before being placed into the XML. The whole document is then escaped
    // once as the XML= parameter.
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"DATASOURCE\" Type=\"String\">").append(StringUtil.escapeXml(datasource)).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"DATABASE\" Type=\"String\">").append(StringUtil.escapeXml(database)).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"CLASS\" Type=\"String\">").append(StringUtil.escapeXml(jdbcClass)).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"URL\" Type=\"String\">").append(StringUtil.escapeXml(jdbcUrl)).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"USER\" Type=\"String\">").append(StringUtil.escapeXml(user)).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"PASSWORD\" Type=\"String\">").append(StringUtil.escapeXml(password)).append("</Parameter>");
    strBuf.append("</ConnectionDefinition>");

    StringWriter strWriter = new StringWriter();
    // encodeParam escapes every '=', ';' and '\' in the whole document, so the declaration becomes
    // <?xml version\="1.0" standalone\="yes"?> inside the XML=...; pair.
    strWriter.write(ConnectionStringHelper.encodeParam("XML", strBuf.toString()));

    // Only the Connect variant carries USER, PASSWORD, URL and CLASS as pairs outside the XML;
    // they are added before encryption.
    if (hasCredential)
    {
      strWriter.write(ConnectionStringHelper.encodeParam("USER", user));
      strWriter.write(ConnectionStringHelper.encodeParam("PASSWORD", password));
      strWriter.write(ConnectionStringHelper.encodeParam("URL", jdbcUrl));
      strWriter.write(ConnectionStringHelper.encodeParam("CLASS", jdbcClass));
    }

    // All the pairs are encrypted and base64 encoded together as one string.
    return ConnectionStringHelper.encodeEncrypted(strWriter.toString());
  }

  public void setUVConnectionInfo(String user, String password, String pAlias)
    throws SDKException
  {
    // A case-insensitive match on "Oracle OCI" rebuilds the strings from the stored Param
    // settings. Any other layer gets the flat string with an empty source.
    if (getUVNetworkLayer().compareToIgnoreCase(ConnectionStringHelper.oracleOciLayer) ==  0 )
      applyStoredOracleSettings(user, password, pAlias);
    else
      setUVConnectionInfo(user, password, pAlias, "");
  }

  public void setUVConnectionInfo(String user, String password, String pAlias, String source)
    throws SDKException
  {
    // The network layer, not RdmsName, is passed as rdms and decides which keys
    // buildConnectionString writes. Only Connect is replaced; Param keeps its previous value.
    String rdms = getUVNetworkLayer();
    String connectValue = buildConnectionString(rdms, user, password, pAlias, source);
    PropertyBag attributes = connectionInfo.getAttributes();
    attributes.putStringValue(ConnectionStringHelper.connectKey, connectValue);
    dirty = true;
  }

  /**
   * Recovers the Oracle settings from the Param attribute in the persisted metadata properties,
   * not from the in-memory connectionInfo, so a Param set since the last save is not seen. If the
   * container or its attributes entry is missing, the method returns and nothing changes. If Param
   * is absent, each setting falls back to empty text or 0.
   */
  private void applyStoredOracleSettings(String user, String password, String pAlias)
    throws SDKException 
  {
    String strParam = "";

    // Get the Connection string from the Param field
    try
    {
      IProperty metaData = getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
      if (metaData == null)
        return;

      IProperties metaProperties = (IProperties)metaData.getValue();
      IProperty connAttrs = metaProperties.getProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES);

      if (connAttrs == null)
        return;

      String attrs = (String)connAttrs.getValue();
      XMLObjectSerializer serializer = new XMLObjectSerializer();
      PropertyBag bag = (PropertyBag)serializer.load(new StringReader(attrs));
      // Param holds the encrypted XML=...; string that buildOracleConnectionString wrote without
      // credentials.
      String param = bag.getStringValue(ConnectionStringHelper.paramKey);

      if (param != null)
      {
        // Decode
        strParam = ConnectionStringHelper.decodeEncrypted(param);
      }
    }
    catch (IOException ex)
    {
      logger.error("Catch IOException when deserialize the object:" + ex.getMessage(), ex);
      throw new SDKException.SerializationError(ex);
    }
    catch (SAXException ex)
    {
      logger.error("Catch SAXExcption when deserialize the object:" + ex.getMessage(), ex);
      throw new SDKException.SerializationError(ex);
    }


    // stored parameters
    String connectInit = ConnectionStringHelper.getXmlValue(strParam, "CONNECT_INIT");
    // Values are found by ID name in the escaped XML text. For ID\="POOL_MODE"
    // Type\="Enum">x</Parameter>, the text between the next '>' and '<' gives "x". A missing ID
    // gives "", or 0 for the integer settings.
    String poolMode = ConnectionStringHelper.getXmlValue(strParam, "POOL_MODE");
    String hintClause = ConnectionStringHelper.getXmlValue(strParam, "HINT");
    int arrayBindSize = ConnectionStringHelper.getIntParam(strParam, "ARRAY_BIND_SIZE");
    int arrayFetchSize = ConnectionStringHelper.getIntParam(strParam, "ARRAY_FETCH_SIZE");
    int poolTime = ConnectionStringHelper.getIntParam(strParam, "POOL_TIME");
    int logTimeout = ConnectionStringHelper.getIntParam(strParam, "LOG_TIMEOUT");

    // Rebuilds both Connect and Param from the new credentials and the recovered settings.
    setUVOracleConnectionInfo(user, password, pAlias, connectInit, arrayBindSize, arrayFetchSize,
      hintClause, poolMode, poolTime, logTimeout);
  }

  /**
   * Follows the same pattern as the JDBC setter: Connect gets USER and PASSWORD pairs appended and
   * Param does not. Both are encrypted, and the attributes are then marked dirty.
   */
  public void setUVOracleConnectionInfo(
    String user,
    String password,
    String pAlias,
    String connectInit,
    int arrayBindSize,
    int arrayFetchSize,
    String hintClause,
    String poolMode,
    int poolTimer,
    int logTimeout)
    throws SDKException
  {
    PropertyBag attributes = connectionInfo.getAttributes();
    String connectValue = buildOracleConnectionString(user, password, pAlias, connectInit, arrayBindSize, arrayFetchSize,
                                                      hintClause, poolMode, poolTimer, logTimeout, true);
    attributes.putStringValue(ConnectionStringHelper.connectKey, connectValue);

    String paramValue = buildOracleConnectionString(user, password, pAlias, connectInit, arrayBindSize, arrayFetchSize,
                                                    hintClause, poolMode, poolTimer, logTimeout, false);
    attributes.putStringValue(ConnectionStringHelper.paramKey, paramValue);

    dirty = true;
  }

  String buildOracleConnectionString(
    String user,
    String password,
    String pAlias,
    String connectInit,
    int arrayBindSize,
    int arrayFetchSize,
    String hintClause,
    String poolMode,
    int poolTimer,
    int logTimeout,
    boolean hasCredential)
    throws SDKException
  {
    StringBuffer strBuf = new StringBuffer();
    String verNum = "7";

    strBuf.append("<?xml version=\"1.0\" standalone=\"yes\"?>");
    strBuf.append("<ConnectionDefinition>");
    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"VERSION\" Type=\"String\">").append(verNum).append("</Parameter>");
    // NetworkLayer and RdmsName are read from the attributes, so both must be set or
    // PropertyNotFound is thrown before anything is stored.
    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"NETWORKLAYER\" Type=\"String\">").append(getUVNetworkLayer()).append("</Parameter>");
    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"DBMS\" Type=\"String\">").append(getUVRdmsName()).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CONFIGURATION\" ID=\"CONNECT_INIT\" Type=\"String\">").append(connectInit).append("</Parameter>");
    // Integers are appended in decimal, so an arrayBindSize of 250 appears as >250<, which
    // getIntParam can read back.
    strBuf.append("<Parameter Category=\"CONFIGURATION\" ID=\"ARRAY_BIND_SIZE\" Type=\"Integer\">").append(arrayBindSize).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CONFIGURATION\" ID=\"ARRAY_FETCH_SIZE\" Type=\"Integer\">").append(arrayFetchSize).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CONFIGURATION\" ID=\"HINT\" Type=\"String\">").append(hintClause).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CONFIGURATION\" ID=\"POOL_MODE\" Type=\"Enum\">").append(poolMode).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CONFIGURATION\" ID=\"POOL_TIME\" Type=\"Integer\">").append(poolTimer).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CONFIGURATION\" ID=\"LOG_TIMEOUT\" Type=\"Integer\">").append(logTimeout).append("</Parameter>");

    strBuf.append("<Parameter Category=\"IDENTIFICATION\" ID=\"CONNECTIVITY_TYPE\" Type=\"String\">").append("Relational").append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"AUTHENTICATION_MODE\" Type=\"Enum\">").append("ConfiguredIdentity").append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"DATASOURCE\" Type=\"String\">").append(StringUtil.escapeXml(pAlias)).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"USER\" Type=\"String\">").append(StringUtil.escapeXml(user)).append("</Parameter>");
    strBuf.append("<Parameter Category=\"CREDENTIALS\" ID=\"PASSWORD\" Type=\"String\">").append(StringUtil.escapeXml(password)).append("</Parameter>");
    strBuf.append("</ConnectionDefinition>");

    StringWriter strWriter = new StringWriter();
    strWriter.write(ConnectionStringHelper.encodeParam("XML", strBuf.toString()));

    if (hasCredential)
    {
      // Only USER and PASSWORD are appended here, using the helper's key constants.
      strWriter.write(ConnectionStringHelper.encodeParam(ConnectionStringHelper.userKey, user));
      strWriter.write(ConnectionStringHelper.encodeParam(ConnectionStringHelper.passwordKey, password));
    }

    return ConnectionStringHelper.encodeEncrypted(strWriter.toString());
  }

  /**
   * build the connection string
  */
  String buildConnectionString(String rdms, String user, String password, String pAlias, String source)
    throws SDKException
  {
    // compose the params
    // user = <user>;password=<pwd>;db=
    String szConnect = "";
    // Builds a flat name=value; string with buildParam, so values are escaped and blanks become
    // three spaces. For layer "ODBC", user u, password p and alias a, the text before encryption
    // is
    // VERSION=7;USER=u;PASSWORD=p;DBTYPE=Relational;DATABASE=a;ODBC_USER=u;ODBC_PASSWORD=p;BO_DSN=a;BO_DRV_CONNECT_MODE=0;
    szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.versionKey, Integer.toString(7));
    szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.userKey, user);
    szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.passwordKey, password);
    szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.dbTypeKey, ConnectionStringHelper.relationalType);

    // Sybase CTL and OLE DB take SERVER from source. The three-argument setUVConnectionInfo passes
    // an empty source, which is written as SERVER=   ;.
    if (rdms.compareToIgnoreCase(ConnectionStringHelper.sybaseCtlLayer) == 0 ||
        rdms.compareToIgnoreCase(ConnectionStringHelper.oleDbLayer) == 0)
    {
      szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.serverKey, source);
      szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.databaseKey, pAlias);
    }
    else
    {
      szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.databaseKey, pAlias);
    }

    // Oracle OCI, Sybase CTL and OLE DB need nothing more. Every other layer repeats user,
    // password and alias under the ODBC_ and BO_ keys, with connect mode 0.
    if (rdms.compareToIgnoreCase(ConnectionStringHelper.oracleOciLayer)  == 0 ||
        rdms.compareToIgnoreCase(ConnectionStringHelper.sybaseCtlLayer)  == 0 ||
        rdms.compareToIgnoreCase(ConnectionStringHelper.oleDbLayer)  == 0)
    {
      // done already
    }
    else
    {
      szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.odbcUserKey, user);
      szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.odbcPasswordKey, password);
      szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.boDsnKey, pAlias);
      szConnect += ConnectionStringHelper.buildParam(ConnectionStringHelper.boDrvConnectModeKey, Integer.toString(0));
    }

    // encode
    return ConnectionStringHelper.encodeEncrypted(szConnect);
  }

  public boolean isDirty()
  {
    // Pending attribute changes keep the object dirty even when no base property changed.
    return super.isDirty() || dirty;
  }

  protected void saveConnectionAttributes()
    throws SDKException
  {
    // Nothing is written unless a setter or a restored flag marked the attributes dirty. The flag
    // is cleared once the attributes are written.
    if (!dirty)
      return;

    // Creates the metadata container when it is absent, so the attributes have somewhere to be
    // stored.
    IProperty metaData = getProperty(PropertyIDs.SI_METADATA_PROPERTIES);
    if (metaData == null)
      metaData = addProperty(PropertyIDs.SI_METADATA_PROPERTIES, null, Property.CONTAINER);

    IProperties metaProperties = (IProperties)metaData.getValue();

    try
    {
      String attributes = serializeAttributes();
      metaProperties.setProperty(PropertyIDs.SI_METADATA_BVCONN_ATTRIBUTES, attributes);
      dirty = false;
    }
    catch (IOException ex)
    {
      // On failure dirty stays true, so a later save tries again.
      logger.info("Failed to serialize the object:" + ex.getMessage());
      throw new SDKException.SerializationError(ex);
    }
  }

  /* (non-Javadoc)
   * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getInfoObjectEventListener(int)
   */
  public IInfoObjectEventListener getInfoObjectEventListener(int eventKind)
  {
    final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventKind);

    // For event kind 2, the base listener is wrapped so that saveConnectionAttributes runs when
    // the event is processed. getSuperEventListener returns the base listener captured before
    // wrapping. Every other kind gets the base listener unchanged.
    if (eventKind == 2)
    {
      return new AbstractInfoObjectEventListener()
      {
        protected void processEvent(IInfoObjectEvent evt) throws SDKException
        {
          saveConnectionAttributes();
        }

        protected IInfoObjectEventListener getSuperEventListener()
        {
          return superListener;
        }
      };
    }

    return superListener;
  }

}
