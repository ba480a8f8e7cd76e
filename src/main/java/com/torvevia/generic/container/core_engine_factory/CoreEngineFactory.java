package com.torvevia.generic.container.core_engine_factory;

import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.torvevia.generic.container.core_engine_factory.internal.ICoreEngineFactoryFacade;
import com.torvevia.generic.container.core_engine_factory.internal.NativeCoreEngineFactoryFacade;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Owns the native factory handle and one Java engine for each descriptor returned by native
 * creation. Engines are keyed by their id.
 */
public class CoreEngineFactory implements ICoreEngineFactory, IDisposable
{

	private HashMap						_coreEngines			= null;

	/**
	 * This handle comes from native creation and is passed to every native call. It is reset to 0
	 * after a successful dispose.
	 */
	private int							_nativeFactoryPtr		= 0;

	private CoreEngineFactoryDescriptor	_descriptor				= null;

	private ICoreEngineFactoryFacade	_facade					= null;

	private boolean						_isInit					= false;

	/**
	 * Init the object declaring collection
	 */
	public CoreEngineFactory()
	{
		_coreEngines = new HashMap();
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get access pass value
	 * @return
	 */
	public String getRepoAccessConfigName()
	{
		return _descriptor.getRepoAccessConfigName();
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Init the core engine factory: create the binding, instantiate all the
	 * engines.
	 * @param config the CoreEngineFactoryConfig which gives necessary
	 * configuration data to create core engines.
	 * @throws CoreEngineFactoryException
	 */
	public void init( CoreEngineFactoryConfig config ) throws CoreEngineFactoryException
	{
		try
		{
			// A second init call does nothing, so the native factory and the engines are created
			// only once.
			if( _isInit ) return;

			_facade = NativeCoreEngineFactoryFacade.getInstance();

			CoreEngineInvocationStatus invStatus = new CoreEngineInvocationStatus();

			//Create the core engine factory
			byte[] data = _facade.createCoreEngineFactory( marshallConfig( config ), invStatus );
			// Init needs both a success status and a zero error code. Failing either check aborts
			// init before any engine is created.
			if( invStatus.getStatus() != CoreEngineInvocationStatus.INVOCATION_SUCCESS
					|| invStatus.getErrorCode() != CoreEngineInvocationStatus.ERROR_CODE_NO_ERROR )
				throw new CoreEngineFactoryException( "unable to create a new CoreEngineFactory on file "
						+ config.getConfigFileName(), 0, 0 );

			// The descriptor bytes give the native handle and the engine list. Their layout must
			// match CoreEngineFactoryDescriptor.readObject.
			_descriptor = unmarshallDescriptor( data );
			_nativeFactoryPtr = _descriptor.getCoreEngineFactoryPtr();

			/*
			 * Instantiate the core engines
			 */
			Iterator engIterator = _descriptor.getCoreEngineDescriptors()
					.iterator();
			while( engIterator.hasNext() )
			{
				CoreEngineDescriptor engDescriptor = (CoreEngineDescriptor) engIterator.next();

				/*
				 * create a new Core engine instance
				 * If the class does not exist, use the default core engine
				 */
				String className = engDescriptor.getClassName();
				Class clazz = null;
				try
				{
					// An engine class that is missing from the classpath falls back to
					// DefaultCoreEngine instead of failing init.
					clazz = Class.forName( className );
				}
				catch( ClassNotFoundException e )
				{
					// the class is not found: This is allowed
					clazz = Class.forName( "com.torvevia.generic.container.core_engine_factory.internal.DefaultCoreEngine" );
				}

				// Every engine class needs a public (CoreEngineFactory, String) constructor.
				// Without one, getConstructor throws and init fails with a wrapped exception.
				Class[] parameters = new Class[] { com.torvevia.generic.container.core_engine_factory.CoreEngineFactory.class,
						java.lang.String.class };

				Constructor newEngConst = clazz.getConstructor( parameters );

				Object[] initparams = new Object[] { this, engDescriptor.getId() };

				// Engines are stored by getId(). A later descriptor with the same id replaces the
				// earlier engine in the map.
				ICoreEngine eng = (ICoreEngine) newEngConst.newInstance( initparams );

				//Put the instantiated engine into the collection
				_coreEngines.put( eng.getId(), eng );
			}

			//Store the status
			_isInit = true;
		}
		catch( CoreEngineFactoryException fe )
		{
			// Factory exceptions are rethrown unchanged. Any other Throwable, including reflection
			// errors, is wrapped below. On any failure _isInit stays false.
			throw fe;
		}
		catch( Throwable e )
		{
			throw new CoreEngineFactoryException( "unexpected error while initializing core engine factory",
					e,
					0,
					0 );
		}

	}

	/*------------------------------------------------------------------------*/
	/**
	 * get the collection of CoreEngine's Names handled by this engine factory
	 * @return
	 */
	public java.util.Collection getCoreEngineNames()
	{
		// Returns a new list of the ids, so changing it does not affect the factory.
		List names = new Vector();
		Iterator iterator = _coreEngines.keySet().iterator();
		while( iterator.hasNext() )
		{
			names.add( iterator.next() );
		}
		return names;
	}

	/*------------------------------------------------------------------------*/
	/*------------------------------------------------------------------------*/
	/**
	 * Marshal the config object (used for native call)
	 * @param config the configuration object ref
	 * @return the marshalled stream
	 */
	private byte[] marshallConfig( CoreEngineFactoryConfig config ) throws Exception
	{
		WSTKDataOutputStream dataStream = new WSTKDataOutputStream();
		dataStream.writeStruct( config );
		return dataStream.toByteArray();
	}

	/*------------------------------------------------------------------------*/
	/**
	 * UnMarshal the descriptor from the core engine factory data (used for
	 * native call)
	 * @param data the marshalled descriptor
	 * @return the core engine factory descriptor
	 */
	private CoreEngineFactoryDescriptor unmarshallDescriptor( byte[] data ) throws Exception
	{
		WSTKDataInputStream dataStream = new WSTKDataInputStream( data );
		return (CoreEngineFactoryDescriptor) dataStream.readStruct( CoreEngineFactoryDescriptor.class );
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get an CoreEngine from its Name
	 * @param name : name of the engine (CMS or UnV...)
	 * @throws CoreEngineFactoryException
	 * @returns the CoreEngine
	 */
	public ICoreEngine getCoreEngine( String name ) throws CoreEngineFactoryException
	{
		// Lookups fail until init has completed. An unknown name also throws and never returns
		// null.
		if( !_isInit )
			throw new CoreEngineFactoryException( "CoreEngineFactory not initialized yet", 0, 0 );

		Object eng = _coreEngines.get( name );
		if( eng == null )
		{
			throw new CoreEngineFactoryException( "CoreEngine '" + name
					+ "' not found in factory", 0, 0 );
		}
		return (ICoreEngine) eng;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get the CoreEngineFactoryDescriptor
	 * @return the CoreEngineFactoryDescriptor
	 */
	public CoreEngineFactoryDescriptor getDescriptor()
	{
		return _descriptor;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Dispose the ressources handled by this factory : call
	 * native functions
	 */
	public void dispose()
	{
		CoreEngineInvocationStatus status = new CoreEngineInvocationStatus();
		try
		{
			// Errors from native deletion are swallowed. The handle is cleared only when the call
			// returns normally.
			_facade.deleteCoreEngineFactory( _nativeFactoryPtr, status );
			_nativeFactoryPtr = 0;
		}
		catch( Throwable e )
		{
		}
	}

	/*------------------------------------------------------------------------*/
	/*------------------------------------------------------------------------*/

	Object executeMethod( ICoreEngine engine, String name, Object data, CoreEngineInvocationStatus status )
	{
		/*
		 * firstly check init
		 */
		if( !_isInit )
		{
			status.setErrorCode( CoreEngineInvocationStatus.ERROR_CODE_UNDEFINED_ERROR );
			status.setReason( "CoreEngineFactory not initialized" );
			status.setStatus( CoreEngineInvocationStatus.INVOCATION_FAILED );
			return null;
		}

		try
		{
			//Marshall the data and invoke the native command
			byte[] marshalledData = engine.getDataMarshaller().marshall( name, data );
			// The status object is passed to native code, which sets the outcome that is checked
			// below.
			byte[] res = _facade.executeCommand( _nativeFactoryPtr, engine.getId(), name, marshalledData, status );

			// After a native failure the result bytes are not unmarshalled. Null is returned, and
			// the caller reads status instead.
			if( status.getStatus() != CoreEngineInvocationStatus.INVOCATION_SUCCESS ) return null;

			//Unmarshall the result Object
			return engine.getDataUnmarshaller().unmarshall( name, res );
		}
		catch( Throwable e )
		{
			//Handle native call exception
			status.setException( e );
			// Marshalling, native and unmarshalling errors all end up in status with a null
			// result; none is thrown to the caller.
			status.setErrorCode( CoreEngineInvocationStatus.ERROR_CODE_UNDEFINED_ERROR );
			status.setReason( "exception raised while invoking " + engine.getId() + "."
					+ name );
			status.setStatus( CoreEngineInvocationStatus.INVOCATION_FAILED );

			return null;
		}
	}

}
