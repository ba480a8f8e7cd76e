// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The values a user picks from: named columns and rows of values.
 */
public class PromptPickList implements IPromptPickList, IXMLSerializable
{
    private java.util.List columns;
    private java.util.List rows;
    private int sortingIndex;

    public java.util.List getColumns()
    {
        return columns;
    }

    public void setColumns(java.util.List columns)
    {
        this.columns = columns;
    }

    public java.util.List getRows()
    {
        return rows;
    }

    public void setRows(java.util.List rows)
    {
        this.rows = rows;
    }

    public int getSortingIndex()
    {
        return sortingIndex;
    }

    public void setSortingIndex(int sortingIndex)
    {
        this.sortingIndex = sortingIndex;
    }

    public PromptPickList()
    {
        this.columns = new java.util.ArrayList();
        this.rows = new java.util.ArrayList();
    }

    public int getColumnCount()
    {
        return columns.size();
    }

    public IPromptPickListColumn getColumn(int index)
    {
        return (IPromptPickListColumn)columns.get(index);
    }

    public IValues getRow(int index)
    {
        return (IValues)rows.get(index);
    }

    public void addRow(IValues row)
    {
        rows.add(row);
    }

    /**
     * The first row whose value in this column equals value, or -1.
     */
    public int findFirstRow(String value, int columnIndex)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            Object cell = getRow(i).get(columnIndex);
            if (cell instanceof IDiscreteValue && java.util.Objects.equals(((IDiscreteValue)cell).getValue(), value))
            {
                return i;
            }
        }
        return -1;
    }
}
