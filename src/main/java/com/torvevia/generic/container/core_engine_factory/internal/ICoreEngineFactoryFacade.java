/*
 * Declares three operations: create a factory from bytes, delete one by int id, and run a named
 * command on an engine of a factory; each also takes a CoreEngineInvocationStatus.
 */
package com.torvevia.generic.container.core_engine_factory.internal;

import com.torvevia.generic.container.core_engine_factory.CoreEngineInvocationStatus;

public interface ICoreEngineFactoryFacade
{
    public byte[]   createCoreEngineFactory( byte[] datas, CoreEngineInvocationStatus status );
    public void     deleteCoreEngineFactory( int factoryId, CoreEngineInvocationStatus status );

    public byte[]   executeCommand( int factoryId, String engineId, String command, byte[] datas, CoreEngineInvocationStatus status );
}
