/*
 * Gives typed access to a destination's schedule options held in the inherited property bag: the
 * target activity, the item with its attachments, input files, HTTP proxy settings, OAuth values
 * and a site URL. initialize must run first, because it hands the bag to the base class and fixes
 * whether these are server options, which decides whether the proxy setters are allowed. The
 * activity and the item are built on nested bags, the item through makeOutputFiles. The OAuth keys
 * are property IDs derived from their names.
 */
package com.dranetor.sdk.plugin.destination.streamwork.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationAttachment;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.plugin.destination.common.internal.InternalDestinationScheduleOptions;
import com.dranetor.sdk.plugin.destination.streamwork.IServerStreamWorkOptions;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWorkActivity;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWorkItem;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWorkOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Collection;
import java.util.List;

public class StreamWorkOptions
    extends
    InternalDestinationScheduleOptions<IDestinationAttachment, StreamWorkItem>
    implements IStreamWorkOptions, IServerStreamWorkOptions {

  /**
   * Returned by getHttpProxyPort when no port has been stored.
   */
  public static final int DEFAULT_HTTP_PROXY_PORT = -1;

  public static final Integer SI_OAUTH_ACCESS_TOKEN_SECRET = IDHelper
      .nameToID("SI_OAUTH_ACCESS_TOKEN_SECRET"); //$NON-NLS-1$

  public static final Integer SI_OAUTH_CONSUMER_KEY = IDHelper
      .nameToID("SI_OAUTH_CONSUMER_KEY"); //$NON-NLS-1$

  public static final Integer SI_OAUTH_CONSUMER_SECRET = IDHelper
      .nameToID("SI_OAUTH_CONSUMER_SECRET"); //$NON-NLS-1$

  public static final Integer SI_OAUTH_ACCESS_TOKEN = IDHelper
      .nameToID("SI_OAUTH_ACCESS_TOKEN"); //$NON-NLS-1$

  /**
   * Built by getInputFiles on its first call and reused afterwards.
   */
  private List m_frsPaths;

  /**
   * Set only by initialize, and when false the four proxy setters throw InvalidOperation.
   */
  private boolean m_isServerOptions;

  public void initialize(PropertyBag destOptions, boolean isServerOptions) {
    super.initialize(destOptions);
    m_isServerOptions = isServerOptions;
  }

  public boolean isNewActivity() {
    // Short-circuits: with no activity key the options count as new without building an activity;
    // otherwise they are new when the activity's ID is null or blank.
    return !m_props.containsKey(PropertyIDs.SI_ACTIVITY)
        || ((StreamWorkActivity) getActivity()).isNewActivity();
  }

  public IStreamWorkActivity getActivity() {
    IProperties activity = ((SDKPropertyBag) m_props).getProperties(
        PropertyIDs.SI_ACTIVITY, true);
    return new StreamWorkActivity((PropertyBag) activity);
  }

  public IStreamWorkItem getItem() {
    // The cast relies on the output object being a StreamWorkItem, which is what makeOutputFiles
    // builds.
    return (IStreamWorkItem) getDestinationOutput();
  }

  @SuppressWarnings("rawtypes")
  public List getInputFiles() {
    if (m_frsPaths == null) {
      PropertyBag inputFilesBag = m_props
          .getPropertyBag(PropertyIDs.SI_INPUT_FILES);
      // With no input-files bag yet, an array property is added and its bag is used, so the
      // returned list rests on a stored property either way.
      if (inputFilesBag == null) {
        Property property = m_props.addArray(PropertyIDs.SI_INPUT_FILES);
        inputFilesBag = property.getPropertyBag();
      }
      m_frsPaths = new FRSFileList(inputFilesBag);
    }
    return m_frsPaths;
  }

  public String getHttpProxyHost() {
    return m_props.getString(PropertyIDs.SI_HTTP_PROXY_HOST);
  }

  public void setHttpProxyHost(String httpProxyHost) throws SDKException {
    if (!m_isServerOptions) {
      throw new SDKException.InvalidOperation();
    }
    m_props.setProperty(PropertyIDs.SI_HTTP_PROXY_HOST, httpProxyHost);
  }

  public int getHttpProxyPort() {
    Property httpProxyPort = m_props
        .getItem(PropertyIDs.SI_HTTP_PROXY_PORT);
    // An absent port yields -1, so a fresh options bag gives -1, while a stored 8080 gives 8080.
    return httpProxyPort != null ? httpProxyPort.getInt()
        : DEFAULT_HTTP_PROXY_PORT;
  }

  public void setHttpProxyPort(int httpProxyPort) throws SDKException {
    if (!m_isServerOptions) {
      throw new SDKException.InvalidOperation();
    }
    m_props.setProperty(PropertyIDs.SI_HTTP_PROXY_PORT, httpProxyPort);
  }

  public void setHttpProxyUserName(String userName) throws SDKException {
    if (!m_isServerOptions) {
      throw new SDKException.InvalidOperation();
    }
    m_props.setProperty(PropertyIDs.SI_USERNAME, userName);
  }

  public String getHttpProxyUserName() {
    return m_props.getString(PropertyIDs.SI_USERNAME);
  }

  public void setHttpProxyPassword(String encryptedPassword)
      throws SDKException {
    if (!m_isServerOptions) {
      throw new SDKException.InvalidOperation();
    }

    // The argument is stored as given under the credential key, and nothing here encrypts it.
    m_props.addItem(PropertyIDs.SI_CRED_KEY, encryptedPassword, 1 << 24
        | 1 << 23);
  }

  public boolean isHttpProxyPasswordNotEmpty() throws SDKException {
    boolean res = false;

    Property prop = m_props.getItem(PropertyIDs.SI_CRED_KEY);

    if (prop != null) {
      String encrypted = (String) prop.getValue();

      // The stored password is assumed to be encrypted.
      String decrypted = m_props.getStringHandler().unpack(encrypted);

      // True only when the unpacked value is not empty, so a stored but empty password gives false
      // here while isHttpProxyPasswordSet still returns true.
      res = !"".equals(decrypted);
    }

    return res;
  }

  public boolean isHttpProxyPasswordSet() throws SDKException {
    boolean res = false;

    Property prop = m_props.getItem(PropertyIDs.SI_CRED_KEY);

    if (prop != null) {
      // Presence alone counts, whatever the stored value.
      res = true;
    }

    return res;
  }

  public String getOAuthConsumerKey() {
    return m_props.getString(SI_OAUTH_CONSUMER_KEY);
  }

  public void setOAuthConsumerKey(String oAuthConsumerKey) {
    // Unlike the proxy setters, the OAuth and site URL setters are not restricted to server
    // options.
    m_props.setProperty(SI_OAUTH_CONSUMER_KEY, oAuthConsumerKey);
  }

  public String getOAuthConsumerSecret() {
    return m_props.getString(SI_OAUTH_CONSUMER_SECRET);
  }

  public void setOAuthConsumerSecret(String oAuthConsumerSecret) {
    m_props.setProperty(SI_OAUTH_CONSUMER_SECRET, oAuthConsumerSecret);
  }

  public String getOAuthAccessToken() {
    return m_props.getString(SI_OAUTH_ACCESS_TOKEN);
  }

  public void setOAuthAccessToken(String oAuthAccessToken) {
    m_props.setProperty(SI_OAUTH_ACCESS_TOKEN, oAuthAccessToken);
  }

  public String getOAuthAccessTokenSecret() {
    return m_props.getString(SI_OAUTH_ACCESS_TOKEN_SECRET);
  }

  public void setOAuthAccessTokenSecret(String oAuthAccessTokenSecret) {
    m_props.setProperty(SI_OAUTH_ACCESS_TOKEN_SECRET, oAuthAccessTokenSecret);
  }

  public String getOverrideSiteURL() {
    return m_props.getString(PropertyIDs.SI_SITE_URL);
  }

  public void setOverrideSiteURL(String overrideSiteURL) {
    m_props.setProperty(PropertyIDs.SI_SITE_URL, overrideSiteURL);
  }

  @Override
  protected Collection<IDestinationAttachment> makeOutputFiles(
      PropertyBag outputFiles) {
    // StreamWorkItem is both the attachment collection and the IStreamWorkItem
    return new StreamWorkItem(outputFiles);
  }

  @Override
  protected IDestinationOutputByDocs<IDestinationAttachment, StreamWorkItem> makeOutputFilesByDocs(
      PropertyBag outputFilesByDocs) {
    // Options split by document are not supported, and this always throws.
    throw new UnsupportedOperationException();
  }
}
