/*
 * Implements a server InfoObject on top of its property bag: simple getters and setters read and
 * write single properties, and the structured parts are lists held as container bags with an
 * SI_TOTAL count and entries at indices 1 to SI_TOTAL. The metrics, hosted-service and destination
 * views are anonymous classes that keep a reference to their list bag and rescan it on every call,
 * so they reflect later changes rather than a snapshot. Getting any of these lists first creates
 * an empty one if the object lacks it. The two state getters fall back to the alive flag when
 * their property is absent.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.server.ExpectedRunState;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerDestinations;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.dranetor.sdk.plugin.desktop.server.ServerState;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.sdk.plugin.desktop.common.internal.ActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.Metrics;

/**
 * A server of the cluster. Its metrics are kept per service interface under SI_METRICS (each
 * entry: SI_NAME and SI_METRICS, the metrics as SI_NAME/SI_VALUE bags); its hosted services under
 * SI_HOSTED_SERVICES (each entry: SI_ID, SI_CUID, SI_CONFIG and SI_ACTUAL_CONFIG property trees).
 */
class Server extends AbstractInfoObject implements IServer
{
    /**
     * Property IDs this class defines through IDHelper for its own properties; the others come
     * from PropertyIDs.
     */
    static final Integer SI_HOSTED_SERVICES = IDHelper.define("SI_HOSTED_SERVICES");
    static final Integer SI_CONFIGURED_CONTAINERS = IDHelper.define("SI_CONFIGURED_CONTAINERS");
    static final Integer SI_ACTUAL_CONFIG = IDHelper.define("SI_ACTUAL_CONFIG");
    static final Integer SI_SERVER_STATE = IDHelper.define("SI_SERVER_STATE");
    static final Integer SI_CURRENT_COMMAND_LINE = IDHelper.define("SI_CURRENT_COMMAND_LINE");
    static final Integer SI_ENTERPRISENODE = IDHelper.define("SI_ENTERPRISENODE");
    static final Integer SI_AUTOBOOT = IDHelper.define("SI_AUTOBOOT");
    static final Integer SI_SIA_HOSTNAME = IDHelper.define("SI_SIA_HOSTNAME");
    static final Integer SI_COMMUNICATION_PROTOCOL = IDHelper.define("SI_COMMUNICATION_PROTOCOL");
    static final Integer SI_DESTINATIONS = IDHelper.define("SI_DESTINATIONS");

    /**
     * Casts properties() to PropertyBag for the list helpers; every accessor in this class goes
     * through it.
     */
    private PropertyBag bag()
    {
        return (PropertyBag) properties();
    }

    private PropertyBag list(Integer id)
    {
        PropertyBag list = bag().getPropertyBag(id);
        // A missing list is created as an empty container with SI_TOTAL 0, so even a read adds it
        // to the properties, and loops over it then run zero times.
        if (list == null)
        {
            list = bag().addItem(id, null, Property.CONTAINER).getPropertyBag();
            list.setProperty(PropertyIDs.SI_TOTAL, 0);
        }
        return list;
    }

    public String getName()
    {
        return bag().getString(PropertyIDs.SI_NAME);
    }

    public String getServerKind()
    {
        return bag().getString(PropertyIDs.SI_SERVER_KIND);
    }

    public void setServerKind(String kind)
    {
        bag().setProperty(PropertyIDs.SI_SERVER_KIND, kind);
    }

    public String getServerName()
    {
        return bag().getString(PropertyIDs.SI_SERVER_NAME);
    }

    public String getCurrentCommandLine()
    {
        return bag().getString(SI_CURRENT_COMMAND_LINE);
    }

    public IServerMetrics getMetrics()
    {
        // The view holds the bag itself, not a copy, so entries added later show up on the next
        // call.
        final PropertyBag metrics = list(PropertyIDs.SI_METRICS);
        return new IServerMetrics()
        {
            public Set getServiceInterfaceNames()
            {
                // LinkedHashSet keeps entry order and drops repeated names; with SI_TOTAL 3,
                // entries 1, 2 and 3 are read.
                Set names = new LinkedHashSet();
                for (int i = 1; i <= metrics.getInt(PropertyIDs.SI_TOTAL); i++)
                    names.add(metrics.getPropertyBag(i).getString(PropertyIDs.SI_NAME));
                return names;
            }

            public IMetrics getMetrics(String name)
            {
                // Returns a wrapper over the first entry whose SI_NAME matches, or null; name must
                // be non-null since equals is called on it.
                for (int i = 1; i <= metrics.getInt(PropertyIDs.SI_TOTAL); i++)
                    if (name.equals(metrics.getPropertyBag(i).getString(PropertyIDs.SI_NAME)))
                        return new Metrics(metrics.getPropertyBag(i));
                return null;
            }
        };
    }

    public IConfiguredServices getHostedServices()
    {
        final PropertyBag services = list(SI_HOSTED_SERVICES);
        return new IConfiguredServices()
        {
            public Iterator iterator()
            {
                // The iterator runs over a fresh list of wrappers built at call time, so it does
                // not change when services are added afterwards.
                Collection all = new ArrayList();
                for (int i = 1; i <= services.getInt(PropertyIDs.SI_TOTAL); i++)
                    all.add(service(services.getPropertyBag(i)));
                return all.iterator();
            }

            public IConfiguredService add(int serviceId)
            {
                // Adding an ID already present returns the existing wrapper instead of making a
                // duplicate entry.
                IConfiguredService s = get(serviceId);
                if (s != null)
                    return s;
                // Appends at index SI_TOTAL+1: with two services the new entry is item 3 and
                // SI_TOTAL becomes 3; the new entry holds only SI_ID here.
                int n = services.getInt(PropertyIDs.SI_TOTAL) + 1;
                PropertyBag entry = services.addItem(n, null, Property.CONTAINER).getPropertyBag();
                entry.setProperty(PropertyIDs.SI_ID, serviceId);
                // The count is raised only after the entry exists, keeping indices 1 to SI_TOTAL
                // filled.
                services.setProperty(PropertyIDs.SI_TOTAL, n);
                return service(entry);
            }

            public Set getConfiguredServiceIDs()
            {
                // Collects the SI_ID of each entry in index order.
                Set ids = new LinkedHashSet();
                for (int i = 1; i <= services.getInt(PropertyIDs.SI_TOTAL); i++)
                    ids.add(services.getPropertyBag(i).getInt(PropertyIDs.SI_ID));
                return ids;
            }

            public IConfiguredService get(int serviceId)
            {
                // Linear scan; the first entry with a matching SI_ID wins.
                for (int i = 1; i <= services.getInt(PropertyIDs.SI_TOTAL); i++)
                    if (services.getPropertyBag(i).getInt(PropertyIDs.SI_ID) == serviceId)
                        return service(services.getPropertyBag(i));
                return null;
            }
        };
    }

    /**
     * Wraps one service entry; each getter reads the entry at call time, and the two config
     * getters return null when their subtree is absent.
     */
    private static IConfiguredService service(final PropertyBag entry)
    {
        return new IConfiguredService()
        {
            public String getCUID()
            {
                return entry.getString(PropertyIDs.SI_CUID);
            }

            public IConfigProperties getConfigProps()
            {
                PropertyBag config = entry.getPropertyBag(PropertyIDs.SI_CONFIG);
                return config == null ? null : new ConfigProperties(config);
            }

            public IActualConfigProperties getActualConfigProps()
            {
                PropertyBag config = entry.getPropertyBag(SI_ACTUAL_CONFIG);
                return config == null ? null : new ActualConfigProperties(config);
            }
        };
    }

    public int getEnterpriseNodeID()
    {
        return bag().getInt(SI_ENTERPRISENODE);
    }

    public void setEnterpriseNode(int nodeId)
    {
        bag().setProperty(SI_ENTERPRISENODE, nodeId);
    }

    /** The container the server is made from: the first entry of SI_CONFIGURED_CONTAINERS (SI_ID, SI_CONFIG). */
    public IConfiguredContainer getContainer()
    {
        // Only item 1 of the container list is used; if it is missing the result is null, though
        // the empty list itself has by then been created.
        final PropertyBag container = list(SI_CONFIGURED_CONTAINERS).getPropertyBag(1);
        return container == null ? null : new IConfiguredContainer()
        {
            public IConfigProperties getConfigProps()
            {
                PropertyBag config = container.getPropertyBag(PropertyIDs.SI_CONFIG);
                return config == null ? null : new ConfigProperties(config);
            }
        };
    }

    public void setContainer(int containerId)
    {
        // Reuses item 1 when present, else creates it, then sets the ID and forces SI_TOTAL to 1,
        // so after this call the list counts exactly one container.
        PropertyBag containers = list(SI_CONFIGURED_CONTAINERS);
        PropertyBag container = containers.getPropertyBag(1);
        if (container == null)
            container = containers.addItem(1, null, Property.CONTAINER).getPropertyBag();
        container.setProperty(PropertyIDs.SI_ID, containerId);
        containers.setProperty(PropertyIDs.SI_TOTAL, 1);
    }

    /** The destinations of the server: the entries of SI_DESTINATIONS, by their SI_PROGID. */
    public IServerDestinations getServerDestinations()
    {
        final PropertyBag destinations = list(SI_DESTINATIONS);
        return new IServerDestinations()
        {
            public Set getDestinationProgIDs()
            {
                Set ids = new LinkedHashSet();
                for (int i = 1; i <= destinations.getInt(PropertyIDs.SI_TOTAL); i++)
                    ids.add(destinations.getPropertyBag(i).getString(PropertyIDs.SI_PROGID));
                return ids;
            }

            public Object getServerDestination(String progID)
            {
                // Hands back the matching entry's own PropertyBag, not a wrapper, or null when no
                // SI_PROGID matches; progID must be non-null.
                for (int i = 1; i <= destinations.getInt(PropertyIDs.SI_TOTAL); i++)
                    if (progID.equals(destinations.getPropertyBag(i).getString(PropertyIDs.SI_PROGID)))
                        return destinations.getPropertyBag(i);
                return null;
            }
        };
    }

    public ServerState getState()
    {
        // With SI_SERVER_STATE present its integer maps through valueOf, so an unknown number
        // gives null; without it, alive means RUNNING and not alive STOPPED.
        Property state = bag().getItem(SI_SERVER_STATE);
        return state != null ? ServerState.valueOf(state.getInt()) : isAlive() ? ServerState.RUNNING : ServerState.STOPPED;
    }

    public boolean isAlive()
    {
        // This flag also drives the fallbacks of both state getters.
        return bag().getBoolean(PropertyIDs.SI_SERVER_IS_ALIVE);
    }

    public boolean isDisabled()
    {
        return bag().getBoolean(PropertyIDs.SI_DISABLED);
    }

    public void setDisabled(boolean disabled)
    {
        bag().setProperty(PropertyIDs.SI_DISABLED, disabled);
    }

    public ExpectedRunState getExpectedRunState()
    {
        Property state = bag().getItem(PropertyIDs.SI_EXPECTED_RUN_STATE);
        // Same fallback as getState: a stored 4 gives RECYCLE; with no stored value an alive
        // server reports RUNNING.
        return state != null ? ExpectedRunState.valueOf(state.getInt())
                : isAlive() ? ExpectedRunState.RUNNING : ExpectedRunState.STOPPED;
    }

    public void setExpectedRunState(ExpectedRunState state)
    {
        // Stores the constant's integer; state must be non-null because value() is called on it.
        bag().setProperty(PropertyIDs.SI_EXPECTED_RUN_STATE, state.value());
    }

    public void setAutoBoot(boolean autoBoot)
    {
        bag().setProperty(SI_AUTOBOOT, autoBoot);
    }

    public String getFriendlyName()
    {
        return bag().getString(PropertyIDs.SI_FRIENDLY_NAME);
    }

    public void setFriendlyName(String name)
    {
        bag().setProperty(PropertyIDs.SI_FRIENDLY_NAME, name);
    }

    public int getPID()
    {
        return bag().getInt(PropertyIDs.SI_PID);
    }

    public String getSIAHostname()
    {
        return bag().getString(SI_SIA_HOSTNAME);
    }

    public String getServerIOR()
    {
        return bag().getString(PropertyIDs.SI_SERVER_IOR);
    }

    public int getCommunicationProtocol()
    {
        return bag().getInt(SI_COMMUNICATION_PROTOCOL);
    }

    public boolean getRequiresRestart()
    {
        return bag().getBoolean(PropertyIDs.SI_REQUIRES_RESTART);
    }
}
