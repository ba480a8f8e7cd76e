// Stand-in for the vendor's repackaged ORB: a holder that can write and read its value.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;

public interface Streamable {
    void _read(InputStream in);

    void _write(OutputStream out);

    TypeCode _type();
}
