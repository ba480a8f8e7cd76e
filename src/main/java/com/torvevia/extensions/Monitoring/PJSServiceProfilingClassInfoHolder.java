/*
 * Streamable holder for a single PJSServiceProfilingClassInfo, used where CORBA needs an out or
 * inout argument; reading, writing and the TypeCode all come from
 * PJSServiceProfilingClassInfoHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceProfilingClassInfoHolder
  implements Streamable
{
  public PJSServiceProfilingClassInfo value;

  public PJSServiceProfilingClassInfoHolder()
  {
  }

  public PJSServiceProfilingClassInfoHolder(PJSServiceProfilingClassInfo value)
  {
    this.value = value;
  }

  public void _read(InputStream input)
  {
    this.value = PJSServiceProfilingClassInfoHelper.read(input);
  }

  /**
   * value must be non-null, as the helper dereferences it to write the name and the method list.
   */
  public void _write(OutputStream output)
  {
    PJSServiceProfilingClassInfoHelper.write(output, this.value);
  }

  public TypeCode _type()
  {
    return PJSServiceProfilingClassInfoHelper.type();
  }
}
