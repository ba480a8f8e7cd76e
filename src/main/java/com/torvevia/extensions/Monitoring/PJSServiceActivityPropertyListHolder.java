/*
 * Streamable holder for a whole PJSServiceActivityProperty array, letting it serve as a CORBA out
 * or inout argument; each method passes straight to PJSServiceActivityPropertyListHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceActivityPropertyListHolder
  implements Streamable
{
  public PJSServiceActivityProperty[] value;

  public PJSServiceActivityPropertyListHolder()
  {
  }

  public PJSServiceActivityPropertyListHolder(PJSServiceActivityProperty[] value)
  {
    this.value = value;
  }

  /**
   * Replaces value with a freshly read array rather than filling the existing one.
   */
  public void _read(InputStream input)
  {
    this.value = PJSServiceActivityPropertyListHelper.read(input);
  }

  public void _write(OutputStream output)
  {
    PJSServiceActivityPropertyListHelper.write(output, this.value);
  }

  public TypeCode _type()
  {
    return PJSServiceActivityPropertyListHelper.type();
  }
}
