/*
 * Encodes arrays of PJSServiceProfilingMethodInfo as an unbounded CORBA sequence under an alias
 * TypeCode; this is the list type nested inside each PJSServiceProfilingClassInfo. The stream
 * holds a ulong count, then each record in array order. An empty array is just the count 0, and
 * read returns it as a new zero-length array, never null.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PJSServiceProfilingMethodInfoListHelper
{
  private static TypeCode typeCode_;

  public static void insert(Any any, PJSServiceProfilingMethodInfo[] methodInfos)
  {
    OutputStream output = any.create_output_stream();
    write(output, methodInfos);
    any.read_value(output.create_input_stream(), type());
  }

  public static PJSServiceProfilingMethodInfo[] extract(Any any)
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
      // Bound 0 leaves the sequence unbounded; the element TypeCode comes from the method-info
      // helper.
      typeCode_ = orb.create_alias_tc(id(), "PJSServiceProfilingMethodInfoList", orb.create_sequence_tc(0, PJSServiceProfilingMethodInfoHelper.type()));
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:Monitoring/PJSServiceProfilingMethodInfoList:1.0";
  }

  public static PJSServiceProfilingMethodInfo[] read(InputStream input)
  {
    PJSServiceProfilingMethodInfo[] methodInfos;
    // A count above 2147483647 wraps to a negative int, and the allocation then throws
    // NegativeArraySizeException.
    int length = input.read_ulong();
    methodInfos = new PJSServiceProfilingMethodInfo[length];
    for (int index = 0; index < length; index++)
      methodInfos[index] = PJSServiceProfilingMethodInfoHelper.read(input);
    return methodInfos;
  }

  public static void write(OutputStream output, PJSServiceProfilingMethodInfo[] methodInfos)
  {
    // A null array throws NullPointerException at the length lookup.
    int length = methodInfos.length;
    output.write_ulong(length);
    for (int index = 0; index < length; index++)
      PJSServiceProfilingMethodInfoHelper.write(output, methodInfos[index]);
  }
}
