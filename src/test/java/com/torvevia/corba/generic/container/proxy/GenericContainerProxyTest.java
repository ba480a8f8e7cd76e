/*
 * Tests the remote container proxy against servers registered by name through static
 * ContainerServer calls, so each test uses its own names. A WorkSessionSpec says which server and
 * plugin a work session should use. getEntityProxy returns an object that is cast both to
 * IWorkSessionProxy and to CTSessionOperations. One test turns that proxy into a string and
 * rebuilds it. Another gets the monitoring extension only from a KIND_PJS server. A third stops
 * the session's server and expects the session to move to another server, with its state replayed
 * through an IStateContext.
 */
package com.torvevia.corba.generic.container.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.torvevia.corba.generic.container.CTPlugin.BlobInfoHolder;
import com.torvevia.corba.generic.container.CTPlugin.BlobProperty;
import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.CTTypes.UTF8StringHolder;
import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.extensions.Monitoring.MonitoringExtension;
import com.torvevia.generic.container.server.ContainerServer;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/** Work session proxies of a remote container server, serialized and rebuilt. */
class GenericContainerProxyTest {

    @Test
    void serializedSessionProxyReachesTheSameWorkSession() throws Exception {
        // The third argument is null here, while the PJS test passes a list of hosted service
        // names.
        ContainerServer server = ContainerServer.register("proxytest.webi", ContainerServer.KIND_WEBI, null);
        // The cast fixes the parameter type of the null argument.
        IGenericContainerProxy proxy = GenericContainerProxyFactory.getRemoteProxy((ISecuritySession) null);
        WorkSessionSpec spec = new WorkSessionSpec();
        spec.setServerName("proxytest.webi");
        spec.setContainerPluginType("WebiPlugin");
        spec.setWorkEntityType("WebiPlugin.WebiDocument");
        // The groups are given in the order 3 then 1, and the assertion below expects the first of
        // them, 3, to be the group selected once the proxy exists.
        spec.setServerGroups(Arrays.asList(3, 1));
        // The one returned object is cast both to IWorkSessionProxy and, for blob calls, to
        // CTSessionOperations.
        IWorkSessionProxy session = (IWorkSessionProxy) proxy.getEntityProxy(spec, CTSessionOperations.class);
        assertEquals(3, spec.getSelectedServerGroup());

        // uploadBlob fills blobId with the server's id for the blob. The 2-byte content and the
        // size 2 in its BlobProperty are what the rebuilt proxy must later read back as blobSize.
        UTF8StringHolder blobId = new UTF8StringHolder();
        ((CTSessionOperations) session).uploadBlob(new byte[0], new byte[0], new byte[] { 1, 2 },
                new BlobProperty("a/b".getBytes(), 2), true, new IntHolder(0), blobId, new UTF8StringHolder());

        // Only this string reaches getSessionProxy. The rebuilt proxy must report the same work
        // session id and must see the blob uploaded through the first proxy.
        String serialized = proxy.getSerializedSessionProxy(session);
        IWorkSessionProxy again = proxy.getSessionProxy(serialized);
        assertEquals(session.getWorkSessionId(), again.getWorkSessionId());
        BlobInfoHolder info = new BlobInfoHolder();
        ((CTSessionOperations) again).getBlobInfos(new byte[0], new byte[0], blobId.value, info,
                new UTF8StringHolder());
        assertEquals(2, info.value.blobSize);

        // Disposing through the rebuilt proxy ends the session on the server. After that
        // hasSession is false, and the same string can no longer be turned into a proxy.
        again.dispose();
        assertFalse(server.hasSession(session.getWorkSessionId()));
        assertThrows(OCAFrameworkException.class, () -> proxy.getSessionProxy(serialized));
    }

    @Test
    void monitoringExtensionIsReachedOnAPjsServerOnly() throws Exception {
        // This PJS server is registered with one hosted service name, unlike the Webi servers,
        // which pass null.
        ContainerServer.register("proxytest.pjs", ContainerServer.KIND_PJS, Arrays.asList("DSLBridge"));
        IGenericContainerProxy proxy = GenericContainerProxyFactory.getRemoteProxy((ISecuritySession) null);
        // The spec starts with no server name. After getMonitoringExtensionServiceProxy it holds
        // the name of the server chosen, which the next assertion looks up to check its kind.
        MonitoringExtensionServiceSpec spec = new MonitoringExtensionServiceSpec();
        MonitoringExtension extension = proxy.getMonitoringExtensionServiceProxy(spec).getServiceObject();
        assertEquals(ContainerServer.KIND_PJS, ContainerServer.lookup(spec.getServerName()).getKind());
        // The freshly registered server has no life cycle resources to list.
        assertEquals(0, extension.getLifeCycleResourceInfoList().length);

        // The name is set before the server is registered, but the lookup only happens when the
        // proxy is asked for. Naming a Webi server must fail with GenericContainerException.
        spec.setServerName("proxytest.webi2");
        ContainerServer.register("proxytest.webi2", ContainerServer.KIND_WEBI, null);
        assertThrows(GenericContainerException.class, () -> proxy.getMonitoringExtensionServiceProxy(spec));
    }

    /** Keeps one blob's content and uploads it again on a new work session. */
    static final class BlobState implements IStateContext {
        /**
         * Backs the IStateContext properties. upload keeps the text under "content" and the
         * server's id under "blobId", so each new upload replaces the id.
         */
        private final HashMap<String, Object> _properties = new HashMap<String, Object>();

        /**
         * The blob size is taken from aContent.length(), so "abc" gives 3, the size the failover
         * test expects on the new server.
         */
        void upload(CTSessionOperations aSession, String aContent) {
            UTF8StringHolder blobId = new UTF8StringHolder();
            aSession.uploadBlob(new byte[0], new byte[0], aContent.getBytes(), new BlobProperty("a/b".getBytes(),
                    aContent.length()), true, new IntHolder(0), blobId, new UTF8StringHolder());
            setProperty("content", aContent);
            setProperty("blobId", blobId.value);
        }

        public void setProperty(String aName, Object someData) {
            _properties.put(aName, someData);
        }

        public Object getProperty(String aName) {
            return _properties.get(aName);
        }

        /**
         * Returns the live map itself, not a copy.
         */
        public HashMap getPropertyMap() {
            return _properties;
        }

        /**
         * Given the service of a new session, this uploads the kept content again. That also
         * overwrites "blobId" with the id on the new server.
         */
        public void recoverState(Object aTargetService) {
            upload((CTSessionOperations) aTargetService, (String) getProperty("content"));
        }

        /**
         * State context events are ignored.
         */
        public void onStateContextChanged(StateContextEvent anEvent) {
        }
    }

    @Test
    void lostSessionFailsOverToARunningServerWithItsStateRecovered() throws Exception {
        // The first server is kept so it can be stopped later. The second is only registered, so
        // that a running Webi server is there to take over.
        ContainerServer first = ContainerServer.register("proxytest.failover1", ContainerServer.KIND_WEBI, null);
        ContainerServer.register("proxytest.failover2", ContainerServer.KIND_WEBI, null);
        IGenericContainerProxy proxy = GenericContainerProxyFactory.getRemoteProxy((ISecuritySession) null);
        WorkSessionSpec spec = new WorkSessionSpec();
        spec.setServerName("proxytest.failover1");
        spec.setContainerPluginType("WebiPlugin");
        spec.setWorkEntityType("WebiPlugin.WebiDocument");
        // The state context set on the spec is what recovery replays after the failover.
        spec.getFailoverPolicy().setFailoverEnabled(true);
        spec.getFailoverPolicy().setRecoveryEnabled(true);
        BlobState state = new BlobState();
        spec.setStateContext(state);
        IWorkSessionProxy session = (IWorkSessionProxy) proxy.getEntityProxy(spec, CTSessionOperations.class);
        CTSessionOperations operations = (CTSessionOperations) session;
        // The upload goes through the state, so the content "abc" is kept for replay.
        state.upload(operations, "abc");

        // Once this server is stopped, the next call on the proxy has to move to the other
        // registered server.
        first.stop();
        // the first call fails over; the state context knows the id of the blob uploaded again
        operations.getResourceList(new byte[0], new byte[0], new UTF8StringHolder(), new UTF8StringHolder());
        // The blob id is read from the state after the failover, so it is the id of the upload
        // replayed on the new server. The size 3 confirms the content came along.
        BlobInfoHolder info = new BlobInfoHolder();
        operations.getBlobInfos(new byte[0], new byte[0], (byte[]) state.getProperty("blobId"), info,
                new UTF8StringHolder());
        assertEquals(3, info.value.blobSize);
        // The failover wrote the new server's name into the same spec.
        assertNotEquals("proxytest.failover1", spec.getServerName());
        assertEquals(ContainerServer.KIND_WEBI, ContainerServer.lookup(spec.getServerName()).getKind());

        // without failover a lost session fails with the ORB's exception, not an undeclared one
        spec.getFailoverPolicy().setFailoverEnabled(false);
        // Removing the server-side work session object, rather than stopping a server, leaves the
        // proxy pointing at a session that no longer exists.
        session.getWorkSessionObject().remove();
        assertThrows(OBJECT_NOT_EXIST.class, () -> operations.getBlobInfos(new byte[0], new byte[0],
                new byte[0], new BlobInfoHolder(), new UTF8StringHolder()));
    }
}
