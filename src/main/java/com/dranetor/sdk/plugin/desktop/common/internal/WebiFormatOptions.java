package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiFormatOptions;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Hashtable;
import java.util.Map;

/**
 * Reads and writes the Webi export format settings, keyed by format index.
 */
public class WebiFormatOptions implements IWebiFormatOptions
{
    private ISchedulingInfo m_schedulingInfo;
    private PropertyBag m_formatOptions;
    
    /**
     * Both arrays are indexed by the format constant; entry i in one pairs with entry i in the
     * other. For example, index 2 stores "PDF" and schedules with the Pdf prog ID. CSV (4) and TXT
     * (5) share a prog ID. The arrays must keep the same length and order, because getFormat
     * returns the index.
     */
    private static final String[] s_exportProgIDs = {"CrystalEnterprise.Webi", "CrystalEnterprise.Excel", "CrystalEnterprise.Pdf", "CrystalEnterprise.Agnostic", "CrystalEnterprise.Txt", "CrystalEnterprise.Txt"};
    private static final String[] s_exportNames = {"Webi", "Excel", "PDF", "MHTML", "CSV", "TXT"};

    /**
     * @param formatOptions PropertyBag contains the Information about Format Options for Webi InfoObjects.
     * @param schedulingInfo Properties about how to schedule processing.
     */
    public WebiFormatOptions(PropertyBag formatOptions, ISchedulingInfo schedulingInfo)
    {
        m_formatOptions = formatOptions;
        m_schedulingInfo = schedulingInfo;
    }
    
    /**
     * This method returns the constant specifying which export format was created for Webi InfoObjects.
     * @return A constant in IWebiFormatOtions that Identifies the export format used.
     */
    public int getFormat()
    {
        int format = 0;
        String fType = m_formatOptions.getString(PropertyIDs.SI_FORMAT);
        // A missing or empty name returns 0, the same value as "Webi".
        if (fType == null || fType.length() == 0)
        { 
            return 0;
        }
        for (int i=0; i<s_exportNames.length; i++)
        {
            // The match ignores case, so "pdf" returns 2. An unknown name falls through and also
            // returns 0.
            if (fType.compareToIgnoreCase(s_exportNames[i])==0)
            {
                return i;
            }
        }
        return format;
    }
    
    /**
     * This method sets the format type for exporting Webi Infoobjects.
     * @param formatType Defines the export format.
     */
    public void setFormat(int formatType) throws SDKException
    {
        // Valid indexes are 0 to 5. Any other value throws and changes nothing.
        if ((formatType >= 0) && (formatType < s_exportNames.length))
        {
            // With no scheduling info, only the format name is stored.
            if ( m_schedulingInfo != null )
            {
                m_schedulingInfo.properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE, s_exportProgIDs[formatType]);
            }
            m_formatOptions.setProperty(PropertyIDs.SI_FORMAT,s_exportNames[formatType]);
        }
        else
        {
            throw new SDKException.InvalidArg(formatType);
        }
    }
    
    /**
     * This method specifies format options for a given export format.
     * @param formatType Defines the export format.
     * @param txtQlf Used with txt/csv as the text qualifier.
     * @param colDelm Used with txt/csv as the column delimter.
     * @param chSet Character Set.
     * @param isSepCsvPerDP Boolean that defines file separation per reprort.
     */
    public void setFormatOptions(int formatType, String txtQlf, String colDelm, String chSet, boolean isSepCsvPerDP) throws SDKException
    {
        if ((formatType >= 0) && (formatType < s_exportNames.length))
        {
            // Only index 4 (CSV) stores these options. Other valid indexes accept the arguments
            // and ignore them.
            if (formatType == CeWebiFormat.CSV)
            {
                m_formatOptions.setProperty(PropertyIDs.SI_TEXT_QUALIFIER, txtQlf );
                m_formatOptions.setProperty(PropertyIDs.SI_COLUMN_DELIMITER, colDelm );
                m_formatOptions.setProperty(PropertyIDs.SI_CHARACTER_SET, chSet);
                m_formatOptions.setProperty(PropertyIDs.SI_IS_SEP_CSV_PERDP, isSepCsvPerDP);
            }
        }
        else
        {
            throw new SDKException.InvalidArg(formatType);
        }
    }
    
    /**
     * This method gets the Map of format option for a given export type.
     * @param formatType Defines the export format.
     * @return Returns the format options for CSV, or null for other formats.
     */
    public Map<Integer, ?> getFormatOptions(int formatType) throws SDKException
    {
        Map<Integer, Object> options = null;
        if ((formatType >= 0 ) && (formatType < s_exportNames.length))
        {
            // Returns null for every valid index except 4, and also when there is no format bag.
            if (formatType == CeWebiFormat.CSV)
            {
                if (m_formatOptions != null)
                {
                    options = new Hashtable<Integer, Object>();
                    // The keys are the PropertyIDs ints, matching the properties written by
                    // setFormatOptions.
                    options.put(PropertyIDs.SI_TEXT_QUALIFIER, m_formatOptions.getItem(PropertyIDs.SI_TEXT_QUALIFIER).getString());
                    options.put(PropertyIDs.SI_COLUMN_DELIMITER, m_formatOptions.getItem(PropertyIDs.SI_COLUMN_DELIMITER).getString());
                    options.put(PropertyIDs.SI_CHARACTER_SET, m_formatOptions.getItem(PropertyIDs.SI_CHARACTER_SET).getString());
                    options.put(PropertyIDs.SI_IS_SEP_CSV_PERDP, new Boolean(  ( m_formatOptions.getItem(PropertyIDs.SI_IS_SEP_CSV_PERDP).getBoolean() )));
                }
            }
        }
        else
        {
            throw new SDKException.InvalidArg(formatType);
        }
        return options;
    }
    
}
