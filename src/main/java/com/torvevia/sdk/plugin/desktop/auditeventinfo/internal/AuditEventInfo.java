/*
 * Exposes an info object whose two accessors never return data. Each throws
 * SDKRuntimeException.DeprecatedMethodAccessed, naming the called method and its counterpart in
 * the auditeventinfo2 package, so callers must use that package instead.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditDetails;
import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditEventInfo;
import com.torvevia.sdk.plugin.desktop.auditeventinfo.IAuditEvents;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

public class AuditEventInfo extends AbstractInfoObject implements IAuditEventInfo {
    /**
     * The exception's second argument names the method to call in its place.
     */
    public IAuditEvents getAuditEvents() {
        throw new SDKRuntimeException.DeprecatedMethodAccessed("com.torvevia.sdk.plugin.desktop.auditeventinfo.internal.IAuditEventInfo.getAuditEvents()", "com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal.IAuditEventInfo.getAuditEvents()");
    }

    public IAuditDetails getAuditDetails() {
        throw new SDKRuntimeException.DeprecatedMethodAccessed("com.torvevia.sdk.plugin.desktop.auditeventinfo.internal.IAuditEventInfo.getAuditDetails()", "com.torvevia.sdk.plugin.desktop.auditeventinfo2.internal.IAuditEventInfo.getAuditDetails()");
    }
}
