/*
 * Marshals PJSServiceProfilingClassInfo as a CORBA string name followed by a nested method-info
 * list, which PJSServiceProfilingMethodInfoListHelper handles. The struct TypeCode is built once
 * and embeds the list helper's TypeCode, which in turn embeds the method-info struct, so the first
 * call to type() here builds the whole chain. insert and extract move values in and out of an Any
 * through the same read and write.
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

public final class PJSServiceProfilingClassInfoHelper
{
  private static TypeCode typeCode_;

  public static void insert(Any any, PJSServiceProfilingClassInfo classInfo)
  {
    OutputStream output = any.create_output_stream();
    write(output, classInfo);
    // The bytes written above are reloaded into the Any under this TypeCode, so its type and
    // contents agree.
    any.read_value(output.create_input_stream(), type());
  }

  public static PJSServiceProfilingClassInfo extract(Any any)
  {
    if (any.type().equivalent(type()))
      return read(any.create_input_stream());
    throw new BAD_OPERATION();
  }

  public static TypeCode type()
  {
    if (typeCode_ == null)
    {
      ORB orb = ORB.init();
      StructMember[] members = new StructMember[2];
      members[0] = new StructMember();
      members[0].name = "name";
      // Member order here, name then methodInfoList, must match the order that read and write use
      // on the stream.
      members[0].type = orb.get_primitive_tc(TCKind.tk_string);
      members[1] = new StructMember();
      members[1].name = "methodInfoList";
      members[1].type = PJSServiceProfilingMethodInfoListHelper.type();
      typeCode_ = orb.create_struct_tc(id(), "PJSServiceProfilingClassInfo", members);
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:Monitoring/PJSServiceProfilingClassInfo:1.0";
  }

  public static PJSServiceProfilingClassInfo read(InputStream input)
  {
    PJSServiceProfilingClassInfo classInfo = new PJSServiceProfilingClassInfo();
    // The name is consumed before the list because write emits them in that order.
    classInfo.name = input.read_string();
    classInfo.methodInfoList = PJSServiceProfilingMethodInfoListHelper.read(input);
    return classInfo;
  }

  public static void write(OutputStream output, PJSServiceProfilingClassInfo classInfo)
  {
    output.write_string(classInfo.name);
    PJSServiceProfilingMethodInfoListHelper.write(output, classInfo.methodInfoList);
  }
}
