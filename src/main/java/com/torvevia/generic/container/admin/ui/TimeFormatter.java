package com.torvevia.generic.container.admin.ui;

/** Utility class to help formatting time in hh:mm:ss.xxx format
 *
 */
public class TimeFormatter
{
    /** Formats the time to the format hh:mm:ss.xxx
     *
     * @param timeToFormat Time to format in ms
     * @return hh:mm:ss.xxx format representation of the input time
     */
    public static String format(double timeToFormat)
    {
        // Exact zero returns the same string the general path would build. Any fraction of a
        // millisecond is dropped by the long casts below.
        if(timeToFormat == 0)
            return "00:00:00.000";

        // Example: 3723456 ms gives ms 456 and sec 3723 % 60 = 3. min is (3723 - 3) / 60 = 62,
        // then % 60 = 2. hr is (62 - 2) / 60 = 1. The result is "01:02:03.456". Hours are never
        // wrapped.
        long ms = (long) timeToFormat % 1000;
        long sec = (long) timeToFormat / 1000;
        sec %= 60;
        long min = ( ((long) timeToFormat / 1000) - sec ) / 60;
        min %= 60;
        long hr = ( ((((long) timeToFormat / 1000)-sec)/60)-min ) / 60;
        String sHr = hr < 10 ? "0"+Long.toString(hr) : Long.toString(hr) ;
        String sMin = min < 10 ? "0"+Long.toString(min) : Long.toString(min) ;
        String sSec = sec < 10 ? "0"+Long.toString(sec) : Long.toString(sec) ;
        String sMs = "";

        // Pads milliseconds to three digits, so 7 becomes "007" and 45 becomes "045".
        if(ms < 10)
            sMs = "00";
        else if(ms < 100)
            sMs = "0";

        sMs += Long.toString(ms);
        return sHr+":"+sMin+":"+sSec+"."+sMs;
    }

    /**
     * Does the reverse action of the method format
     * 
     * @param sTimeToFormat
     * @return Time in ms (0 if wrong parameter)
     */
     public static double format(String sTimeToFormat)
     {
         // Example: "12:34:56.789" gives (12*3600 + 34*60 + 56) * 1000 + 789 = 45296789. Input
         // without exactly three fields, or without a dot, returns 0. A non-numeric field makes
         // Integer.parseInt throw NumberFormatException.
         String[] splitStr = sTimeToFormat.split(":");
         if(splitStr.length != 3)
            return 0;
         
         double time = (Integer.parseInt(splitStr[0])*60*60) + (Integer.parseInt(splitStr[1])*60);

         int index = splitStr[2].indexOf(".");
         if(index == -1)
            return 0;

         time += Integer.parseInt(splitStr[2].substring(0, index));
         time *= 1000;
         time += Integer.parseInt(splitStr[2].substring(index+1, splitStr[2].length()));

         return time;
     }

    public static void main(String[] arg)
    {
        System.out.println(TimeFormatter.format("12:34:56.789"));
    }
}
