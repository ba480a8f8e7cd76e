/*
 * Streamable holder for a PJSServiceProfilingClassInfo array, so it can be returned through a
 * CORBA out or inout argument; all three methods forward to
 * PJSServiceProfilingClassInfoListHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class PJSServiceProfilingClassInfoListHolder
  implements Streamable
{
  public PJSServiceProfilingClassInfo[] value;

  public PJSServiceProfilingClassInfoListHolder()
  {
  }

  public PJSServiceProfilingClassInfoListHolder(PJSServiceProfilingClassInfo[] value)
  {
    this.value = value;
  }

  /**
   * Any previous array is dropped and replaced by the one read, whose length comes from the count
   * on the stream.
   */
  public void _read(InputStream input)
  {
    this.value = PJSServiceProfilingClassInfoListHelper.read(input);
  }

  public void _write(OutputStream output)
  {
    PJSServiceProfilingClassInfoListHelper.write(output, this.value);
  }

  public TypeCode _type()
  {
    return PJSServiceProfilingClassInfoListHelper.type();
  }
}
