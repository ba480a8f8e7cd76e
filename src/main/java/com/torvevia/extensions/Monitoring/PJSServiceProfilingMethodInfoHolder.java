/*
 * Streamable holder for one PJSServiceProfilingMethodInfo, letting a CORBA call pass it as an out
 * or inout argument; each method defers to PJSServiceProfilingMethodInfoHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceProfilingMethodInfoHolder
  implements Streamable
{
  public PJSServiceProfilingMethodInfo value;

  public PJSServiceProfilingMethodInfoHolder()
  {
  }

  public PJSServiceProfilingMethodInfoHolder(PJSServiceProfilingMethodInfo value)
  {
    this.value = value;
  }

  public void _read(InputStream input)
  {
    this.value = PJSServiceProfilingMethodInfoHelper.read(input);
  }

  /**
   * value must be non-null, since the helper reads every field of it, starting with name.
   */
  public void _write(OutputStream output)
  {
    PJSServiceProfilingMethodInfoHelper.write(output, this.value);
  }

  public TypeCode _type()
  {
    return PJSServiceProfilingMethodInfoHelper.type();
  }
}
