/*
 * Gives Guice modules helpers that register server settings and implementations under @Named keys
 * built from a per-module prefix. Each helper calls bind, so a subclass must call the helpers from
 * its configure() method. The prefix defaults to the subclass's simple name, which keeps the
 * bindings of two modules apart when each module has its own name. Settings and executors use
 * either the bare prefix or "prefix:SUFFIX" as their key.
 */
package com.torvevia.sdk.core.server.internal.corba.helper;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.internal.CoreConstant;
import com.torvevia.sdk.core.server.common.StateMode;
import com.torvevia.sdk.core.server.common.exec.CloseInstanceExecutor;
import com.torvevia.sdk.core.server.common.exec.InitInstanceExecutor;
import com.torvevia.sdk.core.server.internal.corba.IServerConnector;
import com.torvevia.sdk.core.server.internal.session.IUserSessionExecutor;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

public abstract class AbstractCorbaServerModule extends AbstractModule {
    /**
     * Stays null until getPrefix() first runs, unless a custom prefix was passed to the
     * constructor.
     */
    private String prefix;

    public AbstractCorbaServerModule(String customPrefix) {
        this.prefix = customPrefix;
    }

    public AbstractCorbaServerModule() {
        this(null);
    }

    protected String getPrefix() {
        // Falls back lazily to the runtime class's simple name, so a subclass named CorbaFooModule
        // binds its client type under "CorbaFooModule:CLIENT_TYPE".
        if (this.prefix == null) {
            this.prefix = this.getClass().getSimpleName();
        }

        return prefix;
    }

    protected final void setDefaultClientType(String defaultClientType) {
        Check.isNotNull(defaultClientType, "defaultClientType");
        // Guice reports an error for a second binding of the same key, so each of these setters
        // may run only once per module prefix.
        bind(CoreConstant.class).annotatedWith(Names.named(getPrefix() + ":" + "CLIENT_TYPE")).toInstance(new CoreConstant(defaultClientType));
    }

    protected final void setDefaultClientDesc(String defaultClientDesc) {
        Check.isNotNull(defaultClientDesc, "defaultClientDesc");
        bind(CoreConstant.class).annotatedWith(Names.named(getPrefix() + ":" + "CLIENT_DESCRIPTOR")).toInstance(new CoreConstant(defaultClientDesc));
    }

    protected final void setDefaultStateMode(StateMode defaultStateMode) {
        Check.isNotNull(defaultStateMode, "defaultStateMode");
        bind(StateMode.class).annotatedWith(Names.named(getPrefix())).toInstance(defaultStateMode);
    }

    protected final <I extends InitInstanceExecutor, C extends CloseInstanceExecutor> void bindInstanceExecutors(Class<I> initExecutorType, Class<C> closeExecutorType) {
        Check.isNotNull(initExecutorType, "initExecutorType");
        Check.isNotNull(closeExecutorType, "closeExecutorType");

        bind(InitInstanceExecutor.class).annotatedWith(Names.named(getPrefix())).to(initExecutorType);
        bind(CloseInstanceExecutor.class).annotatedWith(Names.named(getPrefix())).to(closeExecutorType);
    }

    protected final <U extends IUserSessionExecutor> void bindUserSessionExecutor(Class<U> userSessionExecutorType) {
        Check.isNotNull(userSessionExecutorType, "userSessionExecutorType");
        bind(IUserSessionExecutor.class).annotatedWith(Names.named(getPrefix())).to(userSessionExecutorType);
    }

    protected final <C extends IServerConnector> void bindConnector(Class<C> connectorType, String connectorName) {
        // The connector name becomes part of the key, so one module can bind several connectors;
        // for example, the name "main" gives the key "prefix:main".
        bind(IServerConnector.class).annotatedWith(Names.named(getPrefix() + ":" + connectorName)).to(connectorType);
    }

}
