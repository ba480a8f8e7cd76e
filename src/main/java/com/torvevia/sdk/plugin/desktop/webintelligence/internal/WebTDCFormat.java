/*
 * Wraps one property bag describing a TDC display format chosen by a data option from 0 to 4.
 * Typed getters and setters read and write font style, underline, strikethrough and foreground and
 * background colour values directly in the bag. initialize checks the option, creates a bag if
 * none was given, and writes a full preset taken from the parallel static tables at that option's
 * index. Equality rests on the data option alone, and hashCode returns the cached field instead of
 * reading the bag. An instance built with the no-argument constructor must be initialized before
 * any getter or setter, since they all dereference the bag.
 */
package com.torvevia.sdk.plugin.desktop.webintelligence.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.webintelligence.IWebTDCFormat;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class WebTDCFormat implements IWebTDCFormat, ISDKElement
{
    private static final ILogger LOG
            = LoggerManager.getLogger(WebTDCFormat.class);

    /**
     * Property id of the data option, which WebTDCFormats passes to its base set together with the
     * bag.
     */
    static final Integer KEY_ID = PropertyIDs.SI_DATA_OPTION;

    private PropertyBag m_bag;

    /**
     * Cached data option. It is refreshed by the bag constructor, initialize, assumeProperties,
     * copy and setDataOption.
     */
    private int         m_hashCode;

    public WebTDCFormat()
    {

    }

    /**
     * Wraps the given bag itself, so setters here write into that same bag, and caches its current
     * data option for hashCode.
     */
    public WebTDCFormat(PropertyBag bag)
    {
        if (LOG.isInfoEnabled())
        {
            LOG.info("WebTDCFormat with bag");
        }
        m_bag = bag;
        m_hashCode = getDataOption();
    }

    /**
     * Preset tables indexed by data option: entry i of each array belongs to option i, so all must
     * keep five entries in the same order. For example, option 2 gives font selection 1, no
     * underline or strikethrough, foreground default true with 0,0,0, and background default false
     * with 255,255,0.
     */
    static final private int[] back_reds = { 0, 0, 255, 51, 204 };

    static final private int[] back_greens = { 0, 0, 255, 204, 51 };

    static final private int[] back_blues = { 0, 0, 0, 51, 51 };

    static final private int[] styles = { 1, 0, 1, 1, 1 };

    static final private boolean[] underlines = { false, false, false, false, false };

    static final private boolean[] strikes = { false, true, false, false, false };

    static final private int[] fore_reds = { 0, 0, 0, 0, 0 };

    static final private int[] fore_greens = { 0, 0, 0, 0, 0 };

    static final private int[] fore_blues = { 255, 0, 0, 0, 0 };

    static final private boolean[] back_def = { true, true, false, false, false };

    static final private boolean[] fore_def = { false, true, true, true, true };

    void initialize(int dataOption) throws SDKException
    {
        // Checking first means an out-of-range option throws before a bag is created or any table
        // is indexed, so no ArrayIndexOutOfBoundsException can arise below.
        checkDataOption(dataOption);

        if (m_bag == null)
        {
            m_bag = new SDKPropertyBag();
        }

        m_bag.addItem(PropertyIDs.SI_DATA_OPTION, new Integer(dataOption), 0);
        m_bag.addItem(PropertyIDs.SI_FONT_SELECTION, new Integer(styles[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_CHK_UNDERLINE, new Boolean(underlines[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_CHK_STRIKETHROUTH, new Boolean(strikes[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_CHK_FORE_DEFAULT, new Boolean(fore_def[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_CHK_BACK_DEFAULT, new Boolean(back_def[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_FORE_RED, new Integer(fore_reds[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_FORE_GREEN, new Integer(fore_greens[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_FORE_BLUE, new Integer(fore_blues[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_BACK_RED, new Integer(back_reds[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_BACK_GREEN, new Integer(back_greens[dataOption]), 0);
        m_bag.addItem(PropertyIDs.SI_BACK_BLUE, new Integer(back_blues[dataOption]), 0);

        // Kept equal to the stored data option so that formats that are equal by getDataOption
        // also report equal hash codes.
        m_hashCode = dataOption;
    }

    public void assumeProperties(IProperties bag)
    {
        // Copies this format's bag into the incoming one before adopting it, so the adopted bag
        // carries these values; the cast throws ClassCastException unless the argument is a
        // PropertyBag.
        bag.putAll(m_bag);
        m_bag = (PropertyBag) bag;
        m_hashCode = getDataOption();
    }

    public void copy(IProperties bag)
    {
        // Unlike assumeProperties, the target bag is only filled: this object keeps its own bag,
        // and the cache is re-read from that unchanged bag.
        bag.putAll(m_bag);
        m_hashCode = getDataOption();
    }

    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj instanceof WebTDCFormat)
        {
            WebTDCFormat other = (WebTDCFormat) obj;
            // Only the data option is compared, so two formats with the same option but different
            // colours or styles are equal.
            return getDataOption() == other.getDataOption();
        }
        return false;
    }

    public int hashCode()
    {
        return m_hashCode;
    }

    public int getDataOption()
    {
        return m_bag.getInt(PropertyIDs.SI_DATA_OPTION);
    }

    public void setDataOption(int value) throws SDKException
    {
        // Only the option id changes here; the other style and colour values already in the bag
        // stay as they were, unlike initialize, which rewrites them all.
        checkDataOption(value);
        m_bag.addItem(PropertyIDs.SI_DATA_OPTION, new Integer(value), 0);
        m_hashCode = value;
    }

    private void checkDataOption(int value) throws SDKException
    {
        // Valid options are 0 through 4, matching the five entries of each preset table.
        if (value < 0 || value > 4)
        {
            throw new SDKException.InvalidArg(value);
        }
    }

    public void setFontSelection(int inVal) throws SDKException
    {
        // No range check here, unlike setDataOption, so any int is stored.
        m_bag.addItem(PropertyIDs.SI_FONT_SELECTION, new Integer(inVal), 0);
    }

    public int getFontSelection() throws SDKException
    {
        return m_bag.getInt(PropertyIDs.SI_FONT_SELECTION);
    }

    public boolean getChkUnderline() throws SDKException
    {
        return m_bag.getBoolean(PropertyIDs.SI_CHK_UNDERLINE);
    }

    public void setChkUnderline(boolean inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_CHK_UNDERLINE, new Boolean(inVal), 0);
    }

    public boolean getChkStrikethrough() throws SDKException
    {
        return m_bag.getBoolean(PropertyIDs.SI_CHK_STRIKETHROUTH);
    }

    public void setChkStrikethrough(boolean inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_CHK_STRIKETHROUTH, new Boolean(inVal), 0);
    }

    public boolean getChkForeDefault() throws SDKException
    {
        // test if it is present if not assume the default value to be true.
        Property prop = m_bag.getItem(PropertyIDs.SI_CHK_FORE_DEFAULT);

        // A read that finds the flag missing stores true in the bag, so this getter can modify the
        // bag it wraps.
        if (prop == null)
        {
            m_bag.addItem(PropertyIDs.SI_CHK_FORE_DEFAULT, new Boolean(true), 0);
        }

        return m_bag.getBoolean(PropertyIDs.SI_CHK_FORE_DEFAULT);

    }

    public void setChkForeDefault(boolean inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_CHK_FORE_DEFAULT, new Boolean(inVal), 0);
    }

    public int getForeRed() throws SDKException
    {
        return m_bag.getInt(PropertyIDs.SI_FORE_RED);
    }

    public void setForeRed(int inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_FORE_RED, new Integer(inVal), 0);
    }

    public int getForeGreen() throws SDKException
    {
        return m_bag.getInt(PropertyIDs.SI_FORE_GREEN);
    }

    public void setForeGreen(int inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_FORE_GREEN, new Integer(inVal), 0);
    }

    public int getForeBlue() throws SDKException
    {
        return m_bag.getInt(PropertyIDs.SI_FORE_BLUE);
    }

    public void setForeBlue(int inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_FORE_BLUE, new Integer(inVal), 0);
    }

    public boolean getChkBackDefault() throws SDKException
    {
        // if the value is not there we return the default value which is true.
        Property prop = m_bag.getItem(PropertyIDs.SI_CHK_BACK_DEFAULT);

        // Like getChkForeDefault, a missing flag is written as true before it is read.
        if (prop == null)
        {
            m_bag.addItem(PropertyIDs.SI_CHK_BACK_DEFAULT, new Boolean(true), 0);
        }

        return m_bag.getBoolean(PropertyIDs.SI_CHK_BACK_DEFAULT);

    }

    public void setChkBackDefault(boolean inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_CHK_BACK_DEFAULT, new Boolean(inVal), 0);
    }

    public int getBackRed() throws SDKException
    {
        return m_bag.getInt(PropertyIDs.SI_BACK_RED);
    }

    public void setBackRed(int inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_BACK_RED, new Integer(inVal), 0);
    }

    public int getBackGreen() throws SDKException
    {
        return m_bag.getInt(PropertyIDs.SI_BACK_GREEN);
    }

    public void setBackGreen(int inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_BACK_GREEN, new Integer(inVal), 0);
    }

    public int getBackBlue() throws SDKException
    {
        return m_bag.getInt(PropertyIDs.SI_BACK_BLUE);
    }

    public void setBackBlue(int inVal) throws SDKException
    {
        m_bag.addItem(PropertyIDs.SI_BACK_BLUE, new Integer(inVal), 0);
    }
}
