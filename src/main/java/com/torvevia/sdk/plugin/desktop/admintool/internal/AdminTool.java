/*
 * Schedulable desktop object whose argument string is kept in its processing-info properties under
 * SI_ARGS; setArgs writes it and getArgs reads it back.
 */
package com.torvevia.sdk.plugin.desktop.admintool.internal;

import com.torvevia.sdk.plugin.desktop.admintool.IAdminTool;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class AdminTool extends AbstractSchedulableObject implements IAdminTool
{

    public void setArgs(String path) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_ARGS, path);
    }
    
    public String getArgs() {
        return getProcessingInfo().properties().getString(PropertyIDs.SI_ARGS);
    }

}
