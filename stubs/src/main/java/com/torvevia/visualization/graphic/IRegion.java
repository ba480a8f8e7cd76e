// Stand-in for the visualization chart library (outside code that no registry serves): a region of a graphic (title, legend, a data point).
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.dataexchange.DataContext;

public interface IRegion
{
  int LAYOUT_POLICY_AUTO = 0;
  int LAYOUT_POLICY_NEVER = 1;

  void setLayoutPolicy(int policy);

  void setPropertyValue(String name, Object value);

  /**
   * Null for a region that shows no data.
   */
  DataContext getDataContext();

  /**
   * True for a region that shows data.
   */
  boolean isDynamic();
}
