/*
 * Supplies the caller's side of a CORBA server module. It sets a default client type, client
 * descriptor and persistent state mode, and binds two instance executors, one user-session
 * executor and two connectors. DocumentConnector opens a WebiDocument work session and hands out
 * its proxy as an adapter, while UserSessionConnector targets the WebiService entity and hands out
 * no adapter. InitExecutor and CloseExecutor answer with a METHODRETURN built by reply; only the
 * init reply carries a token, made of doc plus the work session id. UserSessionExecutor opens
 * WebiSession work sessions on the in-process container and closes them again by the id carried in
 * the session token.
 */
package com.torvevia.sdk.core.server.corba;

import com.torvevia.common.CdzClusterMgmt.ClusterFacadeException;
import com.torvevia.common.CdzClusterMgmt.SessionCloneSpec;
import com.torvevia.common.CdzClusterMgmt.SessionInfo;
import com.torvevia.common.CdzClusterMgmt.SessionSpec;
import com.torvevia.common.CdzClusterMgmt.SessionToken;
import com.torvevia.corba.generic.container.CTPlugin.CTSessionOperations;
import com.torvevia.corba.generic.container.proxy.GenericContainerProxyFactory;
import com.torvevia.corba.generic.container.proxy.IGenericContainerProxy;
import com.torvevia.corba.generic.container.proxy.IWorkSessionProxy;
import com.torvevia.corba.generic.container.proxy.WorkEntitySpec;
import com.torvevia.corba.generic.container.proxy.WorkServiceSpec;
import com.torvevia.corba.generic.container.proxy.WorkSessionSpec;
import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.config.AbstractConfigurator;
import com.torvevia.sdk.core.config.ModuleType;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.common.ByteArray;
import com.torvevia.sdk.core.server.common.StateMode;
import com.torvevia.sdk.core.server.common.exec.CloseInstanceExecutor;
import com.torvevia.sdk.core.server.common.exec.InitInstanceExecutor;
import com.torvevia.sdk.core.server.internal.corba.AbstractServerConnector;
import com.torvevia.sdk.core.server.internal.corba.InprocContainerHolder;
import com.torvevia.sdk.core.server.internal.corba.helper.AbstractCorbaServerModule;
import com.torvevia.sdk.core.server.internal.session.IUserSessionExecutor;

import java.nio.charset.StandardCharsets;

/**
 * The caller's part of the CORBA server (the README example): the module a client plug-in hands
 * to the core, with its connector to a document work session of the container plugin and its
 * instance and user-session executors.
 */
public class ExampleServerModule extends AbstractCorbaServerModule {

    /** Registers the module; listed in sdk.core.configurators after the core's configurators. */
    public static class Configurator extends AbstractConfigurator {
        public Configurator() {
            addModule(new ExampleServerModule(), ModuleType.GLOBAL);
        }
    }

    public ExampleServerModule() {
        // The same string, DEFAULT, is the container name that UserSessionExecutor looks up.
        super("DEFAULT");
    }

    @Override
    protected void configure() {
        setDefaultClientType("example");
        setDefaultClientDesc("WebiContainer_ClientDescriptor.xml");
        setDefaultStateMode(StateMode.PERSISTENT);
        // The init and close executors are bound as a pair. Each writes its reply into the
        // ByteArray it is given and returns 0.
        bindInstanceExecutors(InitExecutor.class, CloseExecutor.class);
        bindUserSessionExecutor(UserSessionExecutor.class);
        // The document connector gives the server context its IWorkSessionProxy adapter; the
        // user-session connector gives no adapter.
        bindConnector(DocumentConnector.class, "InstanceManagement");
        bindConnector(UserSessionConnector.class, "UserSessionManagement");
    }

    /**
     * Builds the smallest reply used here: ERRORS, an optional DOCTOKEN, PROTOCOLS and RETURNDATA.
     * When docToken is null, as in the close reply, DOCTOKEN is left out; with doc7 it reads
     * VALUE="doc7" TYPE="persistent".
     */
    static byte[] reply(String docToken) {
        return ("<METHODRETURN><ERRORS></ERRORS>" + (docToken == null ? "" : "<DOCTOKEN VALUE=\"" + docToken
                + "\" TYPE=\"persistent\"/>") + "<PROTOCOLS></PROTOCOLS><RETURNDATA></RETURNDATA></METHODRETURN>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Works on a document session of the webi plugin, through its CTSession interface. */
    public static class DocumentConnector extends AbstractServerConnector {
        private static final long serialVersionUID = 1L;

        @Override
        protected WorkEntitySpec createSpec() {
            // A session spec, so the work entity gets its own session on the container, which
            // CorbaServerTest checks with hasSession.
            WorkSessionSpec spec = new WorkSessionSpec();
            spec.setContainerPluginType("WebiPlugin");
            spec.setWorkEntityType("WebiPlugin.WebiDocument");
            return spec;
        }

        @Override
        protected Class<?> getWorkSessionProxyType() {
            return CTSessionOperations.class;
        }

        public <T> T getAdapter(Class<T> adapterType) {
            // Returns the proxy when it is an instance of the requested type, otherwise null.
            // getWorkSessionProxy is called twice, once for the test and once for the cast.
            return adapterType.isInstance(getWorkSessionProxy()) ? adapterType.cast(getWorkSessionProxy()) : null;
        }
    }

    /** Reaches the session service of the webi plugin, which holds no state of its own. */
    public static class UserSessionConnector extends AbstractServerConnector {
        private static final long serialVersionUID = 1L;

        @Override
        protected WorkEntitySpec createSpec() {
            // Uses a service spec rather than a session spec, and this connector has neither a
            // proxy type nor adapters.
            WorkServiceSpec spec = new WorkServiceSpec();
            spec.setContainerPluginType("WebiPlugin");
            spec.setWorkEntityType("WebiPlugin.WebiService");
            return spec;
        }

        @Override
        protected Class<?> getWorkSessionProxyType() {
            return null;
        }

        public <T> T getAdapter(Class<T> adapterType) {
            return null;
        }
    }

    /** Opens the document instance: its token is the work session id. */
    public static class InitExecutor implements InitInstanceExecutor {
        public int call(IServerContext srvCtx, ByteArray instanceId, byte[] plugin) {
            // The token is doc plus the work session id from the server context's proxy adapter.
            // For a session id s1, the reply holds DOCTOKEN VALUE="docs1".
            instanceId.setValue(reply("doc" + srvCtx.getAdapter(IWorkSessionProxy.class).getWorkSessionId()));
            return 0;
        }
    }

    public static class CloseExecutor implements CloseInstanceExecutor {
        public int call(IServerContext srvCtx, ByteArray instanceId, byte[] plugin) {
            // The close reply carries no DOCTOKEN.
            instanceId.setValue(reply(null));
            return 0;
        }
    }

    /**
     * User sessions of the container: one user work session each, whose serialized proxy is the
     * serialized session and whose id is the logon token.
     */
    public static class UserSessionExecutor implements IUserSessionExecutor {
        /**
         * Looks up the DEFAULT container's in-process proxy on each call; no reference is kept
         * between calls.
         */
        private static IGenericContainerProxy container() {
            return GenericContainerProxyFactory.getInprocProxy(
                    Core.create(InprocContainerHolder.class).getContainer("DEFAULT"));
        }

        /**
         * Opens a WebiSession work session. Its serialized proxy becomes serSession, and its id,
         * as UTF-8 bytes, becomes the default token, which closeSession later decodes to find the
         * session again.
         */
        private static SessionInfo open(byte[] configName) throws ClusterFacadeException {
            try {
                WorkSessionSpec spec = new WorkSessionSpec();
                spec.setContainerPluginType("WebiPlugin");
                spec.setWorkEntityType("WebiPlugin.WebiSession");
                IWorkSessionProxy session = container().getSessionProxy(spec);
                SessionInfo info = new SessionInfo();
                info.configName = configName;
                info.serSession = container().getSerializedSessionProxy(session).getBytes(StandardCharsets.UTF_8);
                info.defaultToken = session.getWorkSessionId().getBytes(StandardCharsets.UTF_8);
                return info;
            } catch (Exception e) {
                // Any failure, checked or unchecked, is rethrown as ClusterFacadeException
                // carrying only the original message.
                throw new ClusterFacadeException(e.getMessage());
            }
        }

        public SessionInfo openSession(IServerContext srvCtx, SessionSpec spec) throws ClusterFacadeException {
            return open(spec.configName);
        }

        public SessionInfo cloneSession(IServerContext srvCtx, SessionCloneSpec spec) throws ClusterFacadeException {
            // A clone opens a new session with an empty config name; nothing is taken from the
            // clone spec.
            return open(new byte[0]);
        }

        public void closeSession(IServerContext srvCtx, SessionToken token) throws ClusterFacadeException {
            try {
                // Decodes the token bytes back into the work session id and disposes of that
                // session.
                container().getSessionProxy(new String(token.sessToken, StandardCharsets.UTF_8)).dispose();
            } catch (Exception e) {
                throw new ClusterFacadeException(e.getMessage());
            }
        }
    }
}
