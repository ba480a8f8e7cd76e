/*
 * Turns an OLAP connection info object into an MDAS connection descriptor and, on request, opens
 * an MDAS cube for it. Settings come from the object's properties and from its nested
 * connection-parameter bag. That bag's AUTHENTYPE entry decides how the descriptor carries
 * credentials, and it is checked first to reject unsupported types. createConnection opens one
 * MDAS session on first use from the security session's logon token and reuses it for later cubes.
 * cleanup closes that session and logs off its enterprise session, after which a later call opens
 * a new pair.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.mdas;

import com.torvevia.multidimensional.services.AuthenticationException;
import com.torvevia.multidimensional.services.AuthenticationType;
import com.torvevia.multidimensional.services.ConnectionDescriptor;
import com.torvevia.multidimensional.services.ConnectionException;
import com.torvevia.multidimensional.services.CredentialHolder;
import com.torvevia.multidimensional.services.CuidConnectionDescriptor;
import com.torvevia.multidimensional.services.GenericConnectionDescriptor;
import com.torvevia.multidimensional.services.GenericDescriptor;
import com.torvevia.multidimensional.services.GenericDescriptorNodeTypeEnum;
import com.torvevia.multidimensional.services.client.Cube;
import com.torvevia.multidimensional.services.client.MdsClient;
import com.torvevia.multidimensional.services.client.Session;
import com.torvevia.sdk.credential.EnterpriseCredMgrFactory;
import com.torvevia.sdk.plugin.desktop.aacommon.PluginMessages;
import com.torvevia.sdk.plugin.desktop.aacommon.PluginMessagesBundle;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

import org.ietf.jgss.GSSCredential;

/**
 * Creates MDAS connection descriptors and cubes for connection info objects,
 * using the given security session.
 */
public class MdasConnectionFactory
{
  /**
   * Provider names starting with this prefix get the BW node types when a node type has to be
   * derived.
   */
  private static final String SAP_PROVIDER_PREFIX = "SAPBW";

  /**
   * Together with MDS_SERVICE_NAME, selects the MdsClient service from the enterprise session.
   */
  private static final String MDS_SERVER_TYPE = "pjs";

  private static final String MDS_SERVICE_NAME = "MDAS";

  /**
   * Catalog value that marks a BW info provider, rather than a BW query, when a node type is
   * derived.
   */
  private static final String INFOCUBE_TYPE = "$INFOCUBE";

  private final ISecuritySession securitySession;

  /**
   * Opened lazily by createConnection and shared by every cube it opens until cleanup.
   */
  private Session mdasSession;

  /**
   * The enterprise session behind mdasSession, logged off by cleanup().
   */
  private IEnterpriseSession enterpriseSession;

  /**
   * Constant names are used through name() as property keys, both on the info object and on each
   * parameter entry.
   */
  private enum ConnectionPropertyKey
  {
    SI_NAME, SI_VALUE, SI_CONNECTION_PARAMETERS, SI_SERVER, SI_MD_USERNAME, SI_MD_PASSWORD, SI_CONNECTION_TYPE
  }

  /**
   * Names of entries inside the SI_CONNECTION_PARAMETERS bag, matched against each entry's
   * SI_NAME.
   */
  private enum ConnectionParameterKey
  {
    AUTHENTYPE, PROVIDER, CATALOGPROPERTYNAME, CUBE
  }

  private enum ClientAuthenticationType
  {
    PROMPT, SSO, USE_SPECIFIED, SNC, CARTESIS;

    public static ClientAuthenticationType convertFromInfoStore(String value)
    {
      int rawType = Integer.parseInt(value);
      // Stored values are one-based in declaration order: 1 is PROMPT, 2 SSO, 3 USE_SPECIFIED, 4
      // SNC, 5 CARTESIS. A missing AUTHENTYPE arrives as an empty string and makes parseInt throw
      // NumberFormatException; a value outside 1 to 5 throws ArrayIndexOutOfBoundsException.
      return ClientAuthenticationType.values()[rawType - 1];
    }
  }

  private MdasConnectionFactory(ISecuritySession securitySession)
  {
    this.securitySession = securitySession;
  }

  public static MdasConnectionFactory getInstance(ISecuritySession securitySession)
  {
    return new MdasConnectionFactory(securitySession);
  }

  /**
   * Creates the connection descriptor for the connection in the info object.
   * 
   * @param connectionObject
   *          The info object of the type Cmm.OlapConnection
   * @return The descriptor for that connection.
   */
  public ConnectionDescriptor createConnectionDescriptor(IInfoObject connectionObject)
      throws SDKException, AuthenticationException
  {
    ConnectionDescriptor resultCreation = null;
    // A null info object yields a null descriptor instead of an exception.
    if (null != connectionObject)
    {
      IProperties infoObjectProperties = connectionObject.properties();
      // Rejects PROMPT and CARTESIS before any descriptor is built.
      validateAuthenticationType(infoObjectProperties);
      resultCreation = createConnectionDescriptor(infoObjectProperties,
          getConnectionParametersProperty(infoObjectProperties), connectionObject.getCUID());
    }
    return resultCreation;
  }

  /**
   * Creates the MDAS <code>Cube</code> for the connection in the info object.
   * 
   * @param connectionObject
   *          The info object of the type Cmm.OlapConnection
   * @return The cube representing the connection.
   * @throws SDKException
   *           If the security session is not valid
   * @throws AuthenticationException
   *           If a prompt or unknown authentication type is found.
   * @throws ConnectionException
   */
  public Cube createConnection(IInfoObject connectionObject) throws SDKException,
                                                           ConnectionException,
                                                           AuthenticationException
  {
    ConnectionDescriptor connDescriptor = createConnectionDescriptor(connectionObject);
    // Reuses the session across calls; the first call also logs on the enterprise session that
    // cleanup later logs off.
    if (mdasSession == null)
    {
      mdasSession = createMdasSession();
    }
    // The authentication type is read from the properties again: SSO and SNC become SSO, and every
    // other type becomes BASIC.
    return mdasSession.openCube(connDescriptor,
        getServicesAuthenticationType(connectionObject.properties()));
  }

  public void cleanup()
  {
    // Closes the MDAS session before logging off the enterprise session it was opened from; both
    // fields are reset, so cleanup can run twice and a later createConnection starts afresh.
    if (mdasSession != null)
    {
      mdasSession.close();
      mdasSession = null;
    }
    if (enterpriseSession != null)
    {
      enterpriseSession.logoff();
      enterpriseSession = null;
    }
  }

  private ClientAuthenticationType getClientAuthenticationType(IProperties properties)
  {
    return ClientAuthenticationType.convertFromInfoStore(getParameterValue(
        getConnectionParametersProperty(properties), ConnectionParameterKey.AUTHENTYPE.name()));
  }

  private void validateAuthenticationType(IProperties properties) throws AuthenticationException
  {
    ClientAuthenticationType authType = getClientAuthenticationType(properties);
    if ((authType == ClientAuthenticationType.PROMPT)
        || (authType == ClientAuthenticationType.CARTESIS))
    {
      throw new AuthenticationException(PluginMessages.getMessage(
          "migration_prompt_type_not_supported", authType.toString()));
    }
  }

  public GSSCredential getGSSCredential(IInfoObject connObject) throws SDKException
  {
    GSSCredential cred = null;
    // Only connections whose AUTHENTYPE is SSO or SNC get a credential; other types, and a null
    // object, yield null.
    if ((connObject != null)
        && (getServicesAuthenticationType(connObject.properties()) == AuthenticationType.SSO))
    {
      // A short-lived session separate from enterpriseSession; the finally block logs it off even
      // when fetching the credential fails.
      IEnterpriseSession credentialSession = CrystalEnterprise.getSessionMgr()
          .logonWithToken(securitySession.getLogonToken());
      try
      {
        ILogonTokenMgr lm = credentialSession.getLogonTokenMgr();
        // The credential alias is the session's default logon token with SERVER appended.
        String alias = lm.getDefaultToken() + "SERVER";
        // The CMS hands out the credential here, so the session is no longer needed afterwards.
        cred = EnterpriseCredMgrFactory.getFactory().makeEnterpriseCredMgr(alias).GetCredential();
      }
      finally
      {
        credentialSession.logoff();
      }
    }
    return cred;
  }

  private Session createMdasSession() throws SDKException
  {
    // Kept in a field because the MDAS session is opened from it and cleanup must log it off.
    enterpriseSession = CrystalEnterprise.getSessionMgr().logonWithToken(
        securitySession.getLogonToken());
    MdsClient mdasClient = (MdsClient) enterpriseSession.getService(MDS_SERVER_TYPE,
        MDS_SERVICE_NAME);

    return mdasClient.openSession(PluginMessagesBundle.getLocale(),
        enterpriseSession.getSerializedSession());
  }

  private IProperties getConnectionParametersProperty(IProperties properties)
  {
    IProperties aProperties = null;
    IProperty aProperty = properties.getProperty(ConnectionPropertyKey.SI_CONNECTION_PARAMETERS
        .name());
    if (aProperty != null)
    {
      Object aValue = aProperty.getValue();
      // Null when the property is missing or holds something other than a property bag.
      if (aValue instanceof IProperties)
      {
        aProperties = (IProperties) aValue;
      }
    }
    return aProperties;
  }

  @SuppressWarnings("unchecked")
  private String getParameterValue(IProperties parameterProperties, String key)
  {
    Set keySet = parameterProperties.keySet();
    // SI_TOTAL is removed from the key set, so only the parameter entries are iterated; each entry
    // is a nested bag holding SI_NAME and SI_VALUE.
    keySet.remove(PropertyIDs.SI_TOTAL);
    for (Object aKey : keySet)
    {
      IProperties parameter = (IProperties) ((IProperty) parameterProperties.get(aKey)).getValue();
      String aName = (String) parameter.getProperty(ConnectionPropertyKey.SI_NAME.name())
          .getValue();
      if (aName.equals(key))
      {
        // Returns the value of the first entry whose name matches, converted with toString, so
        // non-string values still come back as text.
        return parameter.getProperty(ConnectionPropertyKey.SI_VALUE.name()).getValue().toString();
      }
    }
    // An empty string, not null, signals a missing parameter.
    return "";
  }

  private String getStringValue(IProperties properties, String key)
  {
    IProperty aProperty = properties.getProperty(key);
    if (aProperty != null)
    {
      return (String) aProperty.getValue();
    }
    else
    {
      // Missing properties read as empty strings, which the USE_SPECIFIED branch treats as absent
      // credentials.
      return "";
    }
  }

  private AuthenticationType getServicesAuthenticationType(IProperties properties)
  {
    ClientAuthenticationType type = getClientAuthenticationType(properties);
    // SSO and SNC both run as services-level SSO; every other type runs as BASIC.
    return ((type == ClientAuthenticationType.SSO) || (type == ClientAuthenticationType.SNC)) ? AuthenticationType.SSO
        : AuthenticationType.BASIC;
  }

  @SuppressWarnings("unchecked")
  private ConnectionDescriptor createConnectionDescriptor(IProperties infoObjectProperties,
      IProperties connectionParameterProperty, String connectionObjectCuid)
  {
    ConnectionDescriptor connectionDescriptor;

    String server = getStringValue(infoObjectProperties, ConnectionPropertyKey.SI_SERVER.name());
    String userName = getStringValue(infoObjectProperties,
        ConnectionPropertyKey.SI_MD_USERNAME.name());
    String password = getStringValue(infoObjectProperties,
        ConnectionPropertyKey.SI_MD_PASSWORD.name());
    // the provider (driver) name of the connection
    String driver = getParameterValue(connectionParameterProperty,
        ConnectionParameterKey.PROVIDER.name());
    ClientAuthenticationType authType = getClientAuthenticationType(infoObjectProperties);

    CuidConnectionDescriptor cuidDescriptor = null;

    // Only USE_SPECIFIED can carry stored credentials; SSO, SNC and any other type get a plain
    // GenericDescriptor without a user or password.
    if (authType.equals(ClientAuthenticationType.USE_SPECIFIED))
    {
      boolean noUserName = "".equals(userName);
      boolean noPassword = "".equals(password);
      // Example: a stored user with an empty password still selects the CUID descriptor, because
      // both values must be non-empty for the credential branch.
      if (noUserName || noPassword)
      {
        // without stored credentials the connection is referenced by its CUID
        cuidDescriptor = new CuidConnectionDescriptor(driver, server, "", "", false, null,
            connectionObjectCuid);
        connectionDescriptor = cuidDescriptor;
      }
      else
      {
        // pass the stored credentials directly
        connectionDescriptor = new GenericDescriptor(driver, server, "", "", false, null);
        CredentialHolder authenticationPopulatedConn = (CredentialHolder) connectionDescriptor;
        authenticationPopulatedConn.setUserName(userName);
        // The stored password is kept packed and is unpacked with the default string handler
        // before it is set.
        authenticationPopulatedConn.setPassword(StringHandlerFactory.getDefaultStringHandler()
            .unpack(password));
      }
    }
    else
    {
      connectionDescriptor = new GenericDescriptor(driver, server, "", "", false, null);
    }

    Set keys = connectionParameterProperty.keySet();
    keys.remove(PropertyIDs.SI_TOTAL);

    for (Object aKey : keys)
    {
      IProperties parameter = (IProperties) ((IProperty) connectionParameterProperty.get(aKey))
          .getValue();
      String aName = (String) parameter.getProperty(ConnectionPropertyKey.SI_NAME.name())
          .getValue();
      String aValue = parameter.getProperty(ConnectionPropertyKey.SI_VALUE.name()).getValue()
          .toString();

      // Only the AUTHENTYPE entry is skipped; every other parameter, PROVIDER, CUBE and
      // CATALOGPROPERTYNAME included, is copied to the descriptor as a string property.
      if (ConnectionParameterKey.AUTHENTYPE.name().equals(aName)
          && (!ConnectionParameterKey.PROVIDER.name().equals(aName)))
      {
        continue;
      }
      else
      {
        connectionDescriptor.addProperty(aName, aValue);
      }
    }

    // Only GenericConnectionDescriptor instances get a node type; any other descriptor is returned
    // with just its properties.
    if (connectionDescriptor instanceof GenericConnectionDescriptor)
    {
      GenericConnectionDescriptor genConn = (GenericConnectionDescriptor) connectionDescriptor;
      GenericDescriptorNodeTypeEnum gdnte = null;
      IProperty property = infoObjectProperties
          .getProperty(ConnectionPropertyKey.SI_CONNECTION_TYPE.name());
      if (property != null)
      {
        // use the node type stored on the connection, if any
        String nodeTypeString = (String) property.getValue();
        if ((nodeTypeString != null) && (nodeTypeString.length() > 0))
        {
          // valueOf needs the exact constant name and throws IllegalArgumentException on any other
          // non-empty text.
          gdnte = GenericDescriptorNodeTypeEnum.valueOf(nodeTypeString);
        }
      }
      // A stored type that is absent, empty or UNKNOWN falls back to one derived from provider,
      // catalog and cube.
      if ((gdnte == null) || (gdnte == GenericDescriptorNodeTypeEnum.UNKNOWN))
      {
        String cube = null;
        String cat = (String) connectionDescriptor
            .getProperty(ConnectionParameterKey.CATALOGPROPERTYNAME.name());
        // CATALOGPROPERTYNAME holds the name of another parameter whose value is the catalog. For
        // example, CATALOGPROPERTYNAME = CATALOG and CATALOG = $INFOCUBE give cat = $INFOCUBE; a
        // null or empty name is passed on unchanged.
        if ((cat != null) && (cat.length() > 0))
        {
          cat = (String) connectionDescriptor.getProperty(cat);
        }

        cube = (String) connectionDescriptor.getProperty(ConnectionParameterKey.CUBE.name());
        gdnte = getGenericDescriptorNodeTypeForOldConnections(driver, cat, cube);
      }
      genConn.setGenericNodeType(gdnte);
    }
    return connectionDescriptor;
  }

  private GenericDescriptorNodeTypeEnum getGenericDescriptorNodeTypeForOldConnections(String provider,
      String catalog, String cube)
  {
    GenericDescriptorNodeTypeEnum result = GenericDescriptorNodeTypeEnum.UNKNOWN;
    // provider is never null here, since getParameterValue returns an empty string for a missing
    // PROVIDER, and an empty provider is not BW.
    boolean isBW = provider.startsWith(SAP_PROVIDER_PREFIX);

    // With a non-empty cube, the result is BW_INFOPROVIDER for a BW provider whose catalog is
    // $INFOCUBE, BW_QUERY for a BW provider with any other catalog, and CUBE otherwise. With no
    // cube, a non-empty catalog gives FOLDER and no catalog gives SYSTEM.
    if ((cube != null) && (cube.length() > 0))
    {
      if (isBW)
      {
        if ((catalog != null) && (INFOCUBE_TYPE.equals(catalog)))
        {
          result = GenericDescriptorNodeTypeEnum.BW_INFOPROVIDER;
        }
        else
        {
          result = GenericDescriptorNodeTypeEnum.BW_QUERY;
        }
      }
      else
      {
        result = GenericDescriptorNodeTypeEnum.CUBE;
      }
    }
    else
    {
      if ((catalog != null) && (catalog.length() > 0))
      {
        result = GenericDescriptorNodeTypeEnum.FOLDER;
      }
      else
      {
        result = GenericDescriptorNodeTypeEnum.SYSTEM;
      }
    }
    return result;
  }
}
