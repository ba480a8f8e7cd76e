/*
 * Binds IServer to CorbaServerImpl under both the CmsOccaScheme and CmsInprocScheme names.
 * IInprocContainer is bound to a provider class.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.sdk.core.server.IServer;
import com.torvevia.sdk.core.server.internal.corba.CorbaServerImpl;
import com.torvevia.sdk.core.server.internal.corba.InprocContainerProvider;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;
import com.torvevia.sdk.core.session.cms.CmsOccaScheme;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

class CorbaServerModule extends AbstractModule
{

    @Override
    protected void configure()
    {
        // server
        bind(IServer.class).annotatedWith(Names.named(CmsOccaScheme.SCHEME.getName())).to(
                CorbaServerImpl.class);
        // Both scheme names resolve to the same implementation, and no scope is set on either
        // binding here.
        bind(IServer.class).annotatedWith(Names.named(CmsInprocScheme.SCHEME.getName())).to(
                CorbaServerImpl.class);

        // With no scope given here, Guice asks InprocContainerProvider each time an
        // IInprocContainer is injected.
        bind(IInprocContainer.class).toProvider(InprocContainerProvider.class);

    }

}
