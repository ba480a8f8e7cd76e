/*
 * Sets the day of week and the start and end day of a calendar entry.
 */
package com.dranetor.sdk.occa.infostore;

/**
 * ICalendarDay (implemented by CalendarDay).
 */
public interface ICalendarDay
{
    void setDayOfWeek(int dayOfWeek);

    void setEndDay(int endDay);

    void setStartDay(int startDay);
}
