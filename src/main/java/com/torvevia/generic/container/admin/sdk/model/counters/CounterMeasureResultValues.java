package com.torvevia.generic.container.admin.sdk.model.counters;

import com.torvevia.corba.generic.container.GenericContainer.CounterMeasureValues;
import com.torvevia.generic.container.admin.sdk.model.activities.Activity;

import java.util.Collection;
import java.util.Vector;

/**
 * Class that contains the result values and activities of a measure
 */
public class CounterMeasureResultValues
{
	
	private Collection<MeasureValue> _values = null;
	private Collection<Activity> _activities = null;
	
	/**
	 * Instantiates a new Counter Measure Result values.
	 */
	public CounterMeasureResultValues( CounterMeasureValues aValues)
	throws Exception
	{
		_values = new Vector<MeasureValue>();
		_activities = new Vector<Activity>();
		// A null input gives two empty collections, so callers never receive null.
		if (aValues == null)
		  return;
		// Each list is checked for null on its own, so values can be present without activities
		// and the other way round.
		if (aValues.counterValueList != null)
		{
			for (int i = 0; i < aValues.counterValueList.length; i ++)
				_values.add( new MeasureValue( aValues.counterValueList[i] ));
		}
		if (aValues.activityList != null)
		{
			for (int i = 0; i < aValues.activityList.length; i ++)
				_activities.add( new Activity( aValues.activityList[i] ));
		}
	}
	
	/**
	 * Returns the list of MeasureValue for this measure
	 */
	public Collection<MeasureValue> getCounterValues()
	{
		// This returns the live Vector. Changes made by callers are seen by later callers.
		return _values;
	}

	/**
	 * Returns the list of Activities for this measure
	 */
    public Collection<Activity> getActivities()
    {
        return _activities;
    }

	
}
