/*
 * Supplies AbstractDataMarshaler with a new, empty BlobInfo each time createInstance is called.
 * The method is final, so subclasses cannot change the created type.
 */
package com.torvevia.sdk.core.server.internal.blob.marshaling.xml;

import com.torvevia.sdk.core.server.internal.blob.BlobInfo;
import com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler;

/**
 * BlobInfo marshaller.
 *
 */
public class BlobInfoMarshaler extends AbstractDataMarshaler
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler#createInstance()
     */
    @Override
    protected final Object createInstance()
    {
        return new BlobInfo();
    }
}
