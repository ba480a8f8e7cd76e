package com.torvevia.corba.generic.container.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.torvevia.corba.generic.container.CTPlugin.BlobInfoHolder;
import com.torvevia.corba.generic.container.CTPlugin.BlobProperty;
import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.extensions.Monitoring.MonitoringExtension;
import com.torvevia.generic.container.server.ContainerServer;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Work session proxies of a remote container server, serialized and rebuilt. */
class GenericContainerProxyTest {

    @Test
    void serializedSessionProxyReachesTheSameWorkSession() throws Exception {
        ContainerServer server = ContainerServer.register("proxytest.webi", ContainerServer.KIND_WEBI, null);
        IGenericContainerProxy proxy = GenericContainerProxyFactory.getRemoteProxy((ISecuritySession) null);
        WorkSessionSpec spec = new WorkSessionSpec();
        spec.setServerName("proxytest.webi");
        spec.setContainerPluginType("WebiPlugin");
        spec.setWorkEntityType("WebiPlugin.WebiDocument");
        spec.setServerGroups(Arrays.asList(3, 1));
        IWorkSessionProxy session = (IWorkSessionProxy) proxy.getEntityProxy(spec, CTSessionOperations.class);
        assertEquals(3, spec.getSelectedServerGroup());

        UTF8StringHolder blobId = new UTF8StringHolder();
        ((CTSessionOperations) session).uploadBlob(new byte[0], new byte[0], new byte[] { 1, 2 },
                new BlobProperty("a/b".getBytes(), 2), true, new IntHolder(0), blobId, new UTF8StringHolder());

        String serialized = proxy.getSerializedSessionProxy(session);
        IWorkSessionProxy again = proxy.getSessionProxy(serialized);
        assertEquals(session.getWorkSessionId(), again.getWorkSessionId());
        BlobInfoHolder info = new BlobInfoHolder();
        ((CTSessionOperations) again).getBlobInfos(new byte[0], new byte[0], blobId.value, info,
                new UTF8StringHolder());
        assertEquals(2, info.value.blobSize);

        again.dispose();
        assertFalse(server.hasSession(session.getWorkSessionId()));
        assertThrows(OCAFrameworkException.class, () -> proxy.getSessionProxy(serialized));
    }

    @Test
    void monitoringExtensionIsReachedOnAPjsServerOnly() throws Exception {
        ContainerServer.register("proxytest.pjs", ContainerServer.KIND_PJS, Arrays.asList("DSLBridge"));
        IGenericContainerProxy proxy = GenericContainerProxyFactory.getRemoteProxy((ISecuritySession) null);
        MonitoringExtensionServiceSpec spec = new MonitoringExtensionServiceSpec();
        MonitoringExtension extension = proxy.getMonitoringExtensionServiceProxy(spec).getServiceObject();
        assertEquals(ContainerServer.KIND_PJS, ContainerServer.lookup(spec.getServerName()).getKind());
        assertEquals(0, extension.getLifeCycleResourceInfoList().length);

        spec.setServerName("proxytest.webi2");
        ContainerServer.register("proxytest.webi2", ContainerServer.KIND_WEBI, null);
        assertThrows(GenericContainerException.class, () -> proxy.getMonitoringExtensionServiceProxy(spec));
    }
}
