package com.torvevia.sdk.monitoring.kpi.drilldown;

import java.util.Map;

/**
 * Interface to define a tabular column
 */
public interface ITableColumn
{

    /**
     * Method to get column title.
     * 
     * @return String
     */
    public String getTitle();

    /**
     * Method to set column title.
     * 
     * @param title
     */
    public void setTitle(String title);

    /**
     * Method to get display name for column.
     * 
     * @return String
     */
    public String getDisplayName();

    /**
     * Method to set display name for column.
     * 
     * @param displayName
     */
    public void setDisplayName(String displayName);

    /**
     * Method to get whether column is sortable.
     * 
     * @return boolean
     */
    public boolean isSortable();

    /**
     * Method to set whether column is sortable.
     * 
     * @param sortable
     */
    public void setSortable(boolean sortable);

    /**
     * Method to get columns type.
     * 
     * @return String
     */
    public String getType();

    /**
     * Method to set columns type(Date/Number/Text).
     * 
     * @param type
     */
    public void setType(String type);

    /**
     * Method to get column image information.
     * 
     * @return Map
     */
    public Map getImage();

    /**
     * Method to set column image information.
     * 
     * @param image
     */
    public void setImage(Map image);

}
