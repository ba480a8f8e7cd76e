package com.torvevia.sdk.core.server.internal.blob.marshaling.xml;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.internal.blob.AbstractBlobRequest;
import com.torvevia.sdk.core.server.internal.marshaling.xml.DefaultXMLMarshaler;
import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;

/**
 * XML marshaller for the blob requests.
 */
public class BlobRequestXMLMarshaler implements IServerMessageMarshaler
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler#marshal(com.torvevia.sdk.core.server.IServerMessage)
     */
    @Override
    public final IServerDataHolder marshal(IServerMessage message)
    {
        // Use the default XML marshaller
        DefaultXMLMarshaler delegate = new DefaultXMLMarshaler();

        // A new delegate is made on every call, so this marshaler keeps no state between messages.
        return delegate.marshal(message, false);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler#unmarshal(com.torvevia.sdk.core.server.marshalling.IServerDataHolder)
     */
    @Override
    public final IServerMessage unmarshal(IServerDataHolder dataHolder)
    {
        // Use the default XML marshaller
        DefaultXMLMarshaler delegate = new DefaultXMLMarshaler();

        // Unmarshal the message and make sure it is a blob request
        IServerMessage message = delegate.unmarshal(dataHolder);
        // The decoded message is narrowed to AbstractBlobRequest through Check, so any other
        // message type is rejected here instead of being returned.
        AbstractBlobRequest blobRequest =
            Check.isInstanceOf(message, AbstractBlobRequest.class, "message"); //$NON-NLS-1$

        // The result is always the checked blob request.
        return blobRequest;
    }
}
