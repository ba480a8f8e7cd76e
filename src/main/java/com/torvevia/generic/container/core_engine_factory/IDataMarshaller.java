package com.torvevia.generic.container.core_engine_factory;

/**
 * Interface for data marshalling from command invocation
 *
 */
public interface IDataMarshaller
{
	/**
	 * Marhall the data as a byte array
	 * @param cmd the command
	 * @param data the method invocation data
	 * @return the marshalled data
	 */
	public byte[] marshall( String cmd, Object data ) throws CoreEngineFactoryException;
}
