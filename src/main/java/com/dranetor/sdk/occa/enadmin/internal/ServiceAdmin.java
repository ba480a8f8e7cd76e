package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.internal.Metric;
import com.torvevia.sdk.plugin.desktop.common.internal.Metrics;

import java.util.Iterator;

/**
 * The administration of one service: settings and metrics come from the service's remote
 * administration (or, without one, from the metrics the server object holds); settings named in
 * the config properties of the server object are read and changed there, and commit saves both.
 */
class ServiceAdmin implements IServiceAdmin
{
    /**
     * May be null; then both bags start empty, and writes to the settings bag throw
     * PropertyNotFound.
     */
    private final OCAServiceAdmin m_admin;
    private PropertyBag m_metrics;
    private PropertyBag m_props;
    /**
     * Set only by setServerProperty on the settings bag, so when it is true m_props has been
     * loaded.
     */
    private boolean m_propsChanged;
    private IServer m_server;

    ServiceAdmin(OCAServiceAdmin admin, PropertyBag metrics)
    {
        m_admin = admin;
        m_metrics = metrics;
    }

    private static PropertyBag unpack(String packed)
    {
        PropertyBag bag = new PropertyBag();
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(packed);
        bag.unpack(unpacker);
        return bag;
    }

    /**
     * The bag is loaded once, and later reads and writes use the same bag, so changes that are not
     * yet committed stay visible to getters.
     */
    private PropertyBag props() throws SDKException
    {
        if (m_props == null)
        {
            try
            {
                m_props = m_admin == null ? new PropertyBag() : unpack(m_admin.getProperties());
            }
            catch (oca_abuse e)
            {
                // Errors the server reports go through SDKException.map; CORBA system errors
                // become ServerAdminError.
                throw SDKException.map(e);
            }
            catch (SystemException e)
            {
                throw new SDKException.ServerAdminError(e);
            }
        }
        return m_props;
    }

    private PropertyBag metrics() throws SDKException
    {
        if (m_metrics == null)
        {
            try
            {
                m_metrics = m_admin == null ? new PropertyBag() : unpack(m_admin.getMetrics());
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
            catch (SystemException e)
            {
                throw new SDKException.ServerAdminError(e);
            }
        }
        return m_metrics;
    }

    private static Object value(PropertyBag bag, Object key) throws SDKException
    {
        // A missing key throws PropertyNotFound instead of returning null, so the converters are
        // never handed a null.
        Property p = bag.getItem(key);
        if (p == null)
        {
            throw new SDKException.PropertyNotFound(key);
        }
        return p.getValue();
    }

    private static IConfigProperty prop(IConfigProperties configProps, String name) throws SDKException
    {
        IConfigProperty prop = configProps.getProp(name);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(name);
        }
        return prop;
    }

    /**
     * Booleans count as 1 or 0 and numbers are truncated by longValue, so 4.9 becomes 4; anything
     * else is parsed from its trimmed text, so " 42 " becomes 42.
     */
    private static long toLong(Object value)
    {
        if (value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
    }

    /**
     * A number is true when its int value is non-zero, so 0.5 truncates to 0 and is false; text is
     * true only for "true" in any case or for "1".
     */
    private static boolean toBoolean(Object value)
    {
        if (value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue();
        }
        return value instanceof Number ? ((Number) value).intValue() != 0 : "true".equalsIgnoreCase(value.toString().trim())
                || "1".equals(value.toString().trim());
    }

    private static double toDouble(Object value)
    {
        // Values that are not numbers are parsed from their trimmed text.
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
    }

    public Object getServerProperty(Integer key) throws SDKException
    {
        return value(props(), key);
    }

    /** A setting named in the config properties when they are given, else one of the service. */
    public Object getServerProperty(String name, IConfigProperties configProps) throws SDKException
    {
        // With config properties, a missing name throws PropertyNotFound from prop instead of
        // falling back to the service's settings.
        return configProps == null ? value(props(), name) : prop(configProps, name).getValue();
    }

    /** A metric held in the service's bag, or one of its SI_METRICS list (SI_NAME/SI_VALUE entries). */
    public Object getMetric(String key) throws SDKException
    {
        // The SI_METRICS list is searched only when the key is not a direct entry and that sub-bag
        // exists, and the first metric with an equal name wins. If nothing matches, value throws
        // PropertyNotFound for the key.
        if (metrics().getItem(key) == null && metrics().getPropertyBag(PropertyIDs.SI_METRICS) != null)
        {
            for (Iterator it = new Metrics(metrics()).iterator(); it.hasNext();)
            {
                Metric metric = (Metric) it.next();
                if (key.equals(metric.getName()))
                {
                    return metric.getValue();
                }
            }
        }
        return value(metrics(), key);
    }

    public int getIntProp(Integer key) throws SDKException
    {
        // The cast keeps the low 32 bits of the long, so values outside the int range wrap.
        return (int) toLong(getServerProperty(key));
    }

    public int getIntProp(String name, IConfigProperties configProps) throws SDKException
    {
        return (int) toLong(getServerProperty(name, configProps));
    }

    /** A setting of one single sign-on system: a config property whose value holds its settings. */
    public int getIntSSOProp(String system, String name, IConfigProperties configProps) throws SDKException
    {
        // The config property named by system must hold an IConfigProperties as its value, or the
        // cast throws ClassCastException; the inner property named by name is then converted.
        return (int) toLong(prop((IConfigProperties) prop(configProps, system).getValue(), name).getValue());
    }

    public int getIntMetric(String key) throws SDKException
    {
        return (int) toLong(getMetric(key));
    }

    public long getLongProp(Integer key) throws SDKException
    {
        return toLong(getServerProperty(key));
    }

    public long getLongMetric(String key) throws SDKException
    {
        return toLong(getMetric(key));
    }

    public boolean getBoolProp(Integer key) throws SDKException
    {
        return toBoolean(getServerProperty(key));
    }

    public boolean getBoolProp(String name, IConfigProperties configProps) throws SDKException
    {
        return toBoolean(getServerProperty(name, configProps));
    }

    public boolean getBoolMetric(String key) throws SDKException
    {
        return toBoolean(getMetric(key));
    }

    public double getDoubleProp(Integer key) throws SDKException
    {
        return toDouble(getServerProperty(key));
    }

    public double getDoubleMetric(String key) throws SDKException
    {
        return toDouble(getMetric(key));
    }

    /** The config properties of the service with that CUID hosted by the server; null when it hosts none. */
    public IConfigProperties getConfigProperties(IServer server, String serviceCUID) throws SDKException
    {
        // The server is recorded before the search, so commit saves it even when no service
        // matches and null is returned.
        m_server = server;
        IConfiguredServices services = server.getHostedServices();
        for (Iterator it = services.getConfiguredServiceIDs().iterator(); it.hasNext();)
        {
            // The IDs are Integer objects, and each one is turned into a configured service
            // through get.
            IConfiguredService service = services.get(((Integer) it.next()).intValue());
            // serviceCUID must not be null, because equals is called on it for each hosted
            // service.
            if (serviceCUID.equals(service.getCUID()))
            {
                return service.getConfigProps();
            }
        }
        return null;
    }

    public void setServerObject(IServer server)
    {
        m_server = server;
    }

    public void setServerProperty(String name, Object value, IConfigProperties configProps) throws SDKException
    {
        // Without config properties the change goes to the settings bag, which needs a remote
        // administration. With them, the named config property is changed, and it is saved only
        // when commit saves the server.
        if (configProps == null)
        {
            if (m_admin == null)
            {
                throw new SDKException.PropertyNotFound(name);
            }
            props().setProperty(name, value);
            m_propsChanged = true;
        }
        else
        {
            // A name that is not present throws PropertyNotFound; no new config property is
            // created.
            prop(configProps, name).setValue(value);
        }
    }

    public void setSSOServerProperty(String system, String name, Object value, IConfigProperties configProps)
            throws SDKException
    {
        // Uses the same two-level lookup as getIntSSOProp, so the outer value must be an
        // IConfigProperties.
        prop((IConfigProperties) prop(configProps, system).getValue(), name).setValue(value);
    }

    /** Sends changed service settings to the service and saves the server object's config properties. */
    public void commit() throws SDKException
    {
        if (m_propsChanged)
        {
            try
            {
                m_admin.setProperties(new WireOb3Packer().pack(m_props, 0, 0, true, 0, 0));
            }
            catch (oca_abuse e)
            {
                throw SDKException.map(e);
            }
            catch (SystemException e)
            {
                throw new SDKException.ServerAdminError(e);
            }
            // The flag is cleared only after the send succeeds, so a failed commit can be called
            // again with the same changes.
            m_propsChanged = false;
        }
        // The server is saved after the settings are sent, so if sending throws, the server object
        // is not saved.
        if (m_server != null)
        {
            m_server.save();
        }
    }
}
