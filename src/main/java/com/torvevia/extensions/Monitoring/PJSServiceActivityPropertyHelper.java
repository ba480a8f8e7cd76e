/*
 * Converts PJSServiceActivityProperty to and from CORBA streams and Any values, and builds its
 * struct TypeCode once, on first use. read and write handle both fields in the same order as the
 * TypeCode members, name then value, each through utf8stringHelper. insert and extract wrap those
 * stream calls for Any.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.utf8stringHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class PJSServiceActivityPropertyHelper
{
  /**
   * Built lazily by type(); it stays null until the first call.
   */
  private static TypeCode typeCode_;

  public static void insert(Any any, PJSServiceActivityProperty property)
  {
    // The value is written to a scratch stream first. read_value then loads those bytes into the
    // Any together with the TypeCode, so write must finish before create_input_stream is called.
    OutputStream output = any.create_output_stream();
    write(output, property);
    any.read_value(output.create_input_stream(), type());
  }

  public static PJSServiceActivityProperty extract(Any any)
  {
    // A mismatched TypeCode throws BAD_OPERATION before any bytes are read.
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
      members[0].type = utf8stringHelper.type();
      members[1] = new StructMember();
      members[1].name = "value";
      members[1].type = utf8stringHelper.type();
      typeCode_ = orb.create_struct_tc(id(), "PJSServiceActivityProperty", members);
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:Monitoring/PJSServiceActivityProperty:1.0";
  }

  public static PJSServiceActivityProperty read(InputStream input)
  {
    PJSServiceActivityProperty property = new PJSServiceActivityProperty();
    property.name = utf8stringHelper.read(input);
    property.value = utf8stringHelper.read(input);
    return property;
  }

  public static void write(OutputStream output, PJSServiceActivityProperty property)
  {
    utf8stringHelper.write(output, property.name);
    utf8stringHelper.write(output, property.value);
  }
}
