// Stand-in for the commercial grid library (the grid classes that jide-oss lacks): a table model
// that gives a style per cell; rowIndex is a row of that model.
package com.jidesoft.grid;

public interface StyleModel
{
  CellStyle getCellStyleAt(int rowIndex, int columnIndex);

  boolean isCellStyleOn();
}
