/*
 * Streamable wrapper holding one PJSServiceActivityProperty so it can be passed as a CORBA out or
 * inout argument; _read, _write and _type all delegate to PJSServiceActivityPropertyHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceActivityPropertyHolder
  implements Streamable
{
  public PJSServiceActivityProperty value;

  public PJSServiceActivityPropertyHolder()
  {
  }

  public PJSServiceActivityPropertyHolder(PJSServiceActivityProperty value)
  {
    this.value = value;
  }

  public void _read(InputStream input)
  {
    this.value = PJSServiceActivityPropertyHelper.read(input);
  }

  /**
   * value must be set first, since the helper reads its name field directly.
   */
  public void _write(OutputStream output)
  {
    PJSServiceActivityPropertyHelper.write(output, this.value);
  }

  public TypeCode _type()
  {
    return PJSServiceActivityPropertyHelper.type();
  }
}
