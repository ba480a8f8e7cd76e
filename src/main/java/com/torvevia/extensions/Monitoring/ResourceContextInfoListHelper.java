/*
 * Marshals arrays of ResourceContextInfo as a counted sequence: a ulong count, then each element
 * through ResourceContextInfoHelper in index order. insert and extract bridge such arrays to Any
 * values. type() caches an alias TypeCode over an unbounded sequence of the struct.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class ResourceContextInfoListHelper {
    private static TypeCode typeCode_;

    public static void insert(final Any _a, final ResourceContextInfo[] _s) {
        OutputStream _stream_ = _a.create_output_stream();
        write(_stream_, _s);
        _a.read_value(_stream_.create_input_stream(), type());
    }

    public static ResourceContextInfo[] extract(final Any _a) {
        if (_a.type().equivalent(type())) {
            return read(_a.create_input_stream());
        }
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            ORB _orb_ = ORB.init();
            // Bound 0 leaves the sequence unbounded, and the alias supplies the list's repository
            // id and name.
            typeCode_ = _orb_.create_alias_tc(ResourceContextInfoListHelper.id(), "ResourceContextInfoList", _orb_.create_sequence_tc(0, ResourceContextInfoHelper.type()));
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:Monitoring/ResourceContextInfoList:1.0";
    }

    public static ResourceContextInfo[] read(final InputStream _stream_) {
        ResourceContextInfo[] _value_ = null;
        // A count of 0 yields an empty array, and each element then carries its own nested
        // dependency count.
        int _len0_ = _stream_.read_ulong();
        _value_ = new ResourceContextInfo[_len0_];
        for (int _o1_ = 0; _o1_ < _value_.length; ++_o1_) {
            _value_[_o1_] = ResourceContextInfoHelper.read(_stream_);
        }
        return _value_;
    }

    public static void write(final OutputStream _stream_, final ResourceContextInfo[] _value_) {
        // The outer count is written once; for two infos holding one and three dependencies, the
        // stream carries 2, then the first struct with its count 1, then the second with its count
        // 3.
        int _len0_ = _value_.length;
        _stream_.write_ulong(_len0_);
        for (int _o1_ = 0; _o1_ < _len0_; ++_o1_) {
            ResourceContextInfoHelper.write(_stream_, _value_[_o1_]);
        }
    }
}
