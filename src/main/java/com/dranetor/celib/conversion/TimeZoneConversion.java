package com.dranetor.celib.conversion;

import java.util.TimeZone;

/**
 * Time zones as the numbers the server stores: the position of the zone in ZONES. A zone not
 * in the list is stored as the first listed zone with the same offset from GMT.
 */
public class TimeZoneConversion
{
    private static final String[] ZONES = {
        "GMT", "Europe/London", "Europe/Paris", "Europe/Berlin", "Europe/Athens", "Europe/Moscow",
        "Asia/Dubai", "Asia/Karachi", "Asia/Kolkata", "Asia/Dhaka", "Asia/Bangkok", "Asia/Shanghai",
        "Asia/Tokyo", "Australia/Sydney", "Pacific/Noumea", "Pacific/Auckland", "Atlantic/Azores",
        "America/Sao_Paulo", "America/Halifax", "America/New_York", "America/Chicago",
        "America/Denver", "America/Los_Angeles", "America/Anchorage", "Pacific/Honolulu",
        "Pacific/Midway", "Asia/Tehran", "Asia/Kabul", "Australia/Adelaide", "Asia/Kathmandu",
        "America/St_Johns", "America/Phoenix", "Asia/Singapore", "Asia/Seoul", "Africa/Cairo",
        "Africa/Johannesburg", "America/Mexico_City", "America/Bogota", "America/Argentina/Buenos_Aires",
    };

    public static int convertToID(TimeZone zone)
    {
        for (int i = 0; i < ZONES.length; i++)
            if (ZONES[i].equals(zone.getID()))
                return i;
        for (int i = 0; i < ZONES.length; i++)
            if (TimeZone.getTimeZone(ZONES[i]).getRawOffset() == zone.getRawOffset())
                return i;
        return 0;
    }

    public static TimeZone convertToTimeZone(int id)
    {
        return TimeZone.getTimeZone(id >= 0 && id < ZONES.length ? ZONES[id] : "GMT");
    }
}
