/*
 * Plain data record for one monitored resource: its name bytes, a list of context entries, and two
 * flags saying whether cleanup and swap actions are supported. ResourceInfoHelper marshals these
 * fields in their declared order.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ResourceInfo implements IDLEntity {

    public byte[] resourceName;

    public ResourceContextInfo[] contextList;

    public boolean isCleanupActionSupported;

    public boolean isSwapActionSupported;

    public ResourceInfo() {
        // Default constructor
    }

    public ResourceInfo(byte[] resourceName, ResourceContextInfo[] contextList,
            boolean isCleanupActionSupported, boolean isSwapActionSupported) {
        this.resourceName = resourceName;
        this.contextList = contextList;
        this.isCleanupActionSupported = isCleanupActionSupported;
        this.isSwapActionSupported = isSwapActionSupported;
    }
}
