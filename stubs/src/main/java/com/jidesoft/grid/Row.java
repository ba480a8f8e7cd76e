// Stand-in for the commercial grid library (the grid classes that jide-oss lacks): one row of a
// tree table.
package com.jidesoft.grid;

public interface Row
{
  Object getValueAt(int column);
}
