package com.torvevia.generic.container.core_engine_factory;

/**
 * Interface for data unmarshalling from the java core engine factory
 *
 */
public interface IDataUnmarshaller
{
	/**
	 * Unmarshall the array data 
	 * @param cmd the command
	 * @param data the marshalled data
	 * @return the method invocation data
	 */
	public Object unmarshall( String cmd, byte[] data ) throws CoreEngineFactoryException;
}
