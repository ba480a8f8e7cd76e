/*
 * Guice module that maps each request class to the handler that processes it and, for two instance
 * requests, also to a command. Each binding is keyed by the request class's fully qualified name,
 * so a lookup only matches when it uses getName() of that same class. A simple name or a subclass
 * name finds nothing.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.IServerCommand;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerRequestHandler;
import com.torvevia.sdk.core.server.common.CommonRequestHandler;
import com.torvevia.sdk.core.server.internal.blob.BlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobInfoRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobRequest;
import com.torvevia.sdk.core.server.internal.blob.CloseBlobRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobRequest;
import com.torvevia.sdk.core.server.internal.commands.CloseInstanceCommand;
import com.torvevia.sdk.core.server.internal.commands.InitInstanceCommand;
import com.torvevia.sdk.core.server.internal.requests.CloseInstanceRequest;
import com.torvevia.sdk.core.server.internal.requests.InitInstanceRequest;
import com.torvevia.sdk.core.server.internal.resource.AddResourceRequest;
import com.torvevia.sdk.core.server.internal.resource.UpdateResourceRequest;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

/**
 * Package-private, so only code in this package, such as CommonCommandsConfigurator, can create
 * it.
 */
class CommonCommandsModule extends AbstractModule {

    /**
     * Configure this module.
     */
    @Override
    protected void configure() {
        // Instance init and close are the only requests here that get both a handler and a
        // command; the blob and resource requests below bind a handler only.
        bindHandler(InitInstanceRequest.class, CommonRequestHandler.class);
        bindCommand(InitInstanceRequest.class, InitInstanceCommand.class);

        bindHandler(CloseInstanceRequest.class, CommonRequestHandler.class);
        bindCommand(CloseInstanceRequest.class, CloseInstanceCommand.class);

        // Every request in this module routes to the same CommonRequestHandler, so the name key
        // alone tells the bindings apart.
        bindHandler(BlobRequest.class, CommonRequestHandler.class);
        bindHandler(BlobChunkRequest.class, CommonRequestHandler.class);

        bindHandler(BlobInfoRequest.class, CommonRequestHandler.class);
        bindHandler(CloseBlobRequest.class, CommonRequestHandler.class);

        bindHandler(UploadBlobRequest.class, CommonRequestHandler.class);
        bindHandler(UploadBlobChunkRequest.class, CommonRequestHandler.class);

        bindHandler(AddResourceRequest.class, CommonRequestHandler.class);
        bindHandler(UpdateResourceRequest.class, CommonRequestHandler.class);
    }

    /**
     * Binds the command under the request class's full name. For example, InitInstanceRequest is
     * bound under the name
     * com.torvevia.sdk.core.server.internal.requests.InitInstanceRequest. A second,
     * different binding for the same request makes injector creation fail.
     */
    void bindCommand(Class<? extends IServerRequest> requestType, Class<? extends IServerCommand> commandType) {
        bind(IServerCommand.class).annotatedWith(Names.named(requestType.getName())).to(commandType);
    }

    /**
     * Uses the same keying as bindCommand, but for handlers. For example, BlobRequest is bound
     * under com.torvevia.sdk.core.server.internal.blob.BlobRequest. Each request class may appear
     * at most once in configure, because a second, different handler binding for the same name
     * makes injector creation fail.
     */
    void bindHandler(Class<? extends IServerRequest> requestType, Class<? extends IServerRequestHandler> handlerType) {
        bind(IServerRequestHandler.class).annotatedWith(Names.named(requestType.getName())).to(handlerType);
    }
}
