/*
 * Converts ResourceContextInfo between Java objects, CDR streams and Any values. write emits
 * clientId and sessionId through utf8stringHelper, then the double timeStamp, then the dependency
 * list through ResourceContextDependencyListHelper. read consumes the same four items in the same
 * order. type() builds a matching four-member struct TypeCode that nests the dependency list alias
 * and caches it, while insert and extract wrap write and read around an Any.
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

public final class ResourceContextInfoHelper {
    /**
     * Cached struct TypeCode; it stays null until the first type() call builds it.
     */
    private static TypeCode typeCode_;

    public static void insert(final Any _a, final ResourceContextInfo _s) {
        OutputStream _stream_ = _a.create_output_stream();
        write(_stream_, _s);
        // The Any keeps the marshalled form tagged with this struct's TypeCode, which extract
        // later compares against.
        _a.read_value(_stream_.create_input_stream(), type());
    }

    public static ResourceContextInfo extract(final Any _a) {
        if (_a.type().equivalent(type())) {
            return read(_a.create_input_stream());
        }
        // Thrown for an Any whose TypeCode is not equivalent, such as one holding a single
        // dependency instead of this struct.
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            ORB _orb_ = ORB.init();
            StructMember[] _members_ = new StructMember[4];
            _members_[0] = new StructMember();
            _members_[0].name = "clientId";
            _members_[0].type = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.type();
            _members_[1] = new StructMember();
            _members_[1].name = "sessionId";
            _members_[1].type = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.type();
            _members_[2] = new StructMember();
            _members_[2].name = "timeStamp";
            // A primitive double TypeCode, matching the write_double and read_double calls for
            // timeStamp.
            _members_[2].type = _orb_.get_primitive_tc(TCKind.tk_double);
            _members_[3] = new StructMember();
            _members_[3].name = "dependencyList";
            // Building this member's TypeCode also builds and caches the list alias and the
            // dependency struct TypeCodes on their first use.
            _members_[3].type = ResourceContextDependencyListHelper.type();
            // Member order here (clientId, sessionId, timeStamp, dependencyList) must match the
            // order used by read and write.
            typeCode_ = _orb_.create_struct_tc(ResourceContextInfoHelper.id(), "ResourceContextInfo", _members_);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:Monitoring/ResourceContextInfo:1.0";
    }

    /**
     * Decoding order must match write; the variable-length list is read last, after the fixed-size
     * double.
     */
    public static ResourceContextInfo read(final InputStream _stream_) {
        ResourceContextInfo _value_ = new ResourceContextInfo();
        _value_.clientId = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.read(_stream_);
        _value_.sessionId = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.read(_stream_);
        // The double is read between the two identifiers and the list, exactly where write puts
        // it.
        _value_.timeStamp = _stream_.read_double();
        _value_.dependencyList = ResourceContextDependencyListHelper.read(_stream_);
        return _value_;
    }

    /**
     * Emits the fields in the order read expects: clientId, sessionId, timeStamp, then the
     * dependency list.
     */
    public static void write(final OutputStream _stream_, final ResourceContextInfo _value_) {
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.write(_stream_, _value_.clientId);
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.write(_stream_, _value_.sessionId);
        _stream_.write_double(_value_.timeStamp);
        ResourceContextDependencyListHelper.write(_stream_, _value_.dependencyList);
    }
}
