/*
 * Supplies AbstractDataMarshaler with a new, empty BlobChunk each time createInstance is called.
 * The method is final, so subclasses cannot change the created type.
 */
package com.torvevia.sdk.core.server.internal.blob.marshaling.xml;

import com.torvevia.sdk.core.server.internal.blob.BlobChunk;
import com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler;

/**
 * BlobChunk marshaller.
 *
 */
public class BlobChunkMarshaler extends AbstractDataMarshaler
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler#createInstance()
     */
    @Override
    protected final Object createInstance()
    {
        return new BlobChunk();
    }
}
