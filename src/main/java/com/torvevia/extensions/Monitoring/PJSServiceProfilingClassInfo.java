/*
 * Data carrier pairing a string name with the array of PJSServiceProfilingMethodInfo records that
 * belong to it, marshalled by PJSServiceProfilingClassInfoHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class PJSServiceProfilingClassInfo
  implements IDLEntity
{
  public String name;
  public PJSServiceProfilingMethodInfo[] methodInfoList;

  public PJSServiceProfilingClassInfo()
  {
  }

  public PJSServiceProfilingClassInfo(String name, PJSServiceProfilingMethodInfo[] methodInfoList)
  {
    this.name = name;
    this.methodInfoList = methodInfoList;
  }
}
