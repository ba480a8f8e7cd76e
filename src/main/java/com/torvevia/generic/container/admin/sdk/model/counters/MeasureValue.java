package com.torvevia.generic.container.admin.sdk.model.counters;

import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureValue;

/**
 * Class that contains a measure value
 */
public class MeasureValue
{
	/**
	 * The -1, empty string and 0 initializers are always replaced by the constructor, so -1 only
	 * appears if the remote value itself is -1.
	 */
	private int _counterId = -1;
	private int _subCounterId = -1;
	private int _subCounterExtraId = -1;
	private String _subCounterExtraName = "";
	private double _counterValue = 0;
	
	
	/**
	 * Instantiates the measure value
	 */
	public MeasureValue( CounterMeasureValue aCorbaMeasureValue )
	{
		_counterId = aCorbaMeasureValue.counterId;
		_subCounterId = aCorbaMeasureValue.subCounterId;
		_counterValue = aCorbaMeasureValue.counterValue;
		_subCounterExtraId = aCorbaMeasureValue.subCounterExtraId;
		// This is assigned directly, with none of the UTF-8 byte decoding applied to names in the
		// other classes of this package.
		_subCounterExtraName = aCorbaMeasureValue.subCounterExtraName;
	}

	/**
	 * Returns the counter id this value is linked to
	 */
	public int getCounterId()
	{ return _counterId; }

	/**
	 * Returns the counter value 
	 */
	public double getCounterValue()
	{ return _counterValue; }

	/**
	 * Returns the sub counter id this value is linked to
	 */
	public int getSubCounterId()
	{ return _subCounterId; }
	
	/**
	 * Returns the extra sub counter id 
	 */
	public int getSubCounterExtraId()
	{ return _subCounterExtraId; }

	/**
	 * Returns the extra sub counter name
	 */
	public String getSubCounterExtraName()
	{ return _subCounterExtraName; }
		
}
