/*
 * Marshals PJSServiceProfilingMethodInfo as a six-member CORBA struct made of a string, a long and
 * four doubles. read, write and the lazily built TypeCode all list the fields in the same
 * sequence: name, count, minTime, maxTime, avgTime, cumulTime. The stream carries no field names,
 * so a change to one of the three must be made in all of them. insert and extract route Any values
 * through read and write.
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

public final class PJSServiceProfilingMethodInfoHelper
{
  private static TypeCode typeCode_;

  public static void insert(Any any, PJSServiceProfilingMethodInfo methodInfo)
  {
    OutputStream output = any.create_output_stream();
    write(output, methodInfo);
    // Loads the freshly written bytes into the Any under this struct TypeCode.
    any.read_value(output.create_input_stream(), type());
  }

  public static PJSServiceProfilingMethodInfo extract(Any any)
  {
    // An Any holding a different type raises BAD_OPERATION without touching its stream.
    if (any.type().equivalent(type()))
      return read(any.create_input_stream());
    throw new BAD_OPERATION();
  }

  public static TypeCode type()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      StructMember[] members = new StructMember[6];
      members[0] = new StructMember();
      members[0].name = "name";
      members[0].type = orb.get_primitive_tc(TCKind.tk_string);
      members[1] = new StructMember();
      members[1].name = "count";
      // tk_long is 32-bit signed, which matches the int count field and the read_long and
      // write_long calls.
      members[1].type = orb.get_primitive_tc(TCKind.tk_long);
      members[2] = new StructMember();
      members[2].name = "minTime";
      members[2].type = orb.get_primitive_tc(TCKind.tk_double);
      members[3] = new StructMember();
      members[3].name = "maxTime";
      members[3].type = orb.get_primitive_tc(TCKind.tk_double);
      members[4] = new StructMember();
      members[4].name = "avgTime";
      members[4].type = orb.get_primitive_tc(TCKind.tk_double);
      members[5] = new StructMember();
      members[5].name = "cumulTime";
      members[5].type = orb.get_primitive_tc(TCKind.tk_double);
      typeCode_ = orb.create_struct_tc(id(), "PJSServiceProfilingMethodInfo", members);
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:Monitoring/PJSServiceProfilingMethodInfo:1.0";
  }

  public static PJSServiceProfilingMethodInfo read(InputStream input)
  {
    PJSServiceProfilingMethodInfo methodInfo = new PJSServiceProfilingMethodInfo();
    methodInfo.name = input.read_string();
    // No checks run on the values read; whatever count and times arrive are stored as they are.
    methodInfo.count = input.read_long();
    methodInfo.minTime = input.read_double();
    methodInfo.maxTime = input.read_double();
    methodInfo.avgTime = input.read_double();
    methodInfo.cumulTime = input.read_double();
    return methodInfo;
  }

  public static void write(OutputStream output, PJSServiceProfilingMethodInfo methodInfo)
  {
    output.write_string(methodInfo.name);
    // After the name, the count is written and then the four times, in the order read expects.
    output.write_long(methodInfo.count);
    output.write_double(methodInfo.minTime);
    output.write_double(methodInfo.maxTime);
    output.write_double(methodInfo.avgTime);
    output.write_double(methodInfo.cumulTime);
  }
}
