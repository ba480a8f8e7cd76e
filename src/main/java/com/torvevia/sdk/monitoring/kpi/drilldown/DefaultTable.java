/*
 * Builds the XML form of a table from the column list and row list that a concrete subclass
 * supplies through getColumnInfo and getRowData. Each column title and each cell is escaped
 * through StringUtil.escapeXml before it is appended.
 */
package com.torvevia.sdk.monitoring.kpi.drilldown;

import com.dranetor.celib.misc.StringUtil;

import java.util.Iterator;
import java.util.List;

// IMPLEMENTATION IS PRODUCT SPECIFIC
public abstract class DefaultTable implements ITable
{

    /**
     * Method to return xml representation of the table.
     * 
     * @return String
     */
    public String toXMLString() {
        StringBuffer opStr = new StringBuffer();
        opStr.append("<root>");

        // Column specific information
        List cols = getColumnInfo();
        Iterator colIter = cols.iterator();
        opStr.append("<columns>");
        while (colIter.hasNext()) {
            opStr.append("<column>");
            ITableColumn col = (ITableColumn)colIter.next();
            opStr.append(StringUtil.escapeXml(col.getTitle()));
            opStr.append("</column>");
        }
        opStr.append("</columns>");

        // Row specific information
        opStr.append("<rows>");
        // With no rows the output still holds an empty rows element, giving <rows></rows>.
        List rows = getRowData();
        Iterator rowIter = rows.iterator();
        while (rowIter.hasNext()) {
            opStr.append("<row>");
            ITableRow row = (ITableRow)rowIter.next();
            String[] data = row.getData();
            for (int i = 0; i < data.length; i++) {
                // A semicolon follows every escaped cell, the last one included, so a row holding
                // {"a","b"} becomes <row>a;b;</row> and a row with an empty array becomes
                // <row></row>.
                opStr.append(StringUtil.escapeXml(data[i]) + ";");
            }
            opStr.append("</row>");
        }
        opStr.append("</rows>");
        opStr.append("</root>");
        return opStr.toString();
    }
}
