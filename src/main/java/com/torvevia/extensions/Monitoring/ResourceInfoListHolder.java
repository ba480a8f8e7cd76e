/*
 * Holds a ResourceInfo array so it can be passed as an out or inout argument, delegating reading,
 * writing and the TypeCode to ResourceInfoListHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class ResourceInfoListHolder implements Streamable {

    public ResourceInfo[] value;

    public ResourceInfoListHolder() {
        // Default Constructor
    }

    public ResourceInfoListHolder(ResourceInfo[] initial) {
        value = initial;
    }

    /**
     * Assigns a new array decoded from the stream, dropping whatever array value referred to
     * before.
     */
    public void _read(InputStream in) {
        value = ResourceInfoListHelper.read(in);
    }

    public void _write(OutputStream out) {
        ResourceInfoListHelper.write(out, value);
    }

    public TypeCode _type() {
        return ResourceInfoListHelper.type();
    }
}
