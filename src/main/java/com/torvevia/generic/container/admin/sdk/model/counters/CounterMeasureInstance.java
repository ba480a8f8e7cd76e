package com.torvevia.generic.container.admin.sdk.model.counters;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Class that contains an instance of measure
 */
public class CounterMeasureInstance
{

	private CounterMeasureClass _counterClass = null;
	/**
	 * Holds at most one spec per parameter name. A spec is created on the first value added for
	 * that name.
	 */
	private HashMap _paramSpecMap = null;
	/**
	 * A Set, so adding the same sub counter id twice keeps it once, unlike the list in
	 * CounterSpec.
	 */
	private Set _subCounterIds = null;
	private String _name = null;
	
	/**
	 * Instantiates a new Counter Measure Instance
	 */	
	public CounterMeasureInstance( CounterMeasureClass aCounterClass )
	{
		super();
		_counterClass = aCounterClass;
		_paramSpecMap = new HashMap();
		_subCounterIds = new HashSet();		
		// The name defaults to the class name, and the other constructor replaces it.
		_name = aCounterClass.getCounterName();
	}

	/**
	 * Instantiates a new Counter Measure Instance with an other name
	 */	
	public CounterMeasureInstance( CounterMeasureClass aCounterClass, String aName )
	{
		// Unlike the one-argument constructor, this one never reads the class name, so a null
		// aName stays null.
		_counterClass = aCounterClass;
		_name = aName;
        _paramSpecMap = new HashMap();
		_subCounterIds = new HashSet();		
	}

	/**
	 * Set the name
	 */	
	public void setName( String aName )
	{ _name = aName; }

	/**
	 * Return name
	 */	
	public String getName()
	{ return _name; }
	
	/**
	 * Return the CounterMeasureClass associated to this Instance
	 * @return the CounterMeasureClass
	 */	
	public CounterMeasureClass getCounterClass()
	{ return _counterClass; }

	/**
	 * Add a subcounter Id
	 */
	public void addSubCounterId(int aSubCounterId)
	{
		// The id is not checked against the sub counters the class defines.
		_subCounterIds.add( new Integer(aSubCounterId) );
	}
	
	/**
	 * Remove a subcounter Id
	 */
	public void removeSubCounterId(int aSubCounterId)
	{
		_subCounterIds.remove( new Integer(aSubCounterId) );
	}
	
	/**
	 * Clear list of subcounter Ids
	 */
	public void clearSubCounterIds()
	{
		_subCounterIds.clear();
	}
	
	/**
	 * Return the list of sub counter ids
	 *
	 * @return the Collection of subcounter ids (Integer)
	 */
	public Collection getSubCounterIds()
	{
		// This returns the live set, so callers who change it change this instance.
		return _subCounterIds;
	}

	
	/**
	 * Add a list of values associated to a parameter
	 */
	public void addValues(String aParameterName, Collection aParameterValues)
	throws Exception
	{
		// Both checks run before any spec is created, so a rejected parameter leaves no empty spec
		// behind.
		if ( !_counterClass.needParams() )
		throw new Exception( "Counter " + _counterClass.getCounterName() + 
								 " doesn't support any parameters" );
		
		CounterMeasureParameter paramInfo = _counterClass.getCounterParameter(aParameterName);
		if (paramInfo == null)
		throw new Exception(  "Counter " + _counterClass.getCounterName() + 
							  " doesn't support the parameter " + aParameterName );
		

		// find ParameterSpec, and create it if needed
		CounterMeasureParameterSpec pSpec = (CounterMeasureParameterSpec)_paramSpecMap.get(aParameterName);
		if ( pSpec == null )
		{
			pSpec = new CounterMeasureParameterSpec(paramInfo);
			// The spec is stored before values are added. If a value later fails, the spec and any
			// values already accepted stay in the map.
			_paramSpecMap.put(aParameterName, pSpec);
		}

		// add the values to this ParameterSpec
		pSpec.addValues(aParameterValues);
	}

	
	/**
	 * Add a value associated to a parameter
	 */
	public void addValue(String aParameterName, String aParameterValue)
	throws Exception
	{
		if ( !_counterClass.needParams() )
		throw new Exception( "Counter " + _counterClass.getCounterName() + 
								 " doesn't support any parameters" );
		
		CounterMeasureParameter paramInfo = _counterClass.getCounterParameter(aParameterName);
		if (paramInfo == null)
		throw new Exception( "Counter " + _counterClass.getCounterName() + 
								" doesn't support the parameter " + aParameterName );
		

		// find ParameterSpec, and create it if needed
		CounterMeasureParameterSpec pSpec = (CounterMeasureParameterSpec)_paramSpecMap.get(aParameterName);
		if ( pSpec == null )
		{
			pSpec = new CounterMeasureParameterSpec(paramInfo);
			_paramSpecMap.put(aParameterName, pSpec);
		}

		// add the value to this ParameterSpec
		pSpec.addValue(aParameterValue);
	}
	

	/**
	 * Remove a value
	 */
	public void removeValue(String aParameterName, String aParameterValue)
	throws Exception
	{
		// An unknown parameter name is ignored silently.
		CounterMeasureParameterSpec pSpec = (CounterMeasureParameterSpec)_paramSpecMap.get(aParameterName);
		if ( pSpec != null )
		pSpec.removeValue(aParameterValue);
	}
	
	
	/**
	 * Remove a parameter values
	 */
	public void removeValues(String aParameterName)
	throws Exception
	{
		CounterMeasureParameterSpec pSpec = (CounterMeasureParameterSpec)_paramSpecMap.get(aParameterName);
		// The spec stays in the map with no values and is still returned by getParameterSpecList;
		// removeParameterValues drops specs entirely.
		if ( pSpec != null )
		pSpec.removeValues();
	}
	
	
	/**
	 * Remove all parameters values 
	 */
	public void removeParameterValues()
	throws Exception
	{
		_paramSpecMap.clear();
	}
	
	
	/**
	 * Return a Collection of CounterMeasureParameterSpec
	 */
	public Collection getParameterSpecList()
	{
		return _paramSpecMap.values();
	}
	
	
	
}
