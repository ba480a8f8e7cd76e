package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.ITableBuilder;
import com.torvevia.sdk.core.logging.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Implementation of ITableBuilder using another ILogger for output.
 * 
 * @threadsafety not-threadsafe
 * 
 */
public class TableBuilder implements ITableBuilder {

    /** The Constant MAX_VALUE_LENGTH. */
    // CHECKSTYLE:OFF
    public final int MAX_VALUE_LENGTH = 80;

    // CHECKSTYLE:ON

    /** The data. */
    private final List<String[]> data = new ArrayList<String[]>();

    /** The iLogger. */
    private final ILogger logger;

    /**
     * Constructs ITableBuilder object with a specific logger.
     * 
     * @param logger
     *            The ILogger to be used
     * @param headers
     *            the headers of table
     */
    public TableBuilder(ILogger logger, String... headers) {
        // The headers become row 0. clean later trims and splits stored arrays in place, including
        // the headers array passed in.
        this.logger = logger;
        this.addRow(headers);
    }

    /**
     * {@inheritDoc}
     */
    public final ITableBuilder addRow(String... dataInRow) {
        // The array is stored, not copied. Null or short rows are allowed and render as empty
        // cells.
        this.data.add(dataInRow);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public final void log(Level level) {
        // The column count is the length of the longest row. It is zero when every row is null or
        // empty, and then nothing is logged.
        int nbOfColumns = this.computeNbOfColumns();

        // Do nothing if no data.
        if (nbOfColumns < 1) {
            return;
        }

        // Clean data
        this.clean();

        // Compute size of each column
        int tableSize = 1; // start with the separator at the end;
        // Widths are measured after clean, so none exceeds MAX_VALUE_LENGTH. Each column adds its
        // width plus 3 for "# " and " "; the final 1 is the closing '#'. For widths 5 and 3: 1 + 8
        // + 6 = 15, matching "# aaaaa # bbb #".
        int[] columnSizes = new int[nbOfColumns];
        for (int i = 0; i < columnSizes.length; i++) {
            columnSizes[i] = this.computeColumnSize(i);
            tableSize += columnSizes[i];
            tableSize += (2 + 1); // for | xxx |.
        }

        // Log Table Border Line with correct Table Size
        final char tabBorder = '#';
        this.logger.log(level, this.repeat(tabBorder, tableSize));

        // Log all data
        StringBuilder builder = new StringBuilder();
        ListIterator<String[]> itData = this.data.listIterator();
        int lineCounter = 0;
        while (itData.hasNext()) {
            String[] dataInRow = itData.next();

            for (int i = 0; i < nbOfColumns; i++) {
                // Cells beyond a row's length, null rows and null values print as empty.
                String crtData = (dataInRow != null && dataInRow.length > i && dataInRow[i] != null) ? dataInRow[i] : ""; //$NON-NLS-1$
                builder.append('#');
                builder.append(" " + this.pad(crtData, columnSizes[i]) + " "); //$NON-NLS-1$ //$NON-NLS-2$
            }
            builder.append('#');
            this.logger.log(level, builder.toString());
            builder.setLength(0); // flush builder for next iteration

            // Log table header's line to separate column headers from data rows
            if (lineCounter == 0 && this.data.size() > 1) {
                this.logger.log(level, this.repeat(tabBorder, tableSize));
            }
            lineCounter++;
        }

        // Log Table Border Line with correct Table Size
        this.logger.log(level, this.repeat(tabBorder, tableSize));
    }

    /**
     * Trims values, removes line breaks and moves the part of a value beyond
     * MAX_VALUE_LENGTH into an extra row inserted below.
     */
    public final void clean() {
        if (this.data != null) {
            ListIterator<String[]> itData = this.data.listIterator();
            while (itData.hasNext()) {
                String[] dataInRow = itData.next();
                if (dataInRow != null) {
                    String[] extraData = null;
                    for (int i = 0; i < dataInRow.length; i++) {
                        if (dataInRow[i] != null) {
                            dataInRow[i] = dataInRow[i].trim();
                            // Only "\n" is removed, which joins lines with no space between them.
                            dataInRow[i] = dataInRow[i].replace("\n", "");
                            // A value over 80 characters keeps its first 80, and the rest moves
                            // into a new row inserted right after. previous() makes the loop
                            // revisit that row, so a 200-character value ends up as 80, 80 and 40
                            // across three rows. Remainders are trimmed again, and other cells of
                            // an extra row are null.
                            if (dataInRow[i].length() > this.MAX_VALUE_LENGTH) {
                                if (extraData == null) {
                                    extraData = new String[dataInRow.length];
                                }
                                extraData[i] = dataInRow[i].substring(this.MAX_VALUE_LENGTH);
                                dataInRow[i] = dataInRow[i].substring(0, this.MAX_VALUE_LENGTH);
                            }
                        }
                    }
                    if (extraData != null) {
                        itData.add(extraData);
                        itData.previous();
                    }
                }
            }
        }
    }

    /**
     * Repeat.
     * 
     * @param what
     *            the what
     * @param howMany
     *            the how many
     * 
     * @return the string
     */
    private String repeat(char what, int howMany) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < howMany; i++) {
            builder.append(what);
        }
        return builder.toString();
    }

    /**
     * Pad.
     * 
     * @param what
     *            the what
     * @param padSize
     *            the pad size
     * 
     * @return the string
     */
    private String pad(String what, int padSize) {
        StringBuilder builder = new StringBuilder();
        builder.append(what);
        // Only pads to the width and never truncates.
        for (int i = what.length(); i < padSize; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }

    /**
     * Compute the max of columns.
     *
     * @return the number of columns
     */
    private int computeNbOfColumns() {
        int nbOfColumn = 0;
        if (!this.data.isEmpty()) {
            ListIterator<String[]> itData = this.data.listIterator();
            while (itData.hasNext()) {
                String[] dataInRow = itData.next();
                if (dataInRow != null && dataInRow.length > nbOfColumn) {
                    nbOfColumn = dataInRow.length;
                }
            }
        }

        return nbOfColumn;
    }

    /**
     * Compute the size of columns.
     * 
     * @param index
     *            the index
     * 
     * @return the max size of the specified columns
     */
    private int computeColumnSize(int index) {
        int size = 0;
        if (!this.data.isEmpty()) {
            ListIterator<String[]> itData = this.data.listIterator();
            while (itData.hasNext()) {
                String[] dataInRow = itData.next();
                if (dataInRow != null && (index < dataInRow.length) && dataInRow[index] != null && dataInRow[index].length() > size) {
                    size = dataInRow[index].length();
                }
            }
        }

        return size;
    }
}
