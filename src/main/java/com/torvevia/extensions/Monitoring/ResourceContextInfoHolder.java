/*
 * Wraps a ResourceContextInfo so it can travel as a CORBA out or inout parameter. Each Streamable
 * method delegates to ResourceContextInfoHelper, and _type reports its cached TypeCode.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResourceContextInfoHolder implements Streamable {
    public ResourceContextInfo value;

    public ResourceContextInfoHolder() {
    }

    public ResourceContextInfoHolder(final ResourceContextInfo _value_) {
        value = _value_;
    }

    /**
     * Replaces value with a struct freshly decoded from the stream.
     */
    public void _read(final InputStream _stream_) {
        value = ResourceContextInfoHelper.read(_stream_);
    }

    public void _write(final OutputStream _stream_) {
        ResourceContextInfoHelper.write(_stream_, value);
    }

    public TypeCode _type() {
        return ResourceContextInfoHelper.type();
    }
}
