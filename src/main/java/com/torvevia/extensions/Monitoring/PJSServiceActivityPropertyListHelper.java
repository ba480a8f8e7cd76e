/*
 * Encodes arrays of PJSServiceActivityProperty as an unbounded CORBA sequence under an alias
 * TypeCode. write sends the element count as a ulong, then each element through
 * PJSServiceActivityPropertyHelper, and read mirrors that. A two-element array therefore travels
 * as 2, name0, value0, name1, value1.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PJSServiceActivityPropertyListHelper
{
  private static TypeCode typeCode_;

  public static void insert(Any any, PJSServiceActivityProperty[] properties)
  {
    OutputStream output = any.create_output_stream();
    write(output, properties);
    any.read_value(output.create_input_stream(), type());
  }

  public static PJSServiceActivityProperty[] extract(Any any)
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
      // Bound 0 makes the sequence unbounded; the alias carries the list's repository id, and the
      // element TypeCode comes from the struct helper.
      typeCode_ = orb.create_alias_tc(id(), "PJSServiceActivityPropertyList", orb.create_sequence_tc(0, PJSServiceActivityPropertyHelper.type()));
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:Monitoring/PJSServiceActivityPropertyList:1.0";
  }

  public static PJSServiceActivityProperty[] read(InputStream input)
  {
    PJSServiceActivityProperty[] properties;
    // The ulong comes back as a Java int, so a count above 2147483647 turns negative and the array
    // allocation throws NegativeArraySizeException.
    int length = input.read_ulong();
    properties = new PJSServiceActivityProperty[length];
    for (int index = 0; index < length; index++)
      properties[index] = PJSServiceActivityPropertyHelper.read(input);
    return properties;
  }

  public static void write(OutputStream output, PJSServiceActivityProperty[] properties)
  {
    // A null array throws NullPointerException here; an empty one writes just the count 0.
    int length = properties.length;
    output.write_ulong(length);
    for (int index = 0; index < length; index++)
      PJSServiceActivityPropertyHelper.write(output, properties[index]);
  }
}
