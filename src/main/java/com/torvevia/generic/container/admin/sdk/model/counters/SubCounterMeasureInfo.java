package com.torvevia.generic.container.admin.sdk.model.counters;

import com.torvevia.corba.generic.container.GenericContainer.SubCounterMeasure;

/**
 * Class that contains a sub counter definition
 */
public class SubCounterMeasureInfo
{

	private int _id = -1;
	private String  _name = null;


	/**
	 * Instantiates a new SubCounterMeasureInfo
	 */
	public SubCounterMeasureInfo(SubCounterMeasure aCorbaSubCounterMeasure)
	throws Exception
	{
		// The name is decoded before the id is set. A decoding failure throws, and no instance is
		// created.
		_name = new String(aCorbaSubCounterMeasure.subCounterName, "UTF-8");
		_id = aCorbaSubCounterMeasure.subCounterId;		
	}
	
	/**
	 * Return the id
	 */
	public int getId()
	{ return _id; }
	
	/**
	 * Return the name
	 */
	public String getName()
	{ return _name; }
	
	
	
	
}
