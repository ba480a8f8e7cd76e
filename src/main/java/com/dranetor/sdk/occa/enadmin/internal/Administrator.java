/*
 * Wraps a server's remote administrator and, for one named service, a ServiceAdmin that answers
 * property and metric queries. initialize must run first and needs a remote administrator, an info
 * store, or both. The service is then chosen by initServiceAdmin, which also reads the server's
 * metrics from the info store, or by loadServiceAdmin, which skips that read. The typed getters
 * all delegate to that ServiceAdmin, so they need one of those calls first. String properties also
 * pass through placeholder replacement using the enterprise node's placeholder table, which is
 * fetched once and cached.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Administrator
    implements IAdministrator,
               IInternalAdminService
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.enadmin.internal.Administrator");
    private OCAAdministrator m_admin = null;
    private String m_name = null;
    private ServiceAdmin m_svcAdm = null;
    private OCAServiceAdmin m_ocaServiceAdmin;
    private IInfoObject m_server;
    private IInternalInfoStore m_infoStore;
    private String[] m_svcNames;
    private PropertyBag m_metricsBag = null;
    private IEnterpriseNode m_enterpriseNode = null;


    // constructor
    public Administrator()
    {

    }

    public String getName() {
        return m_name;
    }

    /**
     * Null arguments leave earlier values in place, so a repeated call can supply just one of
     * them. It fails with Unexpected only when neither the remote administrator nor the info store
     * is available afterwards.
     */
    public void initialize(
        String name, Object admin, String uri, IInfoObject serverObj,
        IInternalInfoStore infoStore) throws SDKException
    {
        if (admin != null) {
            m_admin = (OCAAdministrator)admin;
        }
        if (infoStore != null) {
            m_infoStore = infoStore;
        }
        if(m_admin == null && m_infoStore == null) throw new SDKException.Unexpected();
        this.m_name = name;
        m_server = serverObj;
    }

    /**
     * Server-side oca_abuse errors are mapped through SDKException.map, and CORBA system failures
     * are wrapped as ServerAdminError; both are logged at info level before rethrowing.
     */
    public String getVersion() throws SDKException
    {
        String ver = null;
        try
        {
            ver = m_admin.getVersion();
        }
        catch(oca_abuse e)
        {
            LOG.info("A problem occurred on the server", e);
            throw SDKException.map(e);
        }
        catch(SystemException e)
        {
            LOG.info("Corba SystemException", e);
            throw new SDKException.ServerAdminError(e);
        }
        return ver;
    }

    public String[] getServiceAdminNames() throws SDKException
    {
        // Names are fetched from the server once and cached. initServiceAdmin also overwrites this
        // cache with the names found in the metrics, and later calls return that list instead.
        if(m_svcNames == null)
        {
            try
            {
                m_svcNames = m_admin.getServices();
            }
            catch(oca_abuse e)
            {
                LOG.info("A problem occurred on the server", e);
                throw SDKException.map(e);
            }
            catch(SystemException e)
            {
                LOG.info("Corba SystemException", e);
                throw new SDKException.ServerAdminError(e);
            }
        }
        return m_svcNames;

    }

    /**
     * Null until loadServiceAdmin or initServiceAdmin has run.
     */
    public IServiceAdmin getServiceAdmin() throws SDKException
    {
        return m_svcAdm;
    }

    /**
     * Skips the metrics query, so the service admin gets whatever metrics bag an earlier
     * initServiceAdmin left, or none.
     */
    public void loadServiceAdmin(String name) throws SDKException
    {
        initServiceAdminHelper(name);
    }


    void initServiceAdmin(String name) throws SDKException
    {
        // Needs serverObj and the info store from initialize; the first query result is taken as
        // this server's record.
        String query = "select SI_METRICS from CI_SYSTEMOBJS where SI_KIND = 'Server' and SI_ID = "+m_server.getID();
        IInfoObject obj = (IInfoObject)m_infoStore.query(query).get(0);

        PropertyBag props = (PropertyBag)obj.properties();
        props = props.getPropertyBag(PropertyIDs.SI_METRICS);
        Iterator iter = props.allIterator();
        ArrayList services = new ArrayList();
        while(iter.hasNext())
        {
            Property prop = (Property)iter.next();
            // Only container properties describe services. Each one adds its SI_NAME to the name
            // list, and the one whose name equals the requested name becomes the metrics bag; if
            // names repeat, the last match wins.
            if(prop.isContainer())
            {
                PropertyBag bag = prop.getPropertyBag();
                services.add(bag.getString(PropertyIDs.SI_NAME));
                if(bag.getString(PropertyIDs.SI_NAME).equals(name))
                {
                    m_metricsBag = bag;
                }
            }
        }
        m_svcNames = (String[])services.toArray(new String [services.size()]);

        initServiceAdminHelper(name);

    }

    private void initServiceAdminHelper(String name)
        throws SDKException
    {
        // Without a remote administrator the lookup is skipped, and the ServiceAdmin is built from
        // the previous stub, if any, and the metrics bag.
        if (m_admin != null)
        {
             try
             {
                 m_ocaServiceAdmin = m_admin.getServiceAdmin(name);
             }
             catch(oca_abuse e)
             {
                 // For the audit service a lookup failure is always rethrown. For other services
                 // it is tolerated when metrics were found, so metric queries still work while the
                 // stub keeps its earlier value; the SystemException branch below follows the same
                 // rule.
                 if (name.equals("AuditAdmin"))
                 {
                     throw SDKException.map(e);
                 }
                 if(m_metricsBag == null)
                 {
                     throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
                 }
             }
             catch(SystemException e)
             {
                 if (name.equals("AuditAdmin"))
                 {
                     throw SDKException.map(e);
                 }
                 if(m_metricsBag == null)
                 {
                     throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
                 }
             }

      }
      m_svcAdm = new ServiceAdmin(m_ocaServiceAdmin,m_metricsBag);
    }

    Object getOCAServiceAdmin()
    {
        return m_ocaServiceAdmin;
    }

    public OCAServiceAdmin getOCAServiceAdminStub()
    {
         return (OCAServiceAdmin) getOCAServiceAdmin();
    }


    String getStringProp(Integer key) throws SDKException
    {
        // String properties, unlike the other types, come back with %name% placeholders replaced.
        final String strValue = (String) m_svcAdm.getServerProperty(key);
        return replacePlaceHolders(strValue);
    }

    protected String getStringProp(String name, IConfigProperties configProps)
            throws SDKException
    {
        final String strValue = (String) m_svcAdm.getServerProperty(name, configProps);
        return replacePlaceHolders(strValue);
    }

    String getStringMetric(String key) throws SDKException
    {
        return m_svcAdm.getMetric(key).toString();
    }

    int getIntProp(Integer key) throws SDKException
    {
        return m_svcAdm.getIntProp(key);
    }

    int getIntSSOProp(String system, String server, IConfigProperties configProps) throws SDKException {
        return m_svcAdm.getIntSSOProp(system, server, configProps);
    }

    protected int getIntProp(String name, IConfigProperties configProps)
            throws SDKException
    {
        return m_svcAdm.getIntProp(name, configProps);
    }

    int getIntMetric(String key) throws SDKException
    {
        return m_svcAdm.getIntMetric(key);
    }

    long getLongProp(Integer key) throws SDKException
    {
        return m_svcAdm.getLongProp(key);
    }

    long getLongMetric(String key) throws SDKException
    {
        return m_svcAdm.getLongMetric(key);
    }


    boolean getBoolProp(Integer key) throws SDKException
    {
        return m_svcAdm.getBoolProp(key);
    }

    boolean getBoolProp(String name, IConfigProperties configProps) throws SDKException
    {   return m_svcAdm.getBoolProp(name, configProps); }

    boolean getBoolMetric(String key) throws SDKException
    {
        return m_svcAdm.getBoolMetric(key);
    }

    double getDoubleProp(Integer key) throws SDKException
    {
        return m_svcAdm.getDoubleProp(key);
    }

    double getDoubleMetric(String key) throws SDKException
    {
        return m_svcAdm.getDoubleMetric(key);
    }

    private String replacePlaceHolders(final String value) throws SDKException {
        // Values without '%', or any value when there is no server object, are returned unchanged,
        // which also avoids the enterprise node lookup.
        if ((value.indexOf('%') < 0) || (m_server == null)) {
            // No place holders defined
            return value;
        }

        if (m_enterpriseNode == null) {
            // the first time here, initialize the placeholders in the
            // m_enterpriseNode
            int enterpriseNodeId = ((IServer) m_server).getEnterpriseNodeID();
            // The server object must be an IServer to supply the enterprise node ID, and the first
            // query result is kept for all later replacements.
            m_enterpriseNode = (IEnterpriseNode) m_infoStore
                    .query("select si_placeholders from ci_systemobjs where si_id = "
                            + enterpriseNodeId).get(0);
        }

        INameValuePairs placeHolders = m_enterpriseNode.getPlaceholders();

        // pattern for placeholders, e.g. "%Start Menu Folder%"
        final Pattern pattern = Pattern.compile("%.+?%");
        // The pattern is non-greedy so each pair of '%' is one placeholder: "%A%/x/%B%" yields
        // "%A%" and then "%B%", and a lone '%' with no partner stays as text.
        final Matcher matcher = pattern.matcher(value);

        final StringBuffer buffer = new StringBuffer(); // fill with replaced
                                                        // placeholders

        while (matcher.find()) {
            String placeHolder = matcher.group();
            // Taking element 1 of the split strips both '%' signs: "%Root%" splits to "" and
            // "Root", and the table is asked for "Root".
            placeHolder = placeHolder.split("%")[1]; // element 0 is an empty
                                                     // String (before the first
                                                     // '%')
            final String actualValue = placeHolders.getValue(placeHolder);
            // quoteReplacement keeps '$' and '\' in the looked-up value literal instead of
            // treating them as group references or escapes.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(actualValue));
        }
        // Copies the text after the last placeholder, so "%Root%/logs" becomes the Root value
        // followed by "/logs".
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
