// Stand-in for the OLAP provider names of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework;

public final class ProviderNames {
    private ProviderNames() {
    }

    /** The technical name of the Essbase driver (see data.admin.ConnectionManager). */
    public static String getEssbaseProviderName() {
        return "ESSBASE";
    }
}
