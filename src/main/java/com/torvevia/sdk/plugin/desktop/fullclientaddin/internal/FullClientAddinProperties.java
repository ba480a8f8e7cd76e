/*
 * Gathers the identifiers the full-client add-in plugin works with: its program id, a security
 * right id, and aliases of shared PropertyIDs keys for document metadata and for per-data-provider
 * details. Each WP_ constant holds the same Integer as its PropertyIDs counterpart, so it can be
 * used wherever a PropertyIDs key is expected. getPropertyName turns any of these ids back into a
 * property name through PropertyIDs.
 */
package com.torvevia.sdk.plugin.desktop.fullclientaddin.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

public class FullClientAddinProperties
{
    /**
     * Matches the prefix that the add-in factory builds into its PluginNotFound message, which
     * adds a dot and the requested type.
     */
    public final static String PLUGIN_PROGID = "CrystalEnterprise.FullClientAddin";     // $NON-NLS-1$

    /**
     * A plain int rather than a PropertyIDs key, with the same value as the template plugin's
     * download right id.
     */
    public static final int SEC_ID_FullClientAddin_DownloadFiles = 71;


    public final static Integer WP_SI_DOCTYPE = PropertyIDs.SI_DOCTYPE;
    public final static Integer WP_SI_SIZE = PropertyIDs.SI_SIZE;
    public final static Integer WP_SI_COMMENTS = PropertyIDs.SI_COMMENTS;
    public final static Integer WP_SI_OWNER = PropertyIDs.SI_OWNER;
    public final static Integer WP_SI_SUBJECT = PropertyIDs.SI_SUBJECT;
    public final static Integer WP_SI_HASVBAMACROS = PropertyIDs.SI_HASVBAMACROS;
    public final static Integer WP_SI_ISREFRESHONOPEN = PropertyIDs.SI_ISREFRESHONOPEN;
    public final static Integer WP_SI_REVISION = PropertyIDs.SI_REVISION;
    public final static Integer WP_SI_NBREPORTS = PropertyIDs.SI_NBREPORTS;
    public final static Integer WP_SI_LAST_PRINT_DATE = PropertyIDs.SI_LAST_PRINT_DATE;
    public final static Integer WP_SI_LAST_ACTION_DATE = PropertyIDs.SI_LAST_ACTION_DATE;


    // Data Provider Info
    public final static Integer WP_SI_FCDP_TYPE = PropertyIDs.SI_FCDP_TYPE;
    public final static Integer WP_SI_FULLCLIENTDATAPROVIDERS = PropertyIDs.SI_FULLCLIENTDATAPROVIDERS;
    public final static Integer WP_SI_FCDP_SOURCENAME = PropertyIDs.SI_FCDP_SOURCENAME;
    public final static Integer WP_SI_FCDP_SOURCEID = PropertyIDs.SI_FCDP_SOURCEID;
    public final static Integer WP_SI_FCDP_NBROWS = PropertyIDs.SI_FCDP_NBROWS;
    public final static Integer WP_SI_FCDP_ATTRDPLAD = PropertyIDs.SI_FCDP_ATTRDPLAD;
    public final static Integer WP_SI_FCDP_PARTIALRESULTS = PropertyIDs.SI_FCDP_PARTIALRESULTS;
    public final static Integer WP_SI_FCDP_REFRESHDURATION = PropertyIDs.SI_FCDP_REFRESHDURATION;
    public final static Integer WP_SI_FCDP_LASTREFRESHDATE = PropertyIDs.SI_FCDP_LASTREFRESHDATE;

    // Returns the name for one of the above ids
    public static String getPropertyName(Integer propertyID)
    {
        return PropertyIDs.idToName(propertyID);
    }
}
