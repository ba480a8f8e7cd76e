package com.torvevia.generic.container.core_engine_factory;

import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Collection;
import java.util.Vector;

/**
 * Field of Core Engine Factory:
 * - all the Core Engine descriptor handle by the factory
 * - the CoreEngineFactory pointer to address the factory at lower level
 * - the RepoAccess config name
 */
public class CoreEngineFactoryDescriptor implements WSTKSerializable
{
	/**
	 * readObject replaces this with whatever collection readStructs returns.
	 */
	private Collection	_coreEngineDescriptors	= null;

	/**
	 * Native factory handle read from the stream. It is 0 until readObject runs.
	 */
	private int			_coreEngineFactoryPtr	= 0;

	private String		_repoAccessConfigName	= "";

	/**
	 * Init data
	 */
	public CoreEngineFactoryDescriptor()
	{
		_coreEngineDescriptors = new Vector();
	}

	/*------------------------------------------------------------------------*/
	/**
	 * 
	 * @return the engine core handle by the factory
	 */
	public Collection getCoreEngineDescriptors()
	{
		return _coreEngineDescriptors;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * 
	 * @return the pointer used by the factory for native call
	 */
	public int getCoreEngineFactoryPtr()
	{
		return _coreEngineFactoryPtr;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Get the access pass config name
	 * @return
	 */
	public String getRepoAccessConfigName()
	{
		return _repoAccessConfigName;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * get the object size (for WSTK marshalling)
	 */
	public int objectSize( WSTKDataTypedStream strm )
	{
		int len = 0;

		// Counts the int handle, the descriptor array and the config name, the same three fields
		// that writeObject emits.
		len += strm.size_int();
		len += strm.size_structs( (WSTKSerializable[]) _coreEngineDescriptors
				.toArray( new CoreEngineDescriptor[0] ) );
		len += strm.size_utf8string( _repoAccessConfigName );

		return len;
	}

	/**
	 * unmarshall the object (for WSTK marshalling)
	 */
	public void readObject( WSTKInputStream stream )
	{
		WSTKDataInputStream dataStream = (WSTKDataInputStream) stream;

		// The read order mirrors writeObject: handle, engine descriptors, config name.
		// CoreEngineFactory.init depends on this layout for the bytes from native creation.
		_coreEngineFactoryPtr = dataStream.readInt();
		_coreEngineDescriptors = dataStream
				.readStructs( CoreEngineDescriptor.class );
		_repoAccessConfigName = dataStream.readUTF8String();
	}

	/**
	 * marshall the object (for WSTK marshalling)
	 */
	public void writeObject( WSTKOutputStream stream )
	{
		WSTKDataOutputStream dataStream = (WSTKDataOutputStream) stream;

		dataStream.writeInt( _coreEngineFactoryPtr );
		// toArray with a CoreEngineDescriptor[] makes the cast to WSTKSerializable[] valid. Every
		// element must be a CoreEngineDescriptor, or toArray throws ArrayStoreException.
		dataStream
				.writeStructs( (WSTKSerializable[]) _coreEngineDescriptors
						.toArray( new CoreEngineDescriptor[0] ) );
		dataStream.writeUTF8String( _repoAccessConfigName );
	}

	public void marshallingVersion( int bytes )
	{
	}

	public int marshallingVersion()
	{
		return 0;
	}
}
