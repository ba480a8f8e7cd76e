/*
 * Maps a user's effective rights on an info object to one of three monitoring role strings:
 * MONITORINGREADWRITE, MONITORINGREAD or NOACCESS. The single static method finds the principal
 * for the user ID through the object's security info and scans that principal's rights by base ID.
 * It logs each outcome at debug level through the shared monitoring logger.
 */
package com.torvevia.sdk.monitoring.security;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IEffectivePrincipal;
import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.IEffectiveRights;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;

import java.util.Iterator;

public class SecurityAdmin
{
    private static ILogger logger = MonitoringLogger.getLogger();

    public static String getMonitoringRole(IInfoObject infoObject, int userID)
            throws SDKException
    {
        // SDK method to get the access level of the user with this userid

        String logFormat = "[SecurityAdmin:getMonitoringRole] ";
        if (logger.isDebugEnabled()) {
            logger.debug(logFormat + "Checking Role for the user ID:" + userID);
        }

        boolean fullControl = false;
        boolean view = false;

        if (infoObject != null) {
            ISecurityInfo2 secInfo2 = infoObject.getSecurityInfo2();
            IEffectivePrincipal principal = secInfo2.getAnyPrincipal(userID);
            IEffectiveRights rights = principal.getRights();

            Iterator iter = rights.iterator();

            // base right 6 grants full control, base right 3 grants view
            while (iter.hasNext()) {
                IEffectiveRight right = (IEffectiveRight)iter.next();
                // Full control ends the scan at once because it outranks view. A base ID of 3 does
                // not break the loop, so a later 6 can still raise the result: rights with base
                // IDs 3 then 6 yield MONITORINGREADWRITE.
                if (right.getBaseID() == 6) {
                    fullControl = true;
                    break;
                } else if (right.getBaseID() == 3) {
                    view = true;
                }
            }

            if (fullControl) {
                if (logger.isDebugEnabled()) {
                    logger.debug(logFormat + "Full Control");
                }
                return "MONITORINGREADWRITE";
            } else if (view) {
                if (logger.isDebugEnabled()) {
                    logger.debug(logFormat + "View Access");
                }
                return "MONITORINGREAD";
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug(logFormat + "No Access");
                }
                // Reached when the rights collection is empty or holds neither base ID 6 nor 3.
                return "NOACCESS";
            }

        } else {
            if (logger.isDebugEnabled()) {
                logger.debug(logFormat + "Info Object is null");
            }
        }
        
        // Only reached when the info object is null, which is treated as no access.
        return "NOACCESS";
    }
}
