package com.torvevia.generic.container.core_engine_factory;

import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * the aim of this class is to pass all the parameter necessary to establish
 * the connection with the repository
 *
 */
public class RepoAccessConfig implements WSTKSerializable
{
	/**
	 * path to the connections cache
	 */
	private String 		_connectionCachePath = "";
	
	/**
	 * configuration name
	 */
	private String 		_configName = "";
	
	/**
	 * repository access mode
	 */
	private RepoAccessMode	_repoAccessMode = RepoAccessMode.WORKGROUP;
	
	
	/*------------------------------------------------------------------------*/
	/**
	 * Set the connection cache path
	 * @param path
	 */
	public void setConnectionCachePath( String path )
	{
		_connectionCachePath = path;
	}
	
	/*------------------------------------------------------------------------*/
	/**
	 * get the connection cache path
	 * @return
	 */
	public String getConnectionCachePath()
	{
		return _connectionCachePath;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * set the config name
	 * @param name
	 */
	public void setConfigName( String name )
	{
		_configName = name;
	}
	
	/*------------------------------------------------------------------------*/
	/**
	 * get the config name
	 * @return
	 */
	public String getConfigName()
	{
		return _configName;
	}
	
	/*--------------------------------------------------------------------------*/
    /**
     * set the repodo acess mode
     * @param repoMode
     */
    public void setRepoAccessMode( RepoAccessMode repoMode )
    {
        // The mode is not checked for null, but writeObject calls value() on it, so it must be
        // non-null before marshalling.
        _repoAccessMode = repoMode;
    }

    /*--------------------------------------------------------------------------*/
    /**
     * get the repo access mode.
     */
    public RepoAccessMode getRepoAccessMode()
    {
        return _repoAccessMode;
    }
	/*------------------------------------------------------------------------*/
	/**
	 * Marshalling version
	 */
	public void marshallingVersion( int bytes )
	{
	}

	/*------------------------------------------------------------------------*/
	/**
	 * get the marshalling version
	 */
	public int marshallingVersion()
	{
		return 0;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * get the object size (for WSTK marshalling)
	 */
	public int objectSize( WSTKDataTypedStream strm )
	{
		// Counts both strings plus one int for the access mode, the same three fields that
		// writeObject emits.
		return strm.size_utf8string( _connectionCachePath ) +
			   strm.size_utf8string( _configName ) +
			   strm.size_int();
	}

	/**
	 * unmarshall the object (for WSTK marshalling)
	 */
	public void readObject( WSTKInputStream stream )
	{
		WSTKDataInputStream dataStream = (WSTKDataInputStream) stream;

		// The field order must match writeObject: cache path, config name, then the mode as an
		// int.
		_connectionCachePath = dataStream.readUTF8String();
		_configName = dataStream.readUTF8String();
        // Mode values that fromValue does not know become WORKGROUP instead of failing the read.
        _repoAccessMode = RepoAccessMode.fromValue( dataStream.readInt() );
	}

	/**
	 * marshall the object (for WSTK marshalling)
	 */
	public void writeObject( WSTKOutputStream stream )
	{
		WSTKDataOutputStream dataStream = (WSTKDataOutputStream) stream;

        dataStream.writeUTF8String( _connectionCachePath );
		dataStream.writeUTF8String( _configName );
		// Only the integer value goes on the stream. A mode built with a value outside 1 to 5
		// comes back as WORKGROUP.
		dataStream.writeInt( _repoAccessMode.value() );
	}
}
