/*
 * Gathers the integer right identifiers for Web Intelligence and its rich-client and TDC features
 * as public constants, with no behavior of its own. The values are not in ascending order and
 * leave gaps. Several names share one value, so a value cannot be mapped back to a single name.
 */
package com.torvevia.sdk.plugin.desktop.webintelligence;

/**
 * @exclude
 */
public class CeWebIntelligenceRightID
{
	
    /**
     * Being compile-time constants, these values are copied into the classes that use them, so
     * changing one means recompiling those classes too.
     */
    public final static int INTERACTIVEVIEW                   = 9;
    public final static int HTMLREPORTPANEL              	  = 32;
    public final static int JAVAREPORTPANEL             	  = 11;
    public final static int EXTENDSCOPE                  	  = 12;
    public final static int DRILLMODE                   	  = 13;
    public final static int CREATEDOCUMENTS                   = 14;
    public final static int FORMULALANGUAGE               	  = 16;	
    public final static int INTERACTIVE_FORMATTING            = 20;
    public final static int INTERACTIVE_REPORTING             = 21;
    /**
     * Same value as FORMULALANGUAGE, so a switch over these constants cannot have separate case
     * labels for both, since Java rejects duplicate case constants.
     */
    public final static int INTERACTIVE_FORMULA               = 16;
    public final static int INTERACTIVE_CONTEXT               = 23;
    public final static int INTERACTIVE_DOCUMENTSUMMARY       = 34;
    public final static int INTERACTIVE_APPLIEDFILTERS        = 25;
    public final static int INTERACTIVE_AVAILABLEOBJECTS      = 26;
    public final static int EDIT_SQL                          = 30;
    public final static int MERGE_DIMENSION                   = 31;
    /**
     * Shares 23 with INTERACTIVE_CONTEXT, so granting or checking either one is the same right.
     */
    public final static int INTERACTIVE_SHOW_RIGHT_CLICK_MENU = 23;
    public final static int INTERACTIVE_EDIT_PREFERENCES      = 33;
    public final static int INTERACTIVE_CREATE_EDIT_REPORT_FILTER = 36;
    public final static int INTERACTIVE_CREATE_EDIT_SORT = 37;
    public final static int INTERACTIVE_CREATE_EDIT_BREAK = 38;
    public final static int INTERACTIVE_CREATE_EDIT_CALCULATION = 39;
    public final static int INTERACTIVE_CREATE_EDIT_ALERTER = 40;
    public final static int INTERACTIVE_CREATE_EDIT_RANK = 41;
    public final static int INTERACTIVE_INSERT_DUPLICATE = 42;
    public final static int INTERACTIVE_DATASUMMARY           = 35;
    public final static int INTERACTIVE_HIDE_SHOW_TOOLBARS = 43;
    public final static int RICH_CLIENT_ENABLE_USE             = 50;
    public final static int RICH_CLIENT_LOCAL_SAVE             = 51;
    public final static int RICH_CLIENT_LOCAL_SAVE_FOR_ALL_USERS = 52;
    public final static int RICH_CLIENT_PRINT                  = 53;
    public final static int RICH_CLIENT_CREATE                 = 54;
    public final static int RICH_CLIENT_IMPORT                 = 55;
    public final static int RICH_CLIENT_EXPORT                 = 56;
    public final static int RICH_CLIENT_INSTALL_FROMIV         = 57;
    public final static int RICH_CLIENT_SENDBYMAIL             = 58;
    public final static int RICH_CLIENT_REMOVE_DOCUMENT_SECURITY    = 59;
    /**
     * RICHCLIENT_VIEW and RICHCLIENT_REPORTPANEL use 27 and 28, below the 50 to 59 block of the
     * other rich-client rights, so a range test on 50 to 59 would miss them.
     */
    public final static int RICHCLIENT_VIEW = 27;
    public final static int RICHCLIENT_REPORTPANEL = 28;
    public final static int TDC_ENABLE_USE = 60;
    public final static int TDC_CHANGE_FORMAT = 61;
    public final static int VIEW_SQL = 62;
    public final static int RICHCLIENT_ALLOW_PERSONAL_DATA_PROVIDERS = 63;
    /**
     * Shares 62 with VIEW_SQL, so the two names are interchangeable wherever only the int is
     * compared.
     */
    public final static int VIEW_SQL_APP = 62;
    public final static int ENABLE_AUTOSAVE                       = 64;	
    public final static int PUBLISH_DOCUMENT_CONTENT                    = 65;
    public final static int CREATE_EDIT_INPUT_CONTROLS                  = 67;
    public final static int EDIT_DOCUMENT_FORMATTING                    = 68;
    /**
     * Declared after 67 and 68 but takes 66, filling the gap between 65 and 67.
     */
    public final static int DISABLE_AUTOMATIC_REFRESH_ON_OPEN = 66;
    public final static int DISABLE_EXPORT_TO_BIOD = 69;
    public final static int DISABLE_IMPORT_FROM_BIOD = 70;
}
