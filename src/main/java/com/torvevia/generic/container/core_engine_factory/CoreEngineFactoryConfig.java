/*
 * Holds the settings handed to the native side when CoreEngineFactory.init creates the engine
 * factory: a config file name, a nested repository access config and a temp directory. init
 * serializes it with writeStruct. objectSize, writeObject and readObject walk the three fields in
 * one fixed order, so keep all three in step when adding a field.
 */
package com.torvevia.generic.container.core_engine_factory;

import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class CoreEngineFactoryConfig implements WSTKSerializable
{

	public String			_configFileName	= "";

	/**
	 * Starts as a fresh instance so that writeStruct always has a struct to write, with the access
	 * mode defaulting to workgroup.
	 */
	public RepoAccessConfig	_repoAccessConfig	= new RepoAccessConfig();

	public String			_tempDir		= "";

	/*------------------------------------------------------------------------*/

	public void setConfigFileName( String fileName )
	{
		_configFileName = fileName;
	}

	/*------------------------------------------------------------------------*/
	public String getConfigFileName()
	{
		return _configFileName;
	}

	/*------------------------------------------------------------------------*/
	public RepoAccessConfig getRepoAccessConfig()
	{
		// There is no setter: callers edit the returned object in place, and writeObject marshals
		// those edits.
		return _repoAccessConfig;
	}

	/*------------------------------------------------------------------------*/
	public void setTempDir( String tempDir )
	{
		_tempDir = tempDir;
	}

	/*------------------------------------------------------------------------*/
	public String getTempDir()
	{
		return _tempDir;
	}

	/*------------------------------------------------------------------------*/
	public int marshallingVersion()
	{
		// The version is fixed at 0, and the setter below ignores its argument.
		return 0;
	}

	public void marshallingVersion( int version )
	{
	}

	// ----------------------------------------------------------------
	/**
	 * get the object size (for WSTK marshalling)
	 */
	public int objectSize( WSTKDataTypedStream strm )
	{
		int len = 0;

		len += strm.size_utf8string( _configFileName );
		// The nested struct's size sits between the two strings, matching the order used by
		// writeObject.
		len += strm.size_struct( _repoAccessConfig );
		len += strm.size_utf8string( _tempDir );

		return len;
	}

	// ----------------------------------------------------------------
	/**
	 * unmarshall the object (for WSTK marshalling)
	 */
	public void readObject( WSTKInputStream stream )
	{
		WSTKDataInputStream strm = (WSTKDataInputStream) stream;

		_configFileName = strm.readUTF8String();
		// This replaces the default instance with a new one read from the stream.
		_repoAccessConfig = (RepoAccessConfig) strm
				.readStruct( RepoAccessConfig.class );
		_tempDir = strm.readUTF8String();
	}

	// ----------------------------------------------------------------
	/**
	 * marshall the object (for WSTK marshalling)
	 */
	public void writeObject( WSTKOutputStream stream )
	{
		WSTKDataOutputStream strm = (WSTKDataOutputStream) stream;

		strm.writeUTF8String( _configFileName );
		strm.writeStruct( _repoAccessConfig );
		strm.writeUTF8String( _tempDir );
	}

}
