/*
 * Keeps a Webi document's export format as a name in a property bag and maps it to and from a
 * format index. The two static arrays are parallel, so index 2 means the name "PDF" and the
 * schedule prog ID "CrystalEnterprise.Pdf". setFormat writes both values, while getFormat reads
 * back only the name.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiFormatOptions;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * WebiFormatOptions.
 *
 */
class WebiFormatOptions implements IWebiFormatOptions {
    private ISchedulingInfo m_schedulingInfo;
    private PropertyBag m_formatOptions;

    /**
     * WebiFormatOptions.
     * 
     * @param formatOptions
     * @param schedulingInfo
     */
    WebiFormatOptions(PropertyBag formatOptions, ISchedulingInfo schedulingInfo) {
        m_formatOptions = formatOptions;
        m_schedulingInfo = schedulingInfo;
    }

    /**
     * @see IWebiFormatOptions#getFormat()
     * @return int
     */
    public int getFormat() {
        String str = m_formatOptions.getString(PropertyIDs.SI_FORMAT);

        // A missing or empty name yields 0, the same index as "Webi".
        if (null == str || 0 == str.length())
            return 0;
        // Matching ignores case, so a stored "pdf" returns 2, and a name that matches no entry
        // falls through to 0.
        for (int i = 0; i < s_exportNames.length; ++i) {
            if (0 == str.compareToIgnoreCase(s_exportNames[i])) {
                return i;
            }
        }

        return 0;
    }

    /**
     * @see IWebiFormatOptions#setFormat(int)
     * @param formatType int
     */
    public void setFormat(int formatType) throws SDKException {
        // Any index outside 0 to 3 is rejected before anything is written, so neither bag changes
        // on bad input.
        if (formatType < 0 || formatType >= s_exportNames.length) {
            throw new SDKException.InvalidArg(formatType);
        }

        if (m_schedulingInfo != null) {
            m_schedulingInfo.properties().setProperty(PropertyIDs.SI_PROGID_SCHEDULE, s_exportProgIDs[formatType]);
        }
        m_formatOptions.setProperty(PropertyIDs.SI_FORMAT, s_exportNames[formatType]);
    }

    /**
     * Must keep the same length and order as s_exportNames, because setFormat indexes both arrays
     * with one number.
     */
    private static final String[] s_exportProgIDs = { "CrystalEnterprise.Webi", "CrystalEnterprise.Excel",
            "CrystalEnterprise.Pdf", "CrystalEnterprise.Agnostic" };

    private static final String[] s_exportNames =   { "Webi",                   "Excel",                   "PDF",                          "MHTML"  };
}
