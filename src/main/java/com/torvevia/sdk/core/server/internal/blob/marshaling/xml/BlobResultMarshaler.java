/*
 * Supplies AbstractDataMarshaler with a new, empty BlobResult each time createInstance is called.
 * The method is final, so subclasses cannot change the created type.
 */
package com.torvevia.sdk.core.server.internal.blob.marshaling.xml;

import com.torvevia.sdk.core.server.internal.blob.BlobResult;
import com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler;

/**
 * BlobResult marshaller.
 *
 */
public class BlobResultMarshaler extends AbstractDataMarshaler
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler#createInstance()
     */
    @Override
    protected final Object createInstance()
    {
        return new BlobResult();
    }
}
