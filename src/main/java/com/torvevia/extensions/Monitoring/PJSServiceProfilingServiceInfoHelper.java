/*
 * Converts PJSServiceProfilingServiceInfo between Java objects, CDR streams and Any values. write
 * emits the name string and then the class list through its list helper, and read consumes them in
 * that same order. type() describes the same two members, so an Any's type check matches the wire
 * layout. insert and extract wrap write and read around an Any, and the struct TypeCode is built
 * once and then reused.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PJSServiceProfilingServiceInfoHelper {
    /**
     * Cached struct TypeCode; it stays null until the first call to type().
     */
    private static TypeCode typeCode_;

    public static void insert(final Any _a, final PJSServiceProfilingServiceInfo _s) {
        OutputStream _stream_ = _a.create_output_stream();
        write(_stream_, _s);
        // Reading the freshly written bytes back into the Any stores the value together with this
        // TypeCode, so a later extract on the same Any passes its equivalence check.
        _a.read_value(_stream_.create_input_stream(), type());
    }

    public static PJSServiceProfilingServiceInfo extract(final Any _a) {
        if (_a.type().equivalent(type())) {
            return read(_a.create_input_stream());
        }
        // Raised when the Any holds another type, such as a plain string or a different struct.
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            ORB _orb_ = ORB.init();
            StructMember[] _members_ = new StructMember[2];
            _members_[0] = new StructMember();
            _members_[0].name = "name";
            _members_[0].type = _orb_.get_primitive_tc(TCKind.tk_string);
            _members_[1] = new StructMember();
            _members_[1].name = "classInfoList";
            // Nests the list alias TypeCode, which on its own first use builds the class info
            // TypeCode it wraps.
            _members_[1].type = PJSServiceProfilingClassInfoListHelper.type();
            typeCode_ = _orb_.create_struct_tc(PJSServiceProfilingServiceInfoHelper.id(), "PJSServiceProfilingServiceInfo", _members_);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:Monitoring/PJSServiceProfilingServiceInfo:1.0";
    }

    public static PJSServiceProfilingServiceInfo read(final InputStream _stream_) {
        PJSServiceProfilingServiceInfo _value_ = new PJSServiceProfilingServiceInfo();
        // Field order must match write and the member order in type(): name, then classInfoList,
        // or every later field is decoded from the wrong bytes.
        _value_.name = _stream_.read_string();
        _value_.classInfoList = PJSServiceProfilingClassInfoListHelper.read(_stream_);
        return _value_;
    }

    public static void write(final OutputStream _stream_, final PJSServiceProfilingServiceInfo _value_) {
        // Mirrors read exactly; a value written here and read back yields an equal name and an
        // array of the same length.
        _stream_.write_string(_value_.name);
        PJSServiceProfilingClassInfoListHelper.write(_stream_, _value_.classInfoList);
    }
}
