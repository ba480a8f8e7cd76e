/*
 * Registers three property IDs through PropertyIDs.define when the class is initialised and
 * exposes them as Integer constants for the database user name, password and URL.
 */
package com.torvevia.sdk.monitoring.exception;

import com.dranetor.sdk.properties.internal.PropertyIDs;

public class MonitoringPropertyIDsConst extends PropertyIDs {

    public static final Integer NEWDB_USERNAME_PROP_ID = PropertyIDs.define("SI_USER_NAME");
    public static final Integer NEWDB_PASSWORD_PROP_ID = PropertyIDs.define("SI_USER_PASSWORD");
    public static final Integer NEWDB_URL_PROP_ID = PropertyIDs.define("SI_NEWDB_URL");
        
}
