package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;

/**
 * A ProfilingEntry object contains profiling data for a given server method.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ProfilingEntry
  extends AbstractProfilingEntry
{
  /**
   * The defined method name.
   */
  private String _methodName = null;
  /**
   * The minimum execution time of the method.
   */
  private double _minTime = 0;
  /**
   * The maximum execution time of the method.
   */
  private double _maxTime = 0;
  /**
   * The average execution time of the method.
   */
  private double _avgTime = 0;
  /**
   * Total execution time of the method.
   */
  private double _cumulTime = 0;
  /**
   * The number of times the method was executed.
   */
  private int _count = 0;

  /**
   * Constructor.
   *
   * @param methodName The method name.
   * @param minTime The minimum execution time.
   * @param maxTime The maximum execution time.
   * @param avgTime The average execution time.
   * @param cTime The cumulative execution time.
   * @param count The execution count.
   */
  public ProfilingEntry(String methodName, double minTime,
                        double maxTime, double avgTime,
                        double cTime, int count)
  {
    // The method name is passed up as the entry name; getMethodName reads it back from there.
    super(methodName);
    // Times are stored as given; nothing checks that min <= avg <= max or that cumul matches avg
    // times count, e.g. avg 2.5 with count 4 would normally go with cumul 10.
    this._minTime = minTime;
    this._maxTime = maxTime;
    this._avgTime = avgTime;
    this._count = count;
    this._cumulTime = cTime;
  }

  /**
   * Get the method defined name.
   *
   * @return the method defined name.
   */
  public String getMethodName()
  {
    // The method name lives in the base class as the entry name, set by the super call in the
    // constructor.
    return getEntryName();
  }

  /**
   * Get the minimum execution time of the method.
   *
   * @return the minimum execution time of the method.
   */
  public double getMinTime()
  {
    return _minTime;
  }

  /**
   * Get the maximum execution time of the method.
   *
   * @return the maximum execution time of the method.
   */
  public double getMaxTime()
  {
    return _maxTime;
  }

  /**
   * Get the average execution time of the method.
   *
   * @return the average execution time of the method.
   */
  public double getAverageTime()
  {
    return _avgTime;
  }

  /**
   * Get the cumulative execution time of the method.
   *
   * @return the cumulative execution time of the method.
   */
  public double getCumulativeTime()
  {
    return _cumulTime;
  }

  /**
   * Get execution count of the method.
   *
   * @return the execution count of the method.
   */
  public int getCount()
  {
    return _count;
  }

  /**
   * Add a child entry to this object.
   *
   * @param child The child entry object.
   */
  public void addChildEntry(ProfilingEntry child)
  {
    super.addChildProfilingEntry(child);
  }

  /**
   * Get the list of child entries.
   *
   * @return the list of child entries.
   */
  public Collection getChildEntryList()
  {
    return super.getChildProfilingEntries();
  }

  /**
   * Duplicate this object.
   *
   * @return a copy of this entry with duplicated children.
   */
  @Override
  public AbstractProfilingEntry duplicate()
  {
    ProfilingEntry dup;
    // Arguments must follow the constructor order (min, max, avg, cumul, count); swapping avg and
    // cumul still compiles because both are double.
    dup = new ProfilingEntry(this.getEntryName(), this._minTime, this._maxTime,
        this._avgTime, this._cumulTime, this._count);
    // Children are attached after construction because the constructor takes none.
    dup.setChildProfilingEntries(duplicateChildren());
    return dup;
  }
}
