/*
 * Wraps a PJSServiceProfilingServiceInfo so it can travel as a CORBA out or inout parameter. The
 * ORB drives the Streamable methods, each of which delegates to
 * PJSServiceProfilingServiceInfoHelper, and _type reports that helper's cached TypeCode.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceProfilingServiceInfoHolder implements Streamable {
    public PJSServiceProfilingServiceInfo value;

    public PJSServiceProfilingServiceInfoHolder() {
    }

    public PJSServiceProfilingServiceInfoHolder(final PJSServiceProfilingServiceInfo _value_) {
        value = _value_;
    }

    /**
     * Replaces value with a newly built struct instead of filling the existing object, so earlier
     * references keep their old contents.
     */
    public void _read(final InputStream _stream_) {
        value = PJSServiceProfilingServiceInfoHelper.read(_stream_);
    }

    public void _write(final OutputStream _stream_) {
        PJSServiceProfilingServiceInfoHelper.write(_stream_, value);
    }

    public TypeCode _type() {
        return PJSServiceProfilingServiceInfoHelper.type();
    }
}
