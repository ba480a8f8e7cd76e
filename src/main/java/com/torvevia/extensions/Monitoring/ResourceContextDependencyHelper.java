/*
 * Converts ResourceContextDependency between Java objects, CDR streams and Any values. Both fields
 * go through utf8stringHelper, id before type, and read consumes them in the same order. type()
 * builds a struct TypeCode whose two members use the utf8string TypeCode and caches it. insert and
 * extract wrap write and read around an Any, and ResourceContextDependencyListHelper calls read
 * and write once per array element.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ResourceContextDependencyHelper {
    /**
     * Cached struct TypeCode; it stays null until type() first runs.
     */
    private static TypeCode typeCode_;

    public static void insert(final Any _a, final ResourceContextDependency _s) {
        OutputStream _stream_ = _a.create_output_stream();
        write(_stream_, _s);
        // The Any takes the value in marshalled form tagged with this struct's TypeCode, so
        // extract can later check it by type.
        _a.read_value(_stream_.create_input_stream(), type());
    }

    public static ResourceContextDependency extract(final Any _a) {
        if (_a.type().equivalent(type())) {
            return read(_a.create_input_stream());
        }
        // Signals that the Any's TypeCode is not equivalent to this struct's, for example when it
        // holds a ResourceContextInfo.
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            ORB _orb_ = ORB.init();
            StructMember[] _members_ = new StructMember[2];
            _members_[0] = new StructMember();
            _members_[0].name = "id";
            // Both members share the utf8string TypeCode, so the byte arrays are described as that
            // named type rather than as a plain octet sequence.
            _members_[0].type = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.type();
            _members_[1] = new StructMember();
            _members_[1].name = "type";
            _members_[1].type = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.type();
            // The repository id from id() names the struct, and the member order given here must
            // agree with read and write.
            typeCode_ = _orb_.create_struct_tc(ResourceContextDependencyHelper.id(), "ResourceContextDependency", _members_);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:Monitoring/ResourceContextDependency:1.0";
    }

    public static ResourceContextDependency read(final InputStream _stream_) {
        ResourceContextDependency _value_ = new ResourceContextDependency();
        // Reads id and then type; swapping these lines would exchange the two fields for every
        // value received.
        _value_.id = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.read(_stream_);
        _value_.type = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.read(_stream_);
        return _value_;
    }

    public static void write(final OutputStream _stream_, final ResourceContextDependency _value_) {
        // Same order as read: id first, then type.
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.write(_stream_, _value_.id);
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper.write(_stream_, _value_.type);
    }
}
