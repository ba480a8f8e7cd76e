package com.torvevia.generic.container.admin.sdk.model.counters;

import com.torvevia.corba.generic.container.GenericContainer.CounterMeasure;
import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureParam;
import com.torvevia.corba.generic.container.GenericContainer.SubCounterMeasure;

import java.util.Collection;
import java.util.HashMap;

/**
 * Class that contains a measure class definition
 */
public class CounterMeasureClass
{

	private int _counterId = 0;
	private String  _counterName = null;
	private boolean _needParams = false;
	/**
	 * Keyed by Integer sub counter id. When ids repeat, only the last entry is kept.
	 */
	private HashMap _subCounterInfoList = null;
	/**
	 * Keyed by the UTF-8 decoded parameter name, which is the key getCounterParameter expects.
	 */
	private HashMap _paramMap = null;

	
	/**
	 * Instantiates a new Counter Measure class from a corba GenericContainer.CounterMeasure.
	 */
	public CounterMeasureClass(CounterMeasure aCorbaCounterMeasure)
	throws Exception
	{
		_subCounterInfoList = new HashMap();
		_paramMap = new HashMap();
		
		_counterId = aCorbaCounterMeasure.counterId;
		// The name arrives as bytes. The checked encoding exception from this decoding is why the
		// constructor throws Exception.
		_counterName = new String(aCorbaCounterMeasure.counterName, "UTF-8");
		_needParams = aCorbaCounterMeasure.needParams;

		// A null list leaves the map empty, so the getters return empty collections rather than
		// null.
		SubCounterMeasure[] subCounterList = aCorbaCounterMeasure.subCounterList;
		if (subCounterList != null)
		{	
			// A later sub counter with the same id replaces the earlier one, and values() then has
			// one entry per id in no fixed order.
			for (int i = 0; i < subCounterList.length; i++)
			_subCounterInfoList.put( new Integer(subCounterList[i].subCounterId), 
									new SubCounterMeasureInfo(subCounterList[i]) );
		}
		
		CounterMeasureParam[] counterParam = aCorbaCounterMeasure.paramList;
		if (counterParam != null)
		{	
			// A repeated parameter name overwrites the earlier definition.
			for (int i = 0; i < counterParam.length; i++)	
			_paramMap.put( new String(counterParam[i].name, "UTF-8"), 
							new CounterMeasureParameter(counterParam[i]) );
		}	
	}


	/**
	 * Return the measure class id
	 */
	public int getCounterId()
	{ return _counterId; }
		
	/**
	 * Return the measure class name
	 */	
	public String getCounterName()
	{ return _counterName; }

	/**
	 * Return true if this measure needs parameters
	 */
	public boolean needParams()
	{ return _needParams; }
	
	/**
	 * Returns the list of supported sub counter
	 *
	 * @return the SubCouterMeasureInfo
	 */	
	public Collection getSubCounterMeasureInfoList()
	{ return _subCounterInfoList.values(); }	
	

	/**
	 * Get a sub counter by its id
	 */
	public SubCounterMeasureInfo getSubCounterMeasure( int aSubCounterId )
	{ return (SubCounterMeasureInfo)_subCounterInfoList.get( new Integer(aSubCounterId) ); }	
	
	
	/**
	 * Get a list of CounterMeasureParameter  
	 *
	 * @return the list of CounterMeasureParameter 
	 */	
	public Collection getCounterParameters()
	{ return _paramMap.values(); }	

	
	/**
	 * Get a CounterMeasureParameter by its name
	 */
	public CounterMeasureParameter getCounterParameter( String aCounterParameterId )
	{ return (CounterMeasureParameter)_paramMap.get(aCounterParameterId); }	

	
	/**
	 * Create an instance of this measure class
	 *
	 * @return the CounterMeasureInstance 
	 */		
	public CounterMeasureInstance createInstance()
	{ return new CounterMeasureInstance(this); }
	
	
	/**
	 * Return counterName for toString
	 */
	@Override
	public String toString()
	{ return _counterName; }
	
	
	
}
