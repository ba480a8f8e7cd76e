/*
 * A Guice module that registers the blob and resource commands, plus a data marshaler named after
 * TokenMode's class name. Each bindCommand call binds IServerCommand under a @Named key equal to
 * the request class's fully qualified name. Looking a command up by that name therefore yields the
 * matching implementation, and because no scope is given here, Guice makes a new instance per
 * lookup. The marshaler is bound as an eager singleton, so it is created as soon as the injector
 * is built.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.corba.generic.container.CTPlugin.TokenMode;
import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobChunkCommand;
import com.torvevia.sdk.core.server.internal.blob.BlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobCommand;
import com.torvevia.sdk.core.server.internal.blob.BlobInfoCommand;
import com.torvevia.sdk.core.server.internal.blob.BlobInfoRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobRequest;
import com.torvevia.sdk.core.server.internal.blob.CloseBlobCommand;
import com.torvevia.sdk.core.server.internal.blob.CloseBlobRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobChunkCommand;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobCommand;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobRequest;
import com.torvevia.sdk.core.server.internal.convert.CTStateModeMarshaler;
import com.torvevia.sdk.core.server.internal.resource.AddResourceCommand;
import com.torvevia.sdk.core.server.internal.resource.AddResourceRequest;
import com.torvevia.sdk.core.server.internal.resource.GetResourceListCommand;
import com.torvevia.sdk.core.server.internal.resource.GetResourceListRequest;
import com.torvevia.sdk.core.server.internal.resource.UpdateResourceCommand;
import com.torvevia.sdk.core.server.internal.resource.UpdateResourceRequest;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

/**
 * Package-private; CorbaServerConfigurator in the same package adds it as a global module.
 */
class BlobModule extends AbstractModule
{

    @Override
    protected void configure()
    {
        // The binding key is the fully qualified name of TokenMode, so consumers must ask for
        // IDataMarshaler named by exactly that string.
        bind(IDataMarshaler.class).annotatedWith(Names.named(TokenMode.class.getName())).to(
                CTStateModeMarshaler.class).asEagerSingleton();

        // blob
        bindCommand(BlobRequest.class, BlobCommand.class);
        // Each request class may be bound only once per injector: a second binding for the same
        // name makes Guice fail when the injector is created.
        bindCommand(BlobChunkRequest.class, BlobChunkCommand.class);
        bindCommand(BlobInfoRequest.class, BlobInfoCommand.class);
        bindCommand(CloseBlobRequest.class, CloseBlobCommand.class);
        bindCommand(UploadBlobRequest.class, UploadBlobCommand.class);
        bindCommand(UploadBlobChunkRequest.class, UploadBlobChunkCommand.class);

        // resource
        bindCommand(AddResourceRequest.class, AddResourceCommand.class);
        // The resource commands use the same name-of-request keying as the blob commands, even
        // though they are not blob operations.
        bindCommand(GetResourceListRequest.class, GetResourceListCommand.class);
        bindCommand(UpdateResourceRequest.class, UpdateResourceCommand.class);
    }

    /**
     * The same helper appears in CMSModule and InprocSessionServiceModule, so all of them key
     * commands in the same way.
     */
    void bindCommand(Class<? extends IServerRequest> requestType,
            Class<? extends IServerCommand> commandType)
    {
        bind(IServerCommand.class).annotatedWith(Names.named(requestType.getName())).to(commandType);
    }

}
