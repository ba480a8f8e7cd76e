package com.torvevia.generic.container.core_engine_factory;

/**
 * Interface to the CoreEngine factory: gives access to the core engines
 * which handle the method invocation.
 *
 */
public interface ICoreEngineFactory
{
	/**
	 * Init call of the factory
	 * @param config the config of the factory
	 * @throws CoreEngineFactoryException
	 */
	abstract public void init( CoreEngineFactoryConfig config ) throws CoreEngineFactoryException;


	/**
	 * get an CoreEngine from its Name
	 * @param name : name of the engine (CMS or UnV...)
	 * @throws CoreEngineFactoryException
	 * @returns the CoreEngine
	 */
	public ICoreEngine getCoreEngine( String name ) throws CoreEngineFactoryException;

	/**
	 * get the descriptor of the factory
	 * @return the descriptor
	 */
	public CoreEngineFactoryDescriptor getDescriptor();

	/**
	 * get the collection of core engines id
	 * @return the colleciton of core engines
	 */
	public java.util.Collection getCoreEngineNames();
	
	/**
	 * get the Repo Access config
	 * @return config name
	 */
	public String getRepoAccessConfigName();
}
