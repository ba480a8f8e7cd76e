package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.config.ModuleType;
import com.torvevia.sdk.core.server.common.blob.IBlobFactory;
import com.torvevia.sdk.core.server.internal.blob.RemoteBlobFactoryImpl;
import com.torvevia.sdk.core.session.cms.CmsInprocScheme;
import com.torvevia.sdk.core.session.config.AbstractBySchemeConfigurator;

/**
 * Module configurator for the client-server and corba type session.
 * 
 * This configurator is responsible for the overall dependencies configuration for the server
 * implementation. It declares also which session service implementation will be used depending on
 * the type of session (i.e. CMS corba or CMS inprocess.)
 * 
 * 
 */

public class CorbaServerConfigurator extends AbstractBySchemeConfigurator
{
    public CorbaServerConfigurator()
    {
        // All modules are global and share one injector, so their request-name bindings must not
        // overlap or injector creation fails.
        addModule(new CMSModule(), ModuleType.GLOBAL);
        addModule(new CorbaServerModule(), ModuleType.GLOBAL);
        addModule(new EnterpriseServiceSessionModule(), ModuleType.GLOBAL);
        addModule(new InprocSessionServiceModule(), ModuleType.GLOBAL);

        addModule(new BlobModule(), ModuleType.GLOBAL);
        // The blob factory is bound only for the in-process CMS scheme, not for the CORBA scheme.
        bindContextualService(IBlobFactory.class, CmsInprocScheme.SCHEME,
                RemoteBlobFactoryImpl.class);
    }
    
    

}
