// Part of the in-memory stand-in for the webi and pjs generic container servers: the monitoring extension servant.
package com.torvevia.generic.container.server;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfo;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptor;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException;
import com.torvevia.extensions.Monitoring.MonitoringExtensionPOA;
import com.torvevia.extensions.Monitoring.PJSServiceActivityInfo;
import com.torvevia.extensions.Monitoring.PJSServiceActivityProperty;
import com.torvevia.extensions.Monitoring.PJSServiceProfilingClassInfo;
import com.torvevia.extensions.Monitoring.PJSServiceProfilingMethodInfo;
import com.torvevia.extensions.Monitoring.PJSServiceProfilingServiceInfo;
import com.torvevia.extensions.Monitoring.ResourceContextDependency;
import com.torvevia.extensions.Monitoring.ResourceContextInfo;
import com.torvevia.extensions.Monitoring.ResourceInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the in-memory generic container server stand-in: the MonitoringExtension servant of a
 * pjs server, answered from the container's hosted services, the resources its clients opened,
 * the calls in progress and the profiling of the service calls.
 */
public final class MonitoringExtensionServant extends MonitoringExtensionPOA {

    private final ContainerServer _server;
    private boolean _removed = false;

    public MonitoringExtensionServant(ContainerServer server) {
        _server = server;
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private synchronized void ensureActive() throws ExtensionMgmtException {
        if (_removed || !_server._running) {
            throw new ExtensionMgmtException("the monitoring extension of " + _server.getName() + " is "
                    + (_removed ? "removed" : "stopped"));
        }
    }

    public ExtensionDescriptor getDescriptor() throws ExtensionMgmtException {
        ensureActive();
        return new ExtensionDescriptor(utf8("MonitoringExtension"), utf8(ContainerServer.ADMIN_VERSION));
    }

    public synchronized void remove() throws ExtensionMgmtException {
        ensureActive();
        _removed = true;
    }

    public boolean pingExtensions(ExtensionClientInfo[] clients) throws ExtensionMgmtException {
        ensureActive();
        return true;
    }

    public ResourceInfo[] getLifeCycleResourceInfoList() throws ExtensionMgmtException {
        ensureActive();
        synchronized (_server) {
            List<ResourceInfo> result = new ArrayList<ResourceInfo>();
            for (Map.Entry<String, List<ContainerServer.ResourceContext>> resource : _server._resources.entrySet()) {
                ResourceContextInfo[] contexts = new ResourceContextInfo[resource.getValue().size()];
                for (int i = 0; i < contexts.length; i++) {
                    ContainerServer.ResourceContext context = resource.getValue().get(i);
                    ResourceContextDependency dependency = new ResourceContextDependency();
                    dependency.id = utf8(context.sessionId);
                    dependency.type = utf8(context.entityType);
                    contexts[i] = new ResourceContextInfo();
                    contexts[i].clientId = utf8(context.clientId);
                    contexts[i].sessionId = utf8(context.sessionId);
                    contexts[i].timeStamp = context.timeStamp;
                    contexts[i].dependencyList = new ResourceContextDependency[] { dependency };
                }
                ResourceInfo info = new ResourceInfo();
                info.resourceName = utf8(resource.getKey());
                info.contextList = contexts;
                info.isCleanupActionSupported = false;
                info.isSwapActionSupported = false;
                result.add(info);
            }
            return result.toArray(new ResourceInfo[0]);
        }
    }

    public PJSServiceProfilingServiceInfo[] getServiceProfilingInfoList() throws ExtensionMgmtException {
        ensureActive();
        List<PJSServiceProfilingServiceInfo> result = new ArrayList<PJSServiceProfilingServiceInfo>();
        for (String service : _server.getHostedServices()) {
            Profiler.Node serviceNode = _server._profiler.getPackage(service);
            if (serviceNode == null) {
                continue;
            }
            List<Profiler.Node> classNodes = serviceNode.childList();
            PJSServiceProfilingClassInfo[] classes = new PJSServiceProfilingClassInfo[classNodes.size()];
            for (int i = 0; i < classes.length; i++) {
                List<Profiler.Node> methodNodes = classNodes.get(i).childList();
                classes[i] = new PJSServiceProfilingClassInfo();
                classes[i].name = classNodes.get(i).name;
                classes[i].methodInfoList = new PJSServiceProfilingMethodInfo[methodNodes.size()];
                for (int j = 0; j < methodNodes.size(); j++) {
                    Profiler.Node method = methodNodes.get(j);
                    PJSServiceProfilingMethodInfo info = new PJSServiceProfilingMethodInfo();
                    info.name = method.name;
                    info.count = method.count;
                    info.minTime = method.minTime;
                    info.maxTime = method.maxTime;
                    info.avgTime = method.averageTime();
                    info.cumulTime = method.cumulativeTime;
                    classes[i].methodInfoList[j] = info;
                }
            }
            PJSServiceProfilingServiceInfo info = new PJSServiceProfilingServiceInfo();
            info.name = service;
            info.classInfoList = classes;
            result.add(info);
        }
        return result.toArray(new PJSServiceProfilingServiceInfo[0]);
    }

    public void clearServiceProfilingInfoList() throws ExtensionMgmtException {
        ensureActive();
        _server._profiler.reset();
    }

    public double[] getElapsedTimeHistory(String path) throws ExtensionMgmtException {
        ensureActive();
        return _server._profiler.getHistory(path);
    }

    public PJSServiceActivityInfo[] getCurrentActivityInfoList() throws ExtensionMgmtException {
        ensureActive();
        List<String> services = _server.getHostedServices();
        synchronized (_server) {
            List<PJSServiceActivityInfo> result = new ArrayList<PJSServiceActivityInfo>();
            for (ContainerServer.Activity activity : _server._activities.values()) {
                if (!services.contains(activity.pluginType)) {
                    continue;
                }
                PJSServiceActivityProperty[] properties = new PJSServiceActivityProperty[activity.properties.size()];
                int i = 0;
                for (Map.Entry<String, String> entry : activity.properties.entrySet()) {
                    properties[i] = new PJSServiceActivityProperty();
                    properties[i].name = utf8(entry.getKey());
                    properties[i].value = utf8(entry.getValue());
                    i++;
                }
                result.add(new PJSServiceActivityInfo(activity.id, activity.pluginType, activity.className,
                        activity.methodName, System.currentTimeMillis() - activity.start, properties));
            }
            return result.toArray(new PJSServiceActivityInfo[0]);
        }
    }
}
