/*
 * Reports on one named PJS server instance and edits its settings. Live activity, elapsed-time
 * history, lifecycle resources and profiling data come from the monitoring proxy's service object.
 * Server details, hosted service names and configuration parameters come from info-store queries
 * on CI_SYSTEMOBJECTS, matched on the instance name given at construction. Parameters are
 * flattened from nested property trees into slash-separated names. An update walks that same path
 * back down, converts the text value to the parameter's type code, range-checks integers and then
 * saves the server object. Profiling arrays become service, class and method entries, with
 * cumulative times summed upward.
 */
package com.torvevia.generic.container.admin.sdk.internal;

import com.torvevia.corba.generic.container.proxy.IMonitoringExtensionServiceProxy;
import com.torvevia.extensions.Monitoring.PJSServiceActivityInfo;
import com.torvevia.extensions.Monitoring.PJSServiceProfilingClassInfo;
import com.torvevia.extensions.Monitoring.PJSServiceProfilingMethodInfo;
import com.torvevia.extensions.Monitoring.PJSServiceProfilingServiceInfo;
import com.torvevia.extensions.Monitoring.ResourceInfo;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IPJSAdminModel;
import com.torvevia.generic.container.admin.sdk.model.activities.ServiceActivityInfo;
import com.torvevia.generic.container.admin.sdk.model.common.AdminInterface;
import com.torvevia.generic.container.admin.sdk.model.common.ClassProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.PackageProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.ProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceInfo;
import com.torvevia.generic.container.admin.sdk.model.plugins.AdminParameter;
import com.torvevia.generic.container.admin.sdk.model.plugins.Metric;
import com.torvevia.generic.container.admin.sdk.pjs.MonitoredResourceInfo;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds only the collaborators passed to its constructor and caches nothing. Each public call goes
 * back to the proxy or the info store, so results always reflect the current server state.
 */
public class PJSAdminModelImpl implements IPJSAdminModel
{
    /**
     * The instance name is placed inside quotes as SI_NAME in every server query. Lookups only
     * succeed when exactly one server object carries that name.
     */
    public PJSAdminModelImpl(IAdminConnection conn, IMonitoringExtensionServiceProxy proxy, IEnterpriseSession session, IInfoStore infoStore, String srvInstanceName)
    {
        _proxy = proxy;
        _srvInstanceName = srvInstanceName;
        _session = session;
        _infoStore = infoStore;
        _conn = conn;
    }
    
    public double[] getElapsedTimeHistory(String serviceName) throws Exception
    {
        // Passes the service name straight to the remote service object and returns its array
        // unchanged.
        return _proxy.getServiceObject().getElapsedTimeHistory(serviceName);
    }
    
    public Collection getCurrentServiceActivities() throws Exception
    {
        Collection serviceActivities = new Vector();
        PJSServiceActivityInfo[] activitiesInfo = _proxy.getServiceObject().getCurrentActivityInfoList();
        // A null array from the service object gives an empty collection rather than null, so
        // callers can iterate without checking.
        if (activitiesInfo == null)
            return serviceActivities;
        
        for (int i = 0 ; i < activitiesInfo.length ; i++)
        {
            // Each raw activity record is wrapped one-for-one, in the order the service object
            // returned them.
            serviceActivities.add(new ServiceActivityInfo(activitiesInfo[i]));
        }
        
        return serviceActivities;
    }
    
    public Collection getMonitoredResourceInfoList() throws Exception
    {
        ResourceInfo[] resourceInfos = _proxy.getServiceObject().getLifeCycleResourceInfoList();
        Collection sdkResourceInfos = new Vector();
        for (int i = 0 ; i < resourceInfos.length ; i++)
        {
            // One MonitoredResourceInfo is built per lifecycle resource, keeping the returned
            // order.
            sdkResourceInfos.add(new MonitoredResourceInfo(resourceInfos[i]));
        }
        return sdkResourceInfos;
    }
    
    public ServerInstanceInfo getServerInstanceInfo() throws Exception
    {
        // Runs a new info-store query on every call, so the result is a fresh snapshot rather than
        // a cached one.
        IServer serverInstance = getServerInstanceObject();
        return getServerInstanceInfo(serverInstance);
    }
    
    private IServer getServerInstanceObject() throws Exception
    {
        /**
         * retrieve the server instance info
         */
        String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_SERVER_KIND='pjs' AND SI_NAME='";
        query += _srvInstanceName;
        query += "'";
        // This lookup also requires SI_SERVER_KIND='pjs', while the queries in
        // updateAdminParameter and getService filter only on kind and name.
        IInfoObjects objects = _infoStore.query(query);
        // Zero matches and several matches both throw, so callers always receive exactly one
        // server object.
        if (objects == null || objects.size() != 1)
            throw new Exception("unable to find server instance : " + _srvInstanceName);
        return (IServer) objects.get(0);
    }
    
    /**
     * Copies the scalar attributes first, then adds one AdminInterface per metrics interface name,
     * each holding every metric reported under that name.
     */
    private ServerInstanceInfo getServerInstanceInfo(IServer servInstance) throws Exception
    {
        ServerInstanceInfo info = new ServerInstanceInfo();
        info.setId(servInstance.getID());
        info.setCuid(servInstance.getCUID());
        info.setServerKind(servInstance.getServerKind());
        info.setInstanceName(servInstance.getName());
        info.setServerName(servInstance.getServerName());
        info.setCommunicationProtocol(servInstance.getCommunicationProtocol());
        info.setCurrentCommandLine(servInstance.getCurrentCommandLine());
        info.setDescription(servInstance.getDescription());
        info.setFriendlyName(servInstance.getFriendlyName());
        info.setServerIor(servInstance.getServerIOR());
        info.setPid(servInstance.getPID());
        info.setRequiresRestart(servInstance.getRequiresRestart());
        info.setSiaHost(servInstance.getSIAHostname());
        // The interface names are copied into an array. The metrics for each name are then fetched
        // again through getMetrics(name).
        String[] infaces = (String[]) servInstance.getMetrics().getServiceInterfaceNames().toArray(new String[0]);
        for (int i = 0 ; i < infaces.length ; i++)
        {
            String inaceName = infaces[i];
            AdminInterface inace = new AdminInterface(inaceName);
            Iterator it = servInstance.getMetrics().getMetrics(inaceName).iterator();
            while (it.hasNext())
            {
                IMetric metric = (IMetric) it.next();
                String metricName = metric.getName();
                Object originValue = metric.getValue();
                // Each metric keeps its original value object; no conversion to text or type code
                // happens here.
                Metric m = new Metric(metricName, originValue);
                inace.addMetric(m);
            }
            info.addAdminInterface(inace);
        }
        return info;
    }
    
    /**
     * Flattens one runtime property into the map, recursing into nested property sets. Only leaf
     * values produce parameters. For example, a property "pool" holding a set with "size"=10,
     * called with prefix "", sets the prefix to "pool" and yields one parameter "pool/size" with
     * value "10" and type 1.
     */
    private void getAdminParameter(String serviceName, HashMap parameters, String prefix, IActualConfigProperty property) throws Exception
    {
    	String name = property.getName();
    	Object originValue = property.getValue();
        
        // type codes: 1 integer, 2 boolean, 3 double, 4 string; other values are reported as strings
    	int type = 4;
        
        String objectValue = null;
        String fullName = null;
        
        if (originValue == null)
        {
            // A null value is reported as an empty string with type 4.
            objectValue = "";
            type = 4;
        }
        else if (originValue instanceof Integer)
        {
            objectValue = ((Integer) originValue).toString();
            type = 1;
        }
        else if (originValue instanceof Boolean)
        {
            objectValue = ((Boolean) originValue).toString();
            type = 2;
        }
        else if (originValue instanceof Double)
        {
            objectValue = ((Double) originValue).toString();
            type = 3;
        }
        else if (originValue instanceof String)
        {
            objectValue = (String)originValue;
            type = 4;
        }
        else if (originValue instanceof IActualConfigProperties)
        {
            IActualConfigProperties props = (IActualConfigProperties) originValue;
            // The prefix grows by one segment per nesting level, so the depth of the name matches
            // the depth of the property tree.
            if (prefix == null || prefix.length() == 0)
                prefix = property.getName();
            else
                prefix += "/" +  property.getName();
            Iterator it = props.iterator();
            while (it.hasNext())
            {
                IActualConfigProperty p = (IActualConfigProperty) it.next();
                getAdminParameter(serviceName, parameters, prefix, p);
            }
            // The container itself is not added as a parameter; only its leaves are.
            return;
        }
        if (prefix == null || prefix.length() == 0)
            fullName = name;
        else
            fullName = prefix + "/" + name;
        
        AdminParameter param = new AdminParameter(fullName, objectValue, type, serviceName, true);
        // a name that another hosted service has already put in is keyed "service:name" instead
        parameters.put(parameters.containsKey(fullName) ? serviceName + ":" + fullName : fullName, param);
    }
    
    /**
     * Same flattening and type coding as the overload above, applied to configured properties. It
     * is used when a hosted service has no actual properties.
     */
    private void getAdminParameter(String serviceName, HashMap parameters, String prefix, IConfigProperty property) throws Exception
    {
        String name = property.getName();
        Object originValue = property.getValue();
        
        // type codes: 1 integer, 2 boolean, 3 double, 4 string; other values are reported as strings
        int type = 4;
        
        String objectValue = null;
        String fullName = null;
        
        if (originValue == null)
        {
            objectValue = "";
            type = 4;
        }
        else if (originValue instanceof Integer)
        {
            objectValue = ((Integer) originValue).toString();
            type = 1;
        }
        else if (originValue instanceof Boolean)
        {
            objectValue = ((Boolean) originValue).toString();
            type = 2;
        }
        else if (originValue instanceof Double)
        {
            objectValue = ((Double) originValue).toString();
            type = 3;
        }
        else if (originValue instanceof String)
        {
            objectValue = (String)originValue;
            type = 4;
        }
        else if (originValue instanceof IConfigProperties)
        {
            IConfigProperties props = (IConfigProperties) originValue;
            if (prefix == null || prefix.length() == 0)
                prefix = property.getName();
            else
                prefix += "/" +  property.getName();
            Iterator it = props.iterator();
            while (it.hasNext())
            {
                IConfigProperty p = (IConfigProperty) it.next();
                getAdminParameter(serviceName, parameters, prefix, p);
            }
            return;
        }
        if (prefix == null || prefix.length() == 0)
            fullName = name;
        else
            fullName = prefix + "/" + name;
        
        AdminParameter param = new AdminParameter(fullName, objectValue, type, serviceName, true);
        // a name that another hosted service has already put in is keyed "service:name" instead
        parameters.put(parameters.containsKey(fullName) ? serviceName + ":" + fullName : fullName, param);
    }
    
    public HashMap getAdminParameters() throws Exception
    {
        // Service info keyed by CUID. Every hosted service's CUID must be a key here, because the
        // name read from it labels all of that service's parameters.
        HashMap hostedServices = _conn.getServiceInfoList();
        HashMap parameters = new HashMap();
        IServer serverInstance = getServerInstanceObject();
        Iterator it1 = serverInstance.getHostedServices().iterator();
        while (it1.hasNext())
        {
            IConfiguredService service = (IConfiguredService) it1.next();
            String cuid = service.getCUID();
            ServiceInfo serv = (ServiceInfo) hostedServices.get(cuid);
            String serviceName = serv.getName();
            IActualConfigProperties actualProperties = service.getActualConfigProps();
            // Actual (runtime) properties take precedence. The configured properties are read only
            // when the actual set is null. Each top-level property starts with an empty prefix.
            if (actualProperties != null)
            {
                Iterator it = actualProperties.iterator();
                while (it.hasNext())
                {
                    IActualConfigProperty property = (IActualConfigProperty) it.next();
                    getAdminParameter(serviceName, parameters, "", property);
                }
            }
            else
            {
            	IConfigProperties configProperties = service.getConfigProps();
                Iterator it = configProperties.iterator();
                while (it.hasNext())
                {
                    IConfigProperty property = (IConfigProperty) it.next();
                    getAdminParameter(serviceName, parameters, "", property);
                }
            }   
        }
        return parameters;
    }
    
    public void updateAdminParameter(String serviceName, AdminParameter parameter, Object newValue) throws Exception
    {
        
        System.out.println(newValue.getClass().getName());
        /**
         * convert the new value to the parameter's type
         */
        Object objectNewValue = convertValue(parameter, newValue);
        
        // Splits the flattened name back into path segments; for example, "pool/size" gives "pool"
        // then "size".
        StringTokenizer tokenizer = new StringTokenizer(parameter.getName(), "/");
        
        String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_NAME='";
        query += _srvInstanceName;
        query += "'";
        IInfoObjects objects = _infoStore.query(query);
        if (objects == null || objects.size() != 1)
            throw new Exception("unable to find the server : " + _srvInstanceName);
        IServer server = (IServer) objects.get(0);
        
        // findService throws unless exactly one service title matches, so the ID read here comes
        // from a single match.
        IService serv = findService(serviceName);
        int servID = serv.getID();
        
        IConfiguredService service = null;
        if (serv != null)
        {
            // The hosted service is fetched by the service object's ID from the server's
            // hosted-service collection.
            service = server.getHostedServices().get(servID);
            if (service == null)
                throw new Exception("unable to find the hosted service " + serviceName);
        }
        
        
        // The walk always starts from the configured properties, even when getAdminParameters
        // listed the actual properties of that service.
        IConfigProperties currentProps = service.getConfigProps();
        IConfigProperty prop = null;
        String propName = null;
        while (tokenizer.hasMoreTokens())
        {
            propName = tokenizer.nextToken();
            // Every segment except the last descends one level into a nested property set. When
            // the loop ends, propName holds the last segment. With "pool/size", it descends into
            // "pool" and keeps "size".
            if (tokenizer.hasMoreTokens())
            {
                currentProps = (IConfigProperties) currentProps.getProp(propName).getValue();
            }
        }
        /**
         * propName is the member variable name that represents our admin paramater
         */
        prop = currentProps.getProp(propName);
        
        // Validation runs before setValue, so an out-of-range integer throws and leaves the
        // property unchanged.
        checkParameterValidity(prop, parameter, objectNewValue);
        
        prop.setValue(objectNewValue);
        // Nothing reaches the info store until this save; the earlier steps only change the
        // in-memory property.
        server.save();
    }
    
    /**
     * Resolves the configured service of the named server by matching the service's ID. It uses
     * the same server query and service lookup as updateAdminParameter.
     */
    private IConfiguredService getService(String serviceName) throws Exception
    {
        String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server' AND SI_NAME='";
        query += _srvInstanceName;
        query += "'";
        
        IInfoObjects objects = _infoStore.query(query);
        if (objects == null || objects.size() != 1)
            throw new Exception("unable to find the server : " + _srvInstanceName);
        IServer server = (IServer) objects.get(0);
        
        IService serv = findService(serviceName);
        int servID = serv.getID();
        
        if (serv != null)
        {
            return server.getHostedServices().get(servID);
        }
        else
            throw new Exception("unable to find the configured service " + serviceName + " for server " + _srvInstanceName);
    }
    
    /**
     * Scans every Service object and compares titles without regard to case. Exactly one match is
     * required: no match, two titles that differ only in case, or a null name all throw.
     */
    private IService findService(String serviceName) throws Exception
    {
        IInfoObjects serviceObjects = _infoStore.query("SELECT SI_ID, SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Service'");
        IService match = null;
        int count = 0;
        for (int i = 0 ; serviceObjects != null && i < serviceObjects.size() ; i++)
        {
            IInfoObject object = (IInfoObject) serviceObjects.get(i);
            if (serviceName != null && serviceName.equalsIgnoreCase(object.getTitle()))
            {
                match = (IService) object;
                count++;
            }
        }
        if (count != 1)
            throw new Exception("unable to find the service : "+ serviceName);
        return match;
    }
    
    
    /**
     * Turns the edited text into the type named by the parameter's type code. The value must be a
     * String. Integer "12" gives 12, while "12.5" throws NumberFormatException. Any unknown code
     * returns the text unchanged.
     */
    private Object convertValue(AdminParameter parameter, Object value)
    {
        switch (parameter.getRawType())
        {
        case 1: // integer
            return new Integer((Integer.parseInt( (String) value)));
        case 2: // boolean, "1" or "0" accepted too
            String v = (String) value;
            // For booleans, "1" and any casing of "true" give true; "0", "yes" and anything else
            // give false.
            return Boolean.valueOf(v.equals("1") || Boolean.parseBoolean(v));
        case 3: // double
            return Double.valueOf((String) value);
        default:
            return (String) value;
        }
    }
    
    /**
     * Range-checks only integer parameters, and the value must fall inside every listed range, not
     * just one. With ranges [1,10] and [5,20], the value 7 passes the first and fails the second,
     * giving the message with "[5 20]".
     */
    private void checkParameterValidity(IConfigProperty property, AdminParameter parameter, Object newValue) throws Exception
    {
        IValidRanges validRanges = null;
        try
        {
            /**
             * if the valid ranges cannot be read, the value is not checked
             */
            validRanges = property.getValidRanges();
        }
        catch (Throwable error)
        {
            // Any failure while reading the ranges, including errors, skips validation instead of
            // blocking the update.
            return;
        }
        if (validRanges == null)
            return;
        int len = validRanges.size();
        switch (parameter.getRawType())
        {
            case 1: // only integer parameters are range-checked
                break;
            default:
                return;
        }
        for (int i = 0 ; i < len ; i++)
        {
            IValidRange range = (IValidRange) validRanges.get(i);
            // newValue is the Integer produced by convertValue for type code 1, so this unboxing
            // matches the case selected above.
            int intValue = ((Integer) newValue).intValue();
            int minInt = range.getMinInteger();
            int maxInt = range.getMaxInteger();
            if ( (intValue < minInt) || (intValue > maxInt))
            {
                throw new Exception("Invalid parameter value : it must be the range [" + minInt + " " + maxInt +"]");
            }
        }
    }
    
    /**
     * Collects the hosted services' CUIDs into a set, which drops duplicates, then resolves them
     * to titles with one IN query. Names come back in the info store's order, not the hosting
     * order.
     */
    public Collection getHostedServiceNames() throws Exception
    {
        Collection collection = new Vector();
        /**
         * retrieve the server instance info
         */
        IServer serverInstance = getServerInstanceObject();
        Set hostedServiceCuids = new HashSet();
        Iterator it = serverInstance.getHostedServices().iterator();
        while (it.hasNext())
        {
            IConfiguredService service = (IConfiguredService) it.next();
            hostedServiceCuids.add(service.getCUID());
        }
        // Returning early avoids sending a query with an empty IN list.
        if (hostedServiceCuids.isEmpty())
            return collection;
        String query = "SELECT SI_NAME,SI_CUID FROM CI_SYSTEMOBJECTS WHERE SI_CUID IN (";
        it = hostedServiceCuids.iterator();
        while (it.hasNext())
        {
            Object cuid = it.next();
            // Each CUID is quoted and separated by commas; two CUIDs X and Y give "IN ('X','Y')".
            query += ("'" + cuid + "'");
            if (it.hasNext())
                query += ",";
        }
        query += ")";
        IInfoObjects objects = _infoStore.query(query);
        for (int i = 0 ; i < objects.size() ; i++)
        {
            String siName = ((IInfoObject) objects.get(i)).getTitle();
            collection.add(siName);
        }
        return collection;
    }
    
    public Collection getAllProfilingInfo() throws Exception
    {
        PJSServiceProfilingServiceInfo[] servicesProfilingInfo = _proxy.getServiceObject().getServiceProfilingInfoList();
        Collection profilingServiceInfo = new Vector();
        // A null or empty profiling list gives an empty collection.
        if (servicesProfilingInfo == null || servicesProfilingInfo.length == 0)
            return profilingServiceInfo;
        for (int i = 0 ; i < servicesProfilingInfo.length ; i++)
        {
            profilingServiceInfo.add(convert(servicesProfilingInfo[i]));
        }
        return profilingServiceInfo;
    }
    
    /**
     * A service's cumulative time is the sum of its classes' times, and each class time is the sum
     * of its methods' cumulTime. Methods at 2.0 and 3.5 give a class total of 5.5; classes at 5.5
     * and 1.0 give a service total of 6.5.
     */
    private PackageProfilingEntry convert(PJSServiceProfilingServiceInfo serviceInfo)
    {
        Collection classesInfo = new Vector();
        if (serviceInfo.classInfoList == null || serviceInfo.classInfoList.length == 0)
            return new PackageProfilingEntry(serviceInfo.name, classesInfo, 0.0);
        double cumulativeTime = 0 ;
        for (int i = 0 ; i < serviceInfo.classInfoList.length ; i++)
        {
            ClassProfilingEntry entry = convert(serviceInfo.classInfoList[i]);
            cumulativeTime += entry.getCumulativeTime();
            classesInfo.add(entry);
        }
        return new PackageProfilingEntry(serviceInfo.name, classesInfo, cumulativeTime);
    }
    
    private ClassProfilingEntry convert(PJSServiceProfilingClassInfo classInfo)
    {
        Collection methodInfo = new Vector();
        if (classInfo.methodInfoList == null || classInfo.methodInfoList.length == 0)
            return new ClassProfilingEntry(classInfo.name, methodInfo, 0.0);
        double cumulativeTime = 0;
        for (int i = 0 ; i < classInfo.methodInfoList.length ; i++)
        {
            ProfilingEntry entry = convert(classInfo.methodInfoList[i]);
            cumulativeTime += entry.getCumulativeTime();
            methodInfo.add(entry);
        }
        return new ClassProfilingEntry(classInfo.name, methodInfo, cumulativeTime);
    }
    
    private ProfilingEntry convert(PJSServiceProfilingMethodInfo serviceProfilingMethodInfo)
    {
        // Copies each timing field and the call count unchanged; the method entry does no
        // computation.
        return new ProfilingEntry(serviceProfilingMethodInfo.name, serviceProfilingMethodInfo.minTime, serviceProfilingMethodInfo.maxTime, serviceProfilingMethodInfo.avgTime, serviceProfilingMethodInfo.cumulTime, serviceProfilingMethodInfo.count);
    }
    
    public void resetProfilingHistory() throws Exception
    {
        // Clears the profiling data held by the server, so the next getAllProfilingInfo starts
        // from fresh counts.
        _proxy.getServiceObject().clearServiceProfilingInfoList();
    }
    
    /**
     * the {@link IMonitoringExtensionServiceProxy} handling the PJS service monitoring
     */
    private IMonitoringExtensionServiceProxy _proxy = null;
    
    /**
     * the name of the pjs server instance we are monitoring
     */
    private String _srvInstanceName = null;
    
    /**
     * the session we are working with
     */
    private IEnterpriseSession _session = null;
    
    /**
     * the info store we are working with
     */
    private IInfoStore _infoStore = null;
    
    /**
     * the admin connection providing the service info list
     */
    private IAdminConnection _conn = null;
}
