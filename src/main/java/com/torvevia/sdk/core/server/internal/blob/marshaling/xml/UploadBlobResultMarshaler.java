/*
 * Supplies AbstractDataMarshaler with a new, empty UploadBlobResult each time createInstance is
 * called. The method is final, so subclasses cannot change the created type of this marshaler.
 */
package com.torvevia.sdk.core.server.internal.blob.marshaling.xml;

import com.torvevia.sdk.core.server.internal.blob.UploadBlobResult;
import com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler;

/**
 * UploadBlobResult marshaller.
 *
 */
public class UploadBlobResultMarshaler extends AbstractDataMarshaler
{
    /* (non-Javadoc)
     * @see com.torvevia.sdk.core.server.internal.marshaling.xml.AbstractDataMarshaler#createInstance()
     */
    @Override
    protected final Object createInstance()
    {
        return new UploadBlobResult();
    }
}
