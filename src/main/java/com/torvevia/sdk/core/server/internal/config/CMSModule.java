package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.internal.requests.SelectDataFromCMSRequest;
import com.torvevia.sdk.core.server.internal.session.SelectDataFromCMSCommand;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

/**
 * The CMS server module is reponsible for providing the shared capabilities of the CMS in
 * different sessions and servers.
 * 
 * 
 */
class CMSModule extends AbstractModule
{
    @Override
    protected void configure()
    {  
        //selectDataFromCMS operations
        bindCommand(SelectDataFromCMSRequest.class, SelectDataFromCMSCommand.class);
    }
    
    /**
     * Same naming rule as BlobModule: the key is the request class name, so each request class may
     * be bound only once across all installed modules.
     */
    void bindCommand(Class<? extends IServerRequest> requestType,
        Class<? extends IServerCommand> commandType)
    {
        bind(IServerCommand.class).annotatedWith(Names.named(requestType.getName())).to(commandType);
    }

}
