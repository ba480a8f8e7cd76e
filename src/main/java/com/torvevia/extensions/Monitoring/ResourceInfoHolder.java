/*
 * Mutable container for a single ResourceInfo so it can be passed as an out or inout argument; its
 * Streamable methods delegate marshalling and the TypeCode to ResourceInfoHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResourceInfoHolder implements Streamable {

    public ResourceInfo value;

    public ResourceInfoHolder() {
        // Default Constructor
    }

    public ResourceInfoHolder(ResourceInfo initial) {
        value = initial;
    }

    /**
     * Replaces value with a freshly decoded instance rather than filling in the existing one.
     */
    public void _read(InputStream in) {
        value = ResourceInfoHelper.read(in);
    }

    public void _write(OutputStream out) {
        ResourceInfoHelper.write(out, value);
    }

    public TypeCode _type() {
        return ResourceInfoHelper.type();
    }
}
