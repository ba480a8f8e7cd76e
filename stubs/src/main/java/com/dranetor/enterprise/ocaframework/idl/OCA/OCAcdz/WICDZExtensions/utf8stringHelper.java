// Stand-in for the vendor's IDL client types: the utf8string type (UTF-8 bytes) on a stream.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Only type, read and write are here; helpers generated under the IDL-to-Java mapping also carry
 * id, insert and extract.
 */
public final class utf8stringHelper {
    private static final TypeCode TYPE = ORB.init().create_alias_tc("IDL:WICDZExtensions/utf8string:1.0", "utf8string",
            ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_long)));

    private utf8stringHelper() {
    }

    public static TypeCode type() {
        return TYPE;
    }

    public static byte[] read(InputStream in) {
        byte[] value = new byte[in.read_ulong()];
        in.read_octet_array(value, 0, value.length);
        return value;
    }

    public static void write(OutputStream out, byte[] value) {
        out.write_ulong(value.length);
        out.write_octet_array(value, 0, value.length);
    }
}
