package com.torvevia.generic.container.admin.sdk.model.counters;

import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParam;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParamValue;

import java.util.Collection;
import java.util.Vector;

/**
 * Class that contains a parameter definition
 */
public class CounterMeasureParameter
{

	private String _name = null;
	private boolean _isConstrained = false;
	/**
	 * This starts as true but is always overwritten by the constructor.
	 */
	private boolean _isMonoValue = true;
	/**
	 * Package-private, so other classes in this package can reach the live list directly.
	 */
	Collection _listOfValues = null;
	
	/**
	 * Instantiates a new Counter Measure Parameter
	 */
	public CounterMeasureParameter( CounterMeasureParam aCorbaCounterMeasureParam )
	throws Exception
	{
		super();
		// A Vector keeps the values in the order they were received and allows duplicates.
		_listOfValues = new Vector();
		_name = new String(aCorbaCounterMeasureParam.name, "UTF-8");
		_isConstrained = aCorbaCounterMeasureParam.isConstrained;
		_isMonoValue  = aCorbaCounterMeasureParam.isMonoValue;
		
		CounterMeasureParamValue[] listOfValues = aCorbaCounterMeasureParam.listOfValues;
		if (listOfValues != null)
		{
			// Values are decoded from UTF-8 bytes. hasParamValue then uses exact, case-sensitive
			// String equality against them.
			for (int i = 0; i < listOfValues.length; i++)
			_listOfValues.add(new String(listOfValues[i].value, "UTF-8"));
		}
	}

	
	/**
	 * has this param this value
	 *
	 * @return true if the param can accept this value
	 */
	public boolean hasParamValue( String aValue )
	{ return ( _listOfValues.contains(aValue) ); }
		

	/**
	 * Return the parameter name
	 */
	public String getName()
	{ return _name; }
	
	
	/**
	 * Return true is the parameter values have to be constaint by the list of values
	 */
	public boolean isConstrained()
	{ return _isConstrained; }
	

	/**
	 * Return true is the parameter accepts only one value
	 */
	public boolean isMonoValue()
	{ return _isMonoValue; }
	

	/**
	 * Return the list of values
	 */
	public Collection getListOfValues()
	{ return _listOfValues; }
	
	
	
}
