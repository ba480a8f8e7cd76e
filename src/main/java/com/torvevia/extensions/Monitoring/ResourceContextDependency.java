/*
 * Struct pairing an id with a type, both held as byte arrays that ResourceContextDependencyHelper
 * marshals as utf8string values, with id written first.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class ResourceContextDependency implements IDLEntity {
    public byte[] id;
    public byte[] type;

    public ResourceContextDependency() {
    }

    public ResourceContextDependency(
            final byte[] _id,
            final byte[] _type) {
        id = _id;
        type = _type;
    }
}
