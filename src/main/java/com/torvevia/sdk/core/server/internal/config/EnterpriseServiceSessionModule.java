package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.internal.session.EnterpriseSessionService;
import com.torvevia.sdk.core.session.ISessionService;
import com.torvevia.sdk.core.session.cms.CmsOccaScheme;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.name.Names;

/**
 * The implementation of the client biz session service when using the corba based implementation.
 * 
 * @see EnterpriseSessionService
 * @see com.torvevia.sdk.core.session.ISessionService
 * 
 *
 */
public class EnterpriseServiceSessionModule  extends AbstractModule
{

    /*
     * (non-Javadoc)
     * @see com.google.inject.AbstractModule#configure()
     */
    @Override
    public void configure()
    {
    	// Only the CORBA scheme is bound here; the in-process scheme's session services come from
    	// InprocSessionServiceModule. Singleton: one service per injector.
    	bind(ISessionService.class).annotatedWith(Names.named(CmsOccaScheme.SCHEME.getName())).to(EnterpriseSessionService.class).in(Scopes.SINGLETON);
    }
    
}
