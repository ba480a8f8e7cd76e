package com.torvevia.sdk.plugin.desktop.webi;

import com.dranetor.sdk.exception.SDKException;

import java.util.Map;

/**
 * Defines format options for Webi
 */
public interface IWebiFormatOptions {
    // Webi Format Output
    public interface CeWebiFormat {
        /**
         * Interface fields are implicitly static and final, so these codes are constants compiled
         * into callers. Renumbering one means recompiling every caller of getFormat, setFormat and
         * the format-option methods. The same int values are shared by all of them.
         */
        public int Webi = 0;
        public int EXCEL = 1;
        public int PDF = 2;
        public int MHTML = 3;
        public int CSV = 4;
        public int TXT = 5;
    }

    /**
     * Returns the selected Format Option type.
     * @return CeWebiFormat
     */
    public int getFormat();

    /**
     * Sets the format option.
     * @param format CeWebiFormat value
     */
    public void setFormat(final int format) throws SDKException;

    /**
     * Sets the options for a specific format option.
     * Note that different formats expect different options.
     * @param format CeWebiFormat value
     * @param type option type
     * @param containerType container type
     * @param options option values
     * @param pageLayout page layout flag
     */
    public void setFormatOptions(final int format, final String type, final String containerType, final String options, final boolean pageLayout) throws SDKException;

    /**
     * Gets the format options for a specific format type.
     * <p> Note that different formats expect different options.
     *
     * @param format CeWebiFormat value
     * @return Map<Integer, ?>
     */
    public Map<Integer, ?> getFormatOptions(final int format) throws SDKException;


}
