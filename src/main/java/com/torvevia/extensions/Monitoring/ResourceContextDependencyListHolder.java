/*
 * Holder that lets a ResourceContextDependency array travel as a CORBA out or inout parameter. The
 * Streamable methods delegate to ResourceContextDependencyListHelper, and _type returns its alias
 * TypeCode.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResourceContextDependencyListHolder implements Streamable {
    public ResourceContextDependency[] value;

    public ResourceContextDependencyListHolder() {
    }

    public ResourceContextDependencyListHolder(final ResourceContextDependency[] _value_) {
        value = _value_;
    }

    /**
     * Installs a new array read from the stream in place of the current value.
     */
    public void _read(final InputStream _stream_) {
        value = ResourceContextDependencyListHelper.read(_stream_);
    }

    public void _write(final OutputStream _stream_) {
        ResourceContextDependencyListHelper.write(_stream_, value);
    }

    public TypeCode _type() {
        return ResourceContextDependencyListHelper.type();
    }
}
