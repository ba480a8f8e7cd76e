/*
 * Plain data record carrying a service name and its array of class profiling entries.
 * PJSServiceProfilingServiceInfoHelper marshals name first and then classInfoList. The no-argument
 * constructor leaves both public fields null until a caller or the helper's read fills them.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class PJSServiceProfilingServiceInfo implements IDLEntity {
    public String name;
    public PJSServiceProfilingClassInfo[] classInfoList;

    public PJSServiceProfilingServiceInfo() {
    }

    public PJSServiceProfilingServiceInfo(
            final String _name,
            final PJSServiceProfilingClassInfo[] _classInfoList) {
        name = _name;
        classInfoList = _classInfoList;
    }
}
