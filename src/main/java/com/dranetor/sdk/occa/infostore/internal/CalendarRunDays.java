package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.occa.infostore.ICalendarRunDays;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Indexed list of CalendarDay entries stored inside the given bag. SI_NUM_TEMPLATE_DAYS holds the
 * count, and entries are keyed from SI_TEMPLATE_DAY0.
 */
class CalendarRunDays extends AbstractSDKList implements ICalendarRunDays {
	/**
	 * Constructor.
	 * 
	 * @param bag the property bag which the ICalendarDays live in.
	 */
	CalendarRunDays(final PropertyBag bag) {
		super(bag, PropertyIDs.SI_NUM_TEMPLATE_DAYS, null, false,
				PropertyIDs.SI_TEMPLATE_DAY0, false);
	}

	/**
	 * This routine is called by AbstractSDKList whenever this collection
	 * needs to instantiate an object.
	 * 
	 * @param idx The property's index.
	 * 
	 * @return a CalendarDay object
	 */
    @Override
	protected Object createCollectionObject(final int idx) {
		// The day wraps the nested bag by reference, so its setters write straight into the
		// collection's storage.
		return new CalendarDay((IProperties)m_bag.get(idx));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarRunDays#add(int, int, int, int, int, int, int, int)
	 */
	public ICalendarDay add(final int startDay, final int startMonth,
		final int startYear, final int endDay, final int endMonth,
		final int endYear, final int dayOfWeek, final int weekNumber) {

		// Validation in initialize throws before the day is added, so an invalid argument leaves
		// the collection unchanged.
		CalendarDay day = new CalendarDay();
		day.initialize(startDay, startMonth, startYear, endDay, endMonth,
			endYear, dayOfWeek, weekNumber);
			addNewObjectToCollection(day);
		return day;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarRunDays#add()
	 */
	public ICalendarDay add() {
		// -1 for every field stores 0 ("all") everywhere.
		return add(-1, -1, -1,
			-1, -1, -1,
			-1, -1);
	}
}
