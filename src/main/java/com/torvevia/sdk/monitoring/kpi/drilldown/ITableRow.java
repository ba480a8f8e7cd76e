package com.torvevia.sdk.monitoring.kpi.drilldown;

/**
 * Interface to define a row in the table
 */
public interface ITableRow
{

    /**
     * Method to get row data.
     * 
     * @return String[]
     */
    public String[] getData();

    /**
     * Method to set row data.
     * 
     * @param data
     */
    public void setData(String[] data);

}
