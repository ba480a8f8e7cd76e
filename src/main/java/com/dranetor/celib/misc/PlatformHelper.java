package com.dranetor.celib.misc;

import java.util.Locale;

/**
 * The name of the platform directory of the installation, e.g. "linux_x64" or "win64_x64".
 */
public class PlatformHelper
{
    /**
     * @param as32Bit the name of the 32-bit directory of the platform rather than its own
     */
    public static String getPlatform(boolean as32Bit)
    {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        boolean is64 = !as32Bit && System.getProperty("os.arch", "").contains("64");
        if (os.startsWith("windows"))
            return is64 ? "win64_x64" : "win32_x86";
        if (os.startsWith("mac"))
            return "macos";
        if (os.startsWith("sunos") || os.startsWith("solaris"))
            return is64 ? "solaris_sparcv9" : "solaris_sparc";
        if (os.startsWith("aix"))
            return is64 ? "aix_rs6000_64" : "aix_rs6000";
        return is64 ? "linux_x64" : "linux_x86";
    }
}
