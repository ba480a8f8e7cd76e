package com.torvevia.generic.container.core_engine_factory;

/**
 * Base engine that sends every call through the factory that created it. Subclasses only supply
 * the marshaller and the unmarshaller for their data.
 */
public abstract class AbstractCoreEngine implements ICoreEngine
{
	private CoreEngineFactory	_factory	= null;

	private String				_id			= null;

	/**
	 * Init the object
	 */
	public AbstractCoreEngine( CoreEngineFactory factory, String id )
	{
		_factory = factory;
		_id = id;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Return the Id of the CoreEngine
	 * @return the Id of the CoreEngine
	 */
	public String getId()
	{
		return _id;
	}

	/*------------------------------------------------------------------------*/
	/**
	* Execute a business method
	* @param name the name of the method invoked
	* @param data method input parameter
	* @param status returned status of the call
	* @return method output paramter
	 */
	public Object executeMethod( String name, Object data, CoreEngineInvocationStatus status )
	{
		// The owning factory marshalls data with this engine's marshaller and runs the native
		// command under this engine's id. It reports failures through status and returns null.
		return _factory.executeMethod( this, name, data, status );
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get the core engine data marshaller
	 * @return the core engine data marshaller
	 */
	public abstract IDataMarshaller getDataMarshaller();

	/*------------------------------------------------------------------------*/
	/**
	 * Get the core engine data unmarshaller
	 * @return the core engine data unmarshaller
	 */
	public abstract IDataUnmarshaller getDataUnmarshaller();

}
