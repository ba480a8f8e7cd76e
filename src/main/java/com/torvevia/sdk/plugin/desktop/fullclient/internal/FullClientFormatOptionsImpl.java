package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.torvevia.sdk.plugin.desktop.fullclient.IFullClientFormatOptions;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * FullClient implementation of IFormatOptions interface
 *
 */
public class FullClientFormatOptionsImpl implements IFullClientFormatOptions
{
    private ISchedulingInfo m_schedulingInfo;
    private PropertyBag m_formatOptions;
    /**
     * This array is parallel to s_exportNames: index i is the format constant, and its prog ID and
     * name sit at the same i. Keep both arrays the same length and order.
     */
    private static final String[] s_exportProgIDs =
    {
         "CrystalEnterprise.FullClient"
        ,"CrystalEnterprise.Excel"
        ,"CrystalEnterprise.Pdf"
        ,"CrystalEnterprise.Txt"
        ,"CrystalEnterprise.Rtf"
        ,"HTML"
    };

    private static final String[] s_exportNames =
    {
         "FullClient"
        ,"Excel"
        ,"PDF"
        ,"TEXT"
        ,"RTF"
        ,"HTML"
    };

    /**
      * Constructor
      *
      * @param formatOptions Options bag for that format
      * @param schedulingInfo Scheduling info for that document
      */
     public FullClientFormatOptionsImpl(PropertyBag formatOptions, ISchedulingInfo schedulingInfo)
     {
         m_formatOptions = formatOptions;
         m_schedulingInfo = schedulingInfo;
     }

    /**
     * Gets the format of the output.
     *
     * @return CeFormatType the report format (constant)
     */
    public int getFormat()
    {
        // A missing or empty format reads as 0, the FullClient format.
        String format = m_formatOptions.getString(PropertyIDs.SI_FORMAT);
        if (format == null || format.length() == 0)
        {
            return 0;
        }

        // Names match ignoring case, so a stored "pdf" returns 2.
        for ( int i = 0; i < s_exportNames.length; i++ )
        {
            if ( format.compareToIgnoreCase( s_exportNames[i] ) == 0 )
            {
                return i;
            }
        }

        // An unrecognised name also falls back to 0, the same as a missing one.
        return 0;
    }

    /**
     * Sets the format of the output.
     *
     * @param formatType CeFormatType the report format (constant)
     *
     * @exception SDKException.InvalidArg
     */
    public void setFormat(int formatType)  throws SDKException
    {
        // Valid constants run from 0 to 5, the array indexes.
        if ( formatType < 0 || formatType >= s_exportNames.length )
        {
            throw new SDKException.InvalidArg( formatType );
        }

        // The HTML format (5) is scheduled with the FullClient prog ID; every other format uses its own
        if(formatType == 5)
        {
           // Without scheduling info only the format option is updated, and the scheduling prog ID
           // is left untouched.
           if(m_schedulingInfo != null)
                m_schedulingInfo.properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE,
                                                             "CrystalEnterprise.FullClient");
        }
        else
        {
            if(m_schedulingInfo != null)
                m_schedulingInfo.properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE,
                                                            s_exportProgIDs[formatType]);
        }

        // The canonical spelling is stored so getFormat round-trips: setFormat(2) stores "PDF",
        // and getFormat then returns 2.
        m_formatOptions.setProperty(PropertyIDs.SI_FORMAT, s_exportNames[formatType]);
    }
}
