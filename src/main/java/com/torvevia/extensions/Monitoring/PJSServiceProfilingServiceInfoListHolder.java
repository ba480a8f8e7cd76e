/*
 * Holder that lets a PJSServiceProfilingServiceInfo array travel as a CORBA out or inout
 * parameter. The ORB calls the Streamable methods, which delegate to
 * PJSServiceProfilingServiceInfoListHelper, and _type returns that helper's alias TypeCode.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceProfilingServiceInfoListHolder implements Streamable {
    public PJSServiceProfilingServiceInfo[] value;

    public PJSServiceProfilingServiceInfoListHolder() {
    }

    public PJSServiceProfilingServiceInfoListHolder(final PJSServiceProfilingServiceInfo[] _value_) {
        value = _value_;
    }

    /**
     * Assigns a new array built from the stream; an array passed to the constructor is left
     * untouched.
     */
    public void _read(final InputStream _stream_) {
        value = PJSServiceProfilingServiceInfoListHelper.read(_stream_);
    }

    public void _write(final OutputStream _stream_) {
        PJSServiceProfilingServiceInfoListHelper.write(_stream_, value);
    }

    public TypeCode _type() {
        return PJSServiceProfilingServiceInfoListHelper.type();
    }
}
