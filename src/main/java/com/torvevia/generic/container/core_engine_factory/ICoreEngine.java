package com.torvevia.generic.container.core_engine_factory;

/**
 * Interface for method invocation
 *
 *	Wrap the method invocation data with data marshaller
 */

public interface ICoreEngine
{

	/**
	* Get the name of the core engine
	* @return the id of the CoreEngine
	*/
	public String getId();

	/**
	* Get the data marshaller
	* @return the data marshaller of the CoreEngine
	*/
	public IDataMarshaller getDataMarshaller();

	/**
	* Get the data unmarshaller 
	* @return the data unmarshaller of the CoreEngine
	*/
	public IDataUnmarshaller getDataUnmarshaller();

	/**
	* Invoke the corresponding commmand/method
	* @param command the command/method to be invoked
	* @param data the invocation data
	* @param invStatus the invocation status
	* @return the result of the call
	 */
	public Object executeMethod( String command, Object data, CoreEngineInvocationStatus invStatus );
}
