package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Calendar;

/**
 * Wraps a property bag holding one run-day rule. Getters and setters translate between
 * java.util.Calendar conventions, where -1 means "all" and months start at 0, and the stored form,
 * where 0 means "all" and months start at 1.
 */
class CalendarDay implements ICalendarDay, ISDKElement {
	/**
	 * Reference to the Propertybag that contains the properties 
	 * corresponding to the Day Item
	 */
	IProperties m_bag;
	
	//constants that define the weekdays and months in CE. 
	private static final int CE_ALL = 0;
	/**
	 * Calendar.SUNDAY is also 1, so the day-of-week mapping is currently the identity. The offset
	 * arithmetic keeps it correct if either base differs.
	 */
	private static final int CE_DAY_SUNDAY = 1;
	
	/**
	 * Constructor that associates the created CalendarDay object with propertybag.
	 * 
	 * @param bag  the propertybag that is associated with the currently created 
	 * CalendarDay object.
	 */
	CalendarDay(final IProperties bag) {
		m_bag = bag;
	}
	/**
	 * Default constructor.
	 */
	CalendarDay() {
		m_bag = new SDKPropertyBag();
	}

	/**
	 * The eight date fields must be copied before m_bag is replaced, because copyProperty reads
	 * from the current m_bag. Fields missing here leave the target bag's own values in place.
	 */
	public void assumeProperties(final IProperties bag) {
		copyProperty(PropertyIDs.SI_DAYS_NTH_WEEK, bag);
		copyProperty(PropertyIDs.SI_DAYS_OF_WEEK, bag);
		copyProperty(PropertyIDs.SI_DATES_END_DAY, bag);
		copyProperty(PropertyIDs.SI_DATES_END_MONTH, bag);
		copyProperty(PropertyIDs.SI_DATES_END_YEAR, bag);
		copyProperty(PropertyIDs.SI_DATES_START_DAY, bag);
		copyProperty(PropertyIDs.SI_DATES_START_MONTH, bag);
		copyProperty(PropertyIDs.SI_DATES_START_YEAR, bag);
		m_bag = bag;
	}

	/**
	 * Helper to set up the CalendarDay from the given values.
	 * 
	 * @param startYear
	 * @param startMonth
	 * @param startDay
	 * @param endYear
	 * @param endMonth
	 * @param endDay
	 * @param dayOfWeek
	 * @param weekNumber
	 */
	void initialize(int startDay, int startMonth, int startYear, int endDay,
		int endMonth, int endYear, int dayOfWeek, int weekNumber) {
			// Each setter validates its argument, so an invalid value throws partway through and
			// leaves the fields before it already written. Arguments arrive as day, month, year.
			setStartYear(startYear);
			setStartMonth(startMonth);
			setStartDay(startDay);
			setEndYear(endYear);
			setEndMonth(endMonth);
			setEndDay(endDay);
			setDayOfWeek(dayOfWeek);
			setWeekNumber(weekNumber);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getDayOfWeek()
	 */
	public int getDayOfWeek() {
		// A missing property reads as 0 and so comes back as -1 ("all"), the same as an explicit
		// "all".
		return toJavaDayOfWeek(getPropInt(PropertyIDs.SI_DAYS_OF_WEEK));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getEndDay()
	 */
	public int getEndDay() {
		return toJavaDay(getPropInt(PropertyIDs.SI_DATES_END_DAY));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getEndMonth()
	 */
	public int getEndMonth() {
		return toJavaMonth(getPropInt(PropertyIDs.SI_DATES_END_MONTH));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getEndYear()
	 */
	public int getEndYear() {
		return toJavaYear(getPropInt(PropertyIDs.SI_DATES_END_YEAR));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getStartDay()
	 */
	public int getStartDay() {
		return toJavaDay(getPropInt(PropertyIDs.SI_DATES_START_DAY));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getStartMonth()
	 */
	public int getStartMonth() {
		return toJavaMonth(getPropInt(PropertyIDs.SI_DATES_START_MONTH));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getStartYear()
	 */
	public int getStartYear() {
		return toJavaYear(getPropInt(PropertyIDs.SI_DATES_START_YEAR));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#getWeekNumber()
	 */
	public int getWeekNumber() {
		return toJavaWeekOfMonth(getPropInt(PropertyIDs.SI_DAYS_NTH_WEEK));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setDayOfWeek(int)
	 */
	public void setDayOfWeek(int dayOfWeek) {
		m_bag.setProperty(PropertyIDs.SI_DAYS_OF_WEEK, toCeDayOfWeek(dayOfWeek));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setEndDay(int)
	 */
	public void setEndDay(int endDay) {
		m_bag.setProperty(PropertyIDs.SI_DATES_END_DAY, new Integer(toCeDay(endDay)));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setEndMonth(int)
	 */
	public void setEndMonth(int endMonth) {
		m_bag.setProperty(PropertyIDs.SI_DATES_END_MONTH, new Integer(
			toCeMonth(endMonth)));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setEndYear(int)
	 */
	public void setEndYear(int endYear) {
		m_bag
			.setProperty(PropertyIDs.SI_DATES_END_YEAR, new Integer(toCeYear(endYear)));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setStartDay(int)
	 */
	public void setStartDay(int startDay) {
		m_bag.setProperty(PropertyIDs.SI_DATES_START_DAY, new Integer(
			toCeDay(startDay)));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setStartMonth(int)
	 */
	public void setStartMonth(int startMonth) {
		m_bag.setProperty(PropertyIDs.SI_DATES_START_MONTH, new Integer(
			toCeMonth(startMonth)));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setStartYear(int)
	 */
	public void setStartYear(int startYear) {
		m_bag.setProperty(PropertyIDs.SI_DATES_START_YEAR, new Integer(
			toCeYear(startYear)));
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.ICalendarDay#setWeekNumber(int)
	 */
	public void setWeekNumber(int weekNumber) {
		m_bag.setProperty(PropertyIDs.SI_DAYS_NTH_WEEK, new Integer(
			toCeWeekOfMonth(weekNumber)));
	}

	/**
	 * Converts Java day of the month to CESDK day.
	 * 
	 * @param javaDay
	 * @return
	 */
	private int toCeDay(final int javaDay) {
		// -1 means every day and is stored as CE_ALL. The 1..31 check does not consider the month,
		// so 31 is accepted for any month.
		if (javaDay == -1) {
			return CE_ALL;
		}
		if ((javaDay < 1) || (javaDay > 31)) {
			throw new IllegalArgumentException();
		}
		return javaDay;
	}
	
	/**
	 * converts CESDK day to java day of the month
	 * @param ceDay
	 * @return
	 */
	private int toJavaDay(final int ceDay) {
		if (ceDay == CE_ALL) {
			return -1;
		}
		return ceDay;
	}
	
	/**
	 * converts Java year to CE year.
	 * 
	 * @param javaYear
	 * @return
	 */
	private int toCeYear(final int javaYear) {
		if (javaYear == -1) {
			return CE_ALL;
		}
		// Accepts -1 for "all" or 1..268435456. Zero and negative years other than -1 throw.
		if ((javaYear < 1) || (javaYear > 268435456)) {
			throw new IllegalArgumentException();
		}
		return javaYear;
	}

	/**
	 * Converts CE year to java year.
	 * @param ceYear
	 * @return
	 */
	private int toJavaYear(final int ceYear) {
		if (ceYear == CE_ALL) {
			return -1;
		}
		return ceYear; // year is the same in java and CE
	}
	
	/**
	 * Convert Java's week of month to CE week of month.
	 * @param javaWeekOfMonth
	 * @return
	 */
	private int toCeWeekOfMonth(final int javaWeekOfMonth) {
		if (javaWeekOfMonth == -1) {
			return CE_ALL;
		}
		// Accepts -1 for "all" or week 1..6 of the month.
		if ((javaWeekOfMonth < 1) || (javaWeekOfMonth > 6)) {
			throw new IllegalArgumentException();
		}
		return javaWeekOfMonth;
	}
	
	/**
	 * Converts CE's week of month to java's week of month.
	 * @param ceWeekOfMonth
	 * @return
	 */
	private int toJavaWeekOfMonth(final int ceWeekOfMonth) {
		if (ceWeekOfMonth == CE_ALL) {
			return -1;
		}
		return ceWeekOfMonth; // values are the same in java and CE
	}
	
	/**
	 * Converts Java month to CE month.
	 * @param javaMonth
	 * @return
	 */
	private int toCeMonth(final int javaMonth) {
		if (javaMonth == -1) {
			return CE_ALL;
		}
		if ((javaMonth < Calendar.JANUARY) || (javaMonth > Calendar.DECEMBER)) {
			throw new IllegalArgumentException();
		}
		// Calendar.JANUARY is 0, so Calendar.MARCH (2) is stored as 3.
		return javaMonth - Calendar.JANUARY + 1;// in CE January == 1.
	}
	
	/**
	 * Converts CE month to Java month
	 * @param ceMonth
	 * @return
	 */
	private int toJavaMonth(final int ceMonth) {
		if (ceMonth == CE_ALL) {
			return -1;
		}
		// No range check on read. A stored 12 becomes 11 (Calendar.DECEMBER).
		return ceMonth - 1 + Calendar.JANUARY;
	}

	/**
	 * Converts java day of week to CE day of week.
	 * @param javaDayOfWeek
	 * @return
	 */
	private int toCeDayOfWeek(final int javaDayOfWeek) {
		if (javaDayOfWeek == -1) {
			return CE_ALL;
		}
		if ((javaDayOfWeek < Calendar.SUNDAY) || (javaDayOfWeek > Calendar.SATURDAY)) { 
			throw new IllegalArgumentException();
		}
		// Calendar.SATURDAY (7) is stored as 7, because both sides count from Sunday = 1.
		return javaDayOfWeek - Calendar.SUNDAY + CE_DAY_SUNDAY;
	}

	/**
	 * Converts CE day of the week to java day of the week
	 * @param ceDayOfWeek
	 * @return
	 */
	private int toJavaDayOfWeek(final int ceDayOfWeek) {
		if (ceDayOfWeek == CE_ALL) {
			return -1;
		}
		// No range check on read, so an out-of-range stored value passes through shifted.
		return ceDayOfWeek - CE_DAY_SUNDAY + Calendar.SUNDAY;
	}

	/**
	 * Copies property associated with propId from m_bag to propertybag bag
	 * @param propId
	 * @param bag
	 */
	private void copyProperty(final Integer propId, final IProperties bag) {
		// An absent property is skipped rather than cleared in the target.
		IProperty prop = m_bag.getProperty(propId);
		if (prop == null) {
			return;
		}
		bag.setProperty(propId, prop.getValue());
	}

	/**
	 * Used by all the numeric properties. Returns 0 if missing.
	 * Throws if the property is not an Integer.
	 * 
	 * @return
	 */
	private int getPropInt(final Integer propid) {
		// 0 for a missing property is what the toJava helpers treat as "all". A non-Integer value
		// is an error, not a default.
		IProperty prop = m_bag.getProperty(propid);
		if (prop == null) {
			return 0;
		}
		final Object value = prop.getValue();
		if(value instanceof Integer) {
			Integer p = (Integer)value;
			return p.intValue();
		} else {
			throw new SDKRuntimeException.Unexpected();
		}
	}

	/**
	 * Entries with the same keys in properties are overwritten by this day's values.
	 */
	public void copy(final IProperties properties) {
		properties.putAll(m_bag);
	}
}
