/*
 * Guice module that registers XML marshaling for core server messages. Data marshalers for blob
 * payload types are bound by full class name as eager singletons. Each message type gets two
 * bindings under a short qualified name such as core.BlobRequest: one maps the name to the message
 * class, and one maps the name plus /XMLSchema to its marshaler. The same qName string therefore
 * keys both the message class and its marshaler, and the two must stay in step.
 */
package com.torvevia.sdk.core.server.internal.config;

import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.internal.MapServerResponse;
import com.torvevia.sdk.core.server.internal.blob.BlobChunk;
import com.torvevia.sdk.core.server.internal.blob.BlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobInfo;
import com.torvevia.sdk.core.server.internal.blob.BlobInfoRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobRequest;
import com.torvevia.sdk.core.server.internal.blob.BlobResponse;
import com.torvevia.sdk.core.server.internal.blob.BlobResult;
import com.torvevia.sdk.core.server.internal.blob.CloseBlobRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobChunkRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobRequest;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobResult;
import com.torvevia.sdk.core.server.internal.blob.UploadBlobServerResponse;
import com.torvevia.sdk.core.server.internal.blob.marshaling.xml.BlobChunkMarshaler;
import com.torvevia.sdk.core.server.internal.blob.marshaling.xml.BlobInfoMarshaler;
import com.torvevia.sdk.core.server.internal.blob.marshaling.xml.BlobRequestXMLMarshaler;
import com.torvevia.sdk.core.server.internal.blob.marshaling.xml.BlobResultMarshaler;
import com.torvevia.sdk.core.server.internal.blob.marshaling.xml.UploadBlobResultMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.BasicResponseXMLMarshaler;
import com.torvevia.sdk.core.server.internal.marshaling.xml.DefaultXMLMarshaler;
import com.torvevia.sdk.core.server.internal.requests.CloneSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.CloseSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.ConnectSessionRequest;
import com.torvevia.sdk.core.server.internal.requests.CreateSessionRequest;
import com.torvevia.sdk.core.server.internal.resource.AddResourceRequest;
import com.torvevia.sdk.core.server.internal.resource.AddResourceResponse;
import com.torvevia.sdk.core.server.internal.resource.GetResourceListRequest;
import com.torvevia.sdk.core.server.internal.resource.UpdateResourceRequest;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

class CommonCommandsXMLMarshalerModule extends AbstractModule {

    /**
     * Configure this module.
     */
    @Override
    protected void configure() {
        // asEagerSingleton builds one instance of each data marshaler when the injector is
        // created, so a marshaler whose constructor fails breaks injector creation rather than its
        // first use, and every caller shares that single instance.
        bind(IDataMarshaler.class).annotatedWith(Names.named(BlobInfo.class.getName())).to(BlobInfoMarshaler.class).asEagerSingleton();
        bind(IDataMarshaler.class).annotatedWith(Names.named(BlobResult.class.getName())).to(BlobResultMarshaler.class).asEagerSingleton();
        bind(IDataMarshaler.class).annotatedWith(Names.named(BlobChunk.class.getName())).to(BlobChunkMarshaler.class).asEagerSingleton();

        // Plain requests use DefaultXMLMarshaler, BlobRequest and BlobChunkRequest share
        // BlobRequestXMLMarshaler, and every response type here uses BasicResponseXMLMarshaler.
        bindXMLMarshaler(BlobInfoRequest.class, "core.BlobInfoRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(CloseBlobRequest.class, "core.CloseBlobRequest", DefaultXMLMarshaler.class);
        // Both blob request types share one marshaler class but keep distinct qNames, so each name
        // still resolves to its own message class.
        bindXMLMarshaler(BlobRequest.class, "core.BlobRequest", BlobRequestXMLMarshaler.class);
        bindXMLMarshaler(BlobChunkRequest.class, "core.BlobChunkRequest", BlobRequestXMLMarshaler.class);
        bindXMLMarshaler(BlobResponse.class, "core.BlobResponse", BasicResponseXMLMarshaler.class);
        bindXMLMarshaler(MapServerResponse.class, "core.MapServerResponse", BasicResponseXMLMarshaler.class);
        bindXMLMarshaler(CloneSessionRequest.class, "core.CloneSessionRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(CloseSessionRequest.class, "core.CloseSessionRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(ConnectSessionRequest.class, "core.ConnectSessionRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(CreateSessionRequest.class, "core.CreateSessionRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(UploadBlobRequest.class, "core.UploadBlobRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(UploadBlobChunkRequest.class, "core.UploadBlobChunkRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(AddResourceRequest.class, "core.AddResourceRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(AddResourceResponse.class, "core.AddResourceResponse", BasicResponseXMLMarshaler.class);
        bindXMLMarshaler(UploadBlobServerResponse.class, "core.UploadBlobServerResponse", BasicResponseXMLMarshaler.class);
        bindXMLMarshaler(GetResourceListRequest.class, "core.GetResourceListRequest", DefaultXMLMarshaler.class);
        bindXMLMarshaler(UpdateResourceRequest.class, "core.UpdateResourceRequest", DefaultXMLMarshaler.class);

        // Binding order inside configure does not matter to Guice, which resolves all bindings
        // when the injector is built, so this data marshaler works the same as the three above.
        bind(IDataMarshaler.class).annotatedWith(Names.named(UploadBlobResult.class.getName())).to(UploadBlobResultMarshaler.class).asEagerSingleton();
    }

    /**
     * For example, the qName core.BlobRequest binds IServerMessage named core.BlobRequest to
     * BlobRequest, and IServerMessageMarshaler named core.BlobRequest/XMLSchema to
     * BlobRequestXMLMarshaler. The generic bounds limit arguments at compile time to message and
     * marshaler classes. Reusing a qName for a different message class creates a conflicting
     * binding, and injector creation fails.
     */
    private <MSG extends IServerMessage, MAR extends IServerMessageMarshaler> void bindXMLMarshaler(Class<MSG> msgType, String qName, Class<MAR> marshalerType) {
        bind(IServerMessage.class).annotatedWith(Names.named(qName)).to(msgType);
        bind(IServerMessageMarshaler.class).annotatedWith(Names.named(qName + "/XMLSchema")).to(marshalerType);
    }

}
