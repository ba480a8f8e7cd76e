package com.torvevia.generic.container.core_engine_factory;

import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * CoreEngine descriptor:
 * - the CoreEngine ID
 * - the CoreEngine class name
 */
public class CoreEngineDescriptor implements WSTKSerializable
{
	private String	_id			= "";

	private String	_className	= "";

	/*------------------------------------------------------------------------*/
	/**
	 * 
	 * @return the core engine name
	 */
	public String getId()
	{
		return _id;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * 
	 * @return the core engine class name
	 */
	public String getClassName()
	{
		return _className;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * get the object size (for WSTK marshalling)
	 */
	public int objectSize( WSTKDataTypedStream stream )
	{
		int len = 0;

		// The field order must match readObject and writeObject: class name first, then id.
		len += stream.size_utf8string( _className );
		len += stream.size_utf8string( _id );

		return len;
	}

	/**
	 * unmarshall the object (for WSTK marshalling)
	 */
	public void readObject( WSTKInputStream stream )
	{
		WSTKDataInputStream dataStream = (WSTKDataInputStream) stream;

		// The read order mirrors writeObject. Swapping these two reads would put the class name
		// into the id.
		_className = dataStream.readUTF8String();
		_id = dataStream.readUTF8String();
	}

	/**
	 * marshall the object (for WSTK marshalling)
	 */
	public void writeObject( WSTKOutputStream stream )
	{
		WSTKDataOutputStream dataStream = (WSTKDataOutputStream) stream;

		dataStream.writeUTF8String( _className );
		dataStream.writeUTF8String( _id );
	}

	/**
	 * The version argument is ignored, and marshallingVersion() always reports 0.
	 */
	public void marshallingVersion( int bytes )
	{
	}

	public int marshallingVersion()
	{
		return 0;
	}
}
