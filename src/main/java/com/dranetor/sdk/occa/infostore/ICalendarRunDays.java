/*
 * An ISDKList whose add methods return ICalendarDay, built either from start and end dates, day of
 * week and week number, or from no arguments.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.ISDKList;

/**
 * ICalendarRunDays (implemented by CalendarRunDays).
 */
public interface ICalendarRunDays extends ISDKList
{
    ICalendarDay add(final int startDay, final int startMonth, final int startYear, final int endDay, final int endMonth, final int endYear, final int dayOfWeek, final int weekNumber);

    ICalendarDay add();
}
