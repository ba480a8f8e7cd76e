package com.torvevia.sdk.core.logging;

/**
 * Builds a table row by row; addRow returns the builder so calls chain, and clean keeps the
 * headers.
 */
public interface ITableBuilder {

    /**
     * Add a row to a table
     * 
     * @param values
     *            an array representing a row
     * @return the table
     */
    ITableBuilder addRow(String... values);

    /**
     * Log the table
     * 
     * @param level
     *            the level of the trace where the table will be logged
     */
    void log(Level level);

    /**
     * Remove all data rows, only keeping the headers
     */
    void clean();
}
