/*
 * Encodes arrays of PJSServiceProfilingClassInfo as an unbounded sequence aliased to its own
 * repository id. Each element carries its own nested method list. A one-class array with three
 * methods is therefore written as count 1, the class name, count 3, then three method records.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PJSServiceProfilingClassInfoListHelper
{
  private static TypeCode typeCode_;

  public static void insert(Any any, PJSServiceProfilingClassInfo[] classInfos)
  {
    OutputStream output = any.create_output_stream();
    write(output, classInfos);
    any.read_value(output.create_input_stream(), type());
  }

  public static PJSServiceProfilingClassInfo[] extract(Any any)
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
      // Sequence bound 0 means no size limit; the equivalence check in extract compares against
      // this alias.
      typeCode_ = orb.create_alias_tc(id(), "PJSServiceProfilingClassInfoList", orb.create_sequence_tc(0, PJSServiceProfilingClassInfoHelper.type()));
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:Monitoring/PJSServiceProfilingClassInfoList:1.0";
  }

  public static PJSServiceProfilingClassInfo[] read(InputStream input)
  {
    PJSServiceProfilingClassInfo[] classInfos;
    // A ulong count above 2147483647 becomes negative as an int and makes the allocation throw
    // NegativeArraySizeException.
    int length = input.read_ulong();
    classInfos = new PJSServiceProfilingClassInfo[length];
    for (int index = 0; index < length; index++)
      classInfos[index] = PJSServiceProfilingClassInfoHelper.read(input);
    return classInfos;
  }

  public static void write(OutputStream output, PJSServiceProfilingClassInfo[] classInfos)
  {
    // A null array fails here with NullPointerException before anything is written.
    int length = classInfos.length;
    output.write_ulong(length);
    for (int index = 0; index < length; index++)
      PJSServiceProfilingClassInfoHelper.write(output, classInfos[index]);
  }
}
