/*
 * Timing record for one named method, holding a 32-bit count plus four double time statistics,
 * marshalled in declaration order by PJSServiceProfilingMethodInfoHelper.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class PJSServiceProfilingMethodInfo
  implements IDLEntity
{
  public String name;
  /**
   * Sent as a CORBA long, which matches Java's 32-bit int.
   */
  public int count;
  public double minTime;
  public double maxTime;
  public double avgTime;
  public double cumulTime;

  public PJSServiceProfilingMethodInfo()
  {
  }

  public PJSServiceProfilingMethodInfo(String name, int count, double minTime, double maxTime, double avgTime, double cumulTime)
  {
    this.name = name;
    this.count = count;
    this.minTime = minTime;
    this.maxTime = maxTime;
    this.avgTime = avgTime;
    this.cumulTime = cumulTime;
  }
}
