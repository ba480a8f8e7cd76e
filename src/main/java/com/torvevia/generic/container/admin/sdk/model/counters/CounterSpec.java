package com.torvevia.generic.container.admin.sdk.model.counters;

import java.util.Collection;
import java.util.Vector;

/**
 * Class that contains a counter definition
 */
public class CounterSpec
{

	private int _counterId = 0;
	/**
	 * A Vector of Integer. Order is kept and duplicates are not merged.
	 */
	private Collection _subCounterIds = null;
	private Collection _params = null;
	
	/**
	 * Instantiates a new CounterSpec with an empty list of subcounter ids 
	 */
	public CounterSpec( int aCounterId )
	{
		super();
		_counterId = aCounterId;
		_subCounterIds = new Vector();
		// Both lists are created here, so the getters never return null.
		_params = new Vector();
	}

	/**
	 * Instantiates a new CounterSpec with one subcounter id 
	 */
	public CounterSpec( int aCounterId, int aSubCounterId )
	{
		// This delegates first so the lists exist before the sub counter id is added.
		this(aCounterId);
		addSubCounterId(aSubCounterId);
	}
	
	/**
	 * Return the counter id
	 */
	public int getCounterId()
	{ return _counterId; }
	
	
	/**
	 * Add a subcounter to this counter
	 *
	 * @param aSubCounterId a subcounter id
	 */	
	public void addSubCounterId( int aSubCounterId )
	{ _subCounterIds.add( new Integer(aSubCounterId) ); }

	/**
	 * Returns the list of SubCounter Ids
	 *
	 * @return the sub counter ids
	 */	
	public Collection getSubCounterIds()
	{ return _subCounterIds; }
	

	/**
	 * Add a param to this counter
	 *
	 * @param aParam the parameter
	 */		
	public void addParam(CounterParam aParam)
	{ _params.add( aParam ); }
	
	
	/**
	 * Returns the list of params
	 *
	 * @return the list of params
	 */		
	public Collection getParams()
	{ return _params; }	
	
	
	/**
	 * Class that contains a counter parameter definition
	 */
	public class CounterParam
	{
	
		/**
		 * CounterParam is a non-static inner class, so it can only be built through an existing
		 * CounterSpec (spec.new CounterParam(name)). It is still attached only by a separate
		 * addParam call.
		 */
		private String _name = null;
		private Collection _values = null;				
		
		/**
		 * Instantiates a new CounterParam with the given name and no values 
		 */
		public CounterParam( String aName )
		{
			_name = aName;
			// Values keep their insertion order and repeats. Nothing checks them against any list
			// of allowed values.
			_values = new Vector();
		}
	
		/**
		 * Add a value to this parameter
		 *
		 * @param aValue the value to add
		 */
		public void addValue(String aValue)
		{ _values.add( aValue ); }
		
		/**
		 * Returns the parameter name
		 */
		public String getName()
		{ return _name; }
				
		/**
		 * Returns the list of param values
		 */
		public Collection getValues()
		{ return _values; }
				
		
	}	
	
}
