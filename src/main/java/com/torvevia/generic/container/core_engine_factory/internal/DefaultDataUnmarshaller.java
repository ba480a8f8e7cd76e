/*
 * Decodes bytes as UTF-8 into a String and ignores type. Any failure, such as null data, yields an
 * empty string instead of an exception.
 */
package com.torvevia.generic.container.core_engine_factory.internal;

import com.torvevia.generic.container.core_engine_factory.CoreEngineFactoryException;
import com.torvevia.generic.container.core_engine_factory.IDataUnmarshaller;

public class DefaultDataUnmarshaller implements IDataUnmarshaller
{
    public Object unmarshall(String type, byte[] data) throws CoreEngineFactoryException
    {
        try
        {
            return new String( data, "UTF-8" );
        }
        catch( Throwable tw )
        {
            return new String( "" );
        }
    }
}
