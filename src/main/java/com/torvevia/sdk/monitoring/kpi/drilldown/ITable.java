package com.torvevia.sdk.monitoring.kpi.drilldown;

import java.util.List;

/**
 * Interface to be implemented to define tabular data
 */
public interface ITable
{

    /**
     * Method to set tables Name.
     * 
     * @param tabName
     */
    public void setTableName(String tabName);

    /**
     * Method to get table name.
     * 
     * @return String
     */
    public String getTableName();

    /**
     * Method to set column information.
     */
    public void setColumnInfo();

    /**
     * Method to get column information.
     * 
     * @return List
     */
    public List<ITableColumn> getColumnInfo();

    /**
     * Method to get rows data.
     * 
     * @return List
     */
    public List<ITableRow> getRowData();

    /**
     * Method to set row data.
     * 
     * @param list
     */
    public void setRowData(List<ITableRow> list);

    /**
     * Method to return xml representation of the table.
     * 
     * @return String
     */
    public String toXMLString();

}
