package com.dranetor.celib.conversion;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dates held as a number of days since 30 December 1899 (the fraction is the time of day).
 */
public class DateConversion
{
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The date of a day number, in the given zone (the default zone when null).
     */
    public static Date convertVariantDate(double days, TimeZone zone)
    {
        Calendar cal = Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
        cal.clear();
        cal.set(1899, Calendar.DECEMBER, 30, 0, 0, 0);
        long whole = (long) Math.floor(days);
        cal.add(Calendar.DAY_OF_MONTH, (int) whole);
        cal.set(Calendar.MILLISECOND, (int) Math.round((days - whole) * DAY));
        return cal.getTime();
    }
}
