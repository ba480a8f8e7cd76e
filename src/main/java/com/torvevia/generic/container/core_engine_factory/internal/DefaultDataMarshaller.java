/*
 * Converts a String payload to its UTF-8 bytes and ignores type. Any failure, including null or
 * non-String data, yields an empty array instead of an exception.
 */
package com.torvevia.generic.container.core_engine_factory.internal;

import com.torvevia.generic.container.core_engine_factory.CoreEngineFactoryException;
import com.torvevia.generic.container.core_engine_factory.IDataMarshaller;

public class DefaultDataMarshaller implements IDataMarshaller
{
    public byte[] marshall(String type, Object data) throws CoreEngineFactoryException
    {
        try
        {
            return ((String)data).getBytes( "UTF-8" );
        }
        catch( Throwable tw )
        {
            return new byte[0];
        }
    }
}
