package com.torvevia.generic.container.admin.sdk.model.counters;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class that contains an instance of parameter
 */
public class CounterMeasureParameterSpec
{

	private Collection _values = null;
	private CounterMeasureParameter _paramInfo = null;

	/**
	 * Instantiates a new Counter Measure Parameter spec
	 */
	public CounterMeasureParameterSpec( CounterMeasureParameter aCounterMeasureParameterInfo )
	{
		super();
		// Values keep their insertion order. Duplicates are allowed unless the parameter is mono
		// value.
		_values = new Vector();
		_paramInfo = aCounterMeasureParameterInfo;
	}

	
	/**
	 * Return the parameter name
	 */
	public String getName()
	{ return _paramInfo.getName(); }
	
	
	/**
	 * Add a list of parameter values
	 */
	public void addValues( Collection alistOfValues )
	throws Exception
	{
		// Values are added one by one. Adding stops at the first rejected value, and the values
		// before it stay added. A non-String element throws ClassCastException.
		for (Iterator it = alistOfValues.iterator(); it.hasNext(); )
		addValue( (String) it.next() );
	}
	
	
	/**
	 * Add a Value
	 */
	public void addValue( String aValue )
	throws Exception
	{
		// constraint check
		if ( _paramInfo.isConstrained() )
		{
			// The constraint check runs before the mono value check, so a value outside the list
			// is reported even when a value already exists.
			if ( !_paramInfo.hasParamValue(aValue) )
			throw new Exception( "Counter parameter " + _paramInfo.getName() +
								 " supports only values constrained in the counter class list of values");				
		}
		
		// check monovalue
		if ( _paramInfo.isMonoValue() && _values.size() != 0 )
		throw new Exception( "Counter parameter " + _paramInfo.getName() +
							 "is mono value and has already a value");				
			
		// For a mono value parameter, call removeValues before adding a new value to replace the
		// old one.
		_values.add(aValue);
	}

	
	/**
	 * Remove all values
	 */
	public void removeValues()
	throws Exception	
	{
		_values.clear();
	}
	
	
	/**
	 * Remove a value
	 */
	public void removeValue( String aValue )
	throws Exception
	{
		// Only the first equal occurrence is removed, and a missing value is a no-op.
		_values.remove( aValue );
	}
	
	
	/**
	 * Return the Collection of parameter values (string)
	 */
	public Collection getValues()
	{ return _values; }
	
	
	
}
