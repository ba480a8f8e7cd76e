/*
 * Holder that lets a ResourceContextInfo array travel as a CORBA out or inout parameter. The
 * Streamable methods delegate to ResourceContextInfoListHelper, and _type returns that helper's
 * alias TypeCode.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResourceContextInfoListHolder implements Streamable {
    public ResourceContextInfo[] value;

    public ResourceContextInfoListHolder() {
    }

    public ResourceContextInfoListHolder(final ResourceContextInfo[] _value_) {
        value = _value_;
    }

    /**
     * Assigns a new array decoded from the stream, discarding the previous reference.
     */
    public void _read(final InputStream _stream_) {
        value = ResourceContextInfoListHelper.read(_stream_);
    }

    public void _write(final OutputStream _stream_) {
        ResourceContextInfoListHelper.write(_stream_, value);
    }

    public TypeCode _type() {
        return ResourceContextInfoListHelper.type();
    }
}
