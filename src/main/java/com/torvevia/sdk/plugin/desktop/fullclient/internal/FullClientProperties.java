/*
 * Gathers constants for the desktop plugin: a program identifier string, a numeric security id,
 * WP_-prefixed aliases that each hold the value of the PropertyIDs id with the same suffix, and a
 * helper that turns an id back into its property name. The aliases cover document details such as
 * type, size, owner, author and revision, and the data-provider entries prefixed FCDP. Nothing
 * here keeps state; every member is static, and all fields are final.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

public class FullClientProperties
{

    /**
     * Identifier string for the plugin program, kept as a public constant.
     */
    public static final String PLUGIN_PROGID = "CrystalEnterprise.FullClient";

    /**
     * Evaluates to 71.
     */
    public final static int SEC_ID_FullClient_DownloadFiles = 70+1;

    /**
     * Each alias holds exactly the PropertyIDs value, so it can be used anywhere that id is
     * expected, for example as a key in a PropertyBag lookup.
     */
    public final static Integer WP_SI_DOCTYPE                 = PropertyIDs.SI_DOCTYPE       ;
    public final static Integer WP_SI_SIZE                    = PropertyIDs.SI_SIZE          ;
    public final static Integer WP_SI_COMMENTS                = PropertyIDs.SI_COMMENTS          ;
    public final static Integer WP_SI_OWNER                   = PropertyIDs.SI_OWNER         ;

    public final static Integer WP_SI_AUTHOR                  = PropertyIDs.SI_AUTHOR         ; 
    public final static Integer WP_SI_SUBJECT                 = PropertyIDs.SI_SUBJECT        ;
    public final static Integer WP_SI_HASVBAMACROS            = PropertyIDs.SI_HASVBAMACROS   ;
    public final static Integer WP_SI_ISREFRESHONOPEN         = PropertyIDs.SI_ISREFRESHONOPEN;
    public final static Integer WP_SI_REVISION                = PropertyIDs.SI_REVISION       ;
    public final static Integer WP_SI_NBREPORTS               = PropertyIDs.SI_NBREPORTS;
    public final static Integer WP_SI_LAST_PRINT_DATE         = PropertyIDs.SI_LAST_PRINT_DATE;
    public final static Integer WP_SI_LAST_ACTION_DATE        = PropertyIDs.SI_LAST_ACTION_DATE;

    /**
     * The FCDP aliases name the properties kept for each data provider, alongside the container id
     * SI_FULLCLIENTDATAPROVIDERS.
     */
    public final static Integer WP_SI_FCDP_TYPE               = PropertyIDs.SI_FCDP_TYPE               ;
    public final static Integer WP_SI_FULLCLIENTDATAPROVIDERS = PropertyIDs.SI_FULLCLIENTDATAPROVIDERS;
    public final static Integer WP_SI_FCDP_SOURCENAME         = PropertyIDs.SI_FCDP_SOURCENAME         ;
    public final static Integer WP_SI_FCDP_SOURCEID           = PropertyIDs.SI_FCDP_SOURCEID           ;
    public final static Integer WP_SI_FCDP_NBROWS             = PropertyIDs.SI_FCDP_NBROWS             ;
    public final static Integer WP_SI_FCDP_ATTRDPLAD          = PropertyIDs.SI_FCDP_ATTRDPLAD;
    public final static Integer WP_SI_FCDP_PARTIALRESULTS     = PropertyIDs.SI_FCDP_PARTIALRESULTS;
    public final static Integer WP_SI_FCDP_REFRESHDURATION    = PropertyIDs.SI_FCDP_REFRESHDURATION;
    public final static Integer WP_SI_FCDP_LASTREFRESHDATE    = PropertyIDs.SI_FCDP_LASTREFRESHDATE;
    
    
    /**
     *
     * This function returns the name of a property given it's integer id.
     * It is a wrapper for PropertyIDs.idToName().
     */
    public static String getPropertyName(Integer propId) {
        // Returns whatever idToName yields for the id, with no caching or conversion added.
        return PropertyIDs.idToName(propId);
    }

}
