/*
 * Wraps a ResourceContextDependency so it can travel as a CORBA out or inout parameter. Each
 * Streamable method delegates to ResourceContextDependencyHelper, and _type reports that helper's
 * cached TypeCode.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResourceContextDependencyHolder implements Streamable {
    public ResourceContextDependency value;

    public ResourceContextDependencyHolder() {
    }

    public ResourceContextDependencyHolder(final ResourceContextDependency _value_) {
        value = _value_;
    }

    /**
     * Overwrites value with a new struct decoded from the stream.
     */
    public void _read(final InputStream _stream_) {
        value = ResourceContextDependencyHelper.read(_stream_);
    }

    public void _write(final OutputStream _stream_) {
        ResourceContextDependencyHelper.write(_stream_, value);
    }

    public TypeCode _type() {
        return ResourceContextDependencyHelper.type();
    }
}
