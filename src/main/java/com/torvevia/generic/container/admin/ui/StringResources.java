/*
 * Maps fixed integer identifiers to the English text shown by the administration console's UI.
 * Each public constant is a key, and a static initializer fills one private map with one entry per
 * key when the class is loaded. getResource looks a key up and returns its text, so nothing is
 * computed at lookup time and no setup call is needed before use. An identifier with no entry
 * yields an empty string instead of null.
 */
package com.torvevia.generic.container.admin.ui;

import java.util.HashMap;

/**
 * Associated String resources repository. This is a hard coded repository.
 *
 */
public class StringResources
{
    /**
     * Resource identifiers. Each value must differ from every other one, because the static block
     * stores texts keyed by these numbers and a second put with the same number would replace the
     * earlier text. The values shown run from 1 to 91 with no repeats.
     */
    public static final int GEN_MENU = 1;
    public static final int CONNECT_MENUITEM = 2;
    public static final int EXIT_MENUITEM = 3;
    public static final int MAINFRAME_TITLE = 4;
    public static final int CONNECTION_DLG_TITLE = 5;
    public static final int CMSNAME_LABEL = 6;
    public static final int USER_LABEL = 7;
    public static final int PASS_LABEL = 8;
    public static final int AUTH_LABEL = 9;
    public static final int OK_BUTTON = 10;
    public static final int CANCEL_BUTTON = 11;
    public static final int CONNECT_BUTTON = 12;
    public static final int BAD_CONNECTION_ERROR = 13;
    public static final int ERROR = 14;
    public static final int SRV_INSTANCE_NAME = 15;
    public static final int PLUGINS_NODE = 16;
    public static final int BAD_SERVERINSTANCE_CONN = 17;
    public static final int SERVICES_NODE = 18;
    public static final int SESSIONS_NODE = 19; 
    public static final int ADMIN_PARAMS = 20;
    public static final int REFRESH = 21;
    public static final int METRICS = 22;
    public static final int PLUGIN_PROPS = 23;
    public static final int REMOVE_SERVICE = 24;
    public static final int SERVICE_ALREADY_REMOVED = 25;    
    public static final int SERVICE_REMOVAL_ERROR = 26;
    public static final int SERVICE_REMOVAL_OK = 27;
    public static final int SERVICE_ACTIVITIES = 28;
    public static final int SERVICE_PROPERTIES = 29;
    public static final int REMOVE_SESSION = 30;
    public static final int SESSION_ALREADY_REMOVED = 31;    
    public static final int SESSION_REMOVAL_ERROR = 32;
    public static final int SESSION_REMOVAL_OK = 33;
    public static final int SESSION_ACTIVITIES = 34;
    public static final int SESSION_PROPERTIES = 35;
    public static final int REBIND_SERVER = 36;
    public static final int CLOSE_CONNECTION = 37;
    public static final int CLOSE_CONNECTION_ERROR = 38;
    public static final int WARNING = 39;
    public static final int SUCCESS = 40;
    public static final int CONNECTION_CLOSE_OK = 41;
    public static final int BACK = 42;
    public static final int NEXT = 43;
    public static final int CANCEL = 44;
    public static final int FINISH = 45;
    public static final int PREREQUESITES = 46;
    public static final int PLUGIN_NAME = 47;
    public static final int PLUGIN_DEPLOY_WIZARD_TITLE = 48;
    public static final int DEPLOY_PLUGIN_BUTTON = 49;
    public static final int DESC_FILE= 50;
    public static final int FC = 51;
    public static final int CLSID = 52;
    public static final int SERVICE_NAMES = 53;
    public static final int SESSION_NAMES = 54;
    public static final int ADD = 55;
    public static final int REMOVE = 56;
    public static final int ADMIN_PARAM_NAME = 57;
    public static final int ADMIN_PARAM_TYPE = 58;
    public static final int ADMIN_PARAM_TYPE_STRING = 59;
    public static final int ADMIN_PARAM_TYPE_INT  = 60;
    public static final int ADMIN_PARAM_TYPE_BOOL = 61;
    public static final int ADMIN_PARAM_DEFAULT_VALUE  = 62;
    public static final int PARAM_VALUES = 63;
    public static final int PARAM_RANGES = 64;
    public static final int UPDATE = 65;
    public static final int RESTART_SERVER = 66;
    public static final int BAD_DEPLOYMENT_ERROR  = 67;
    public static final int PLUGIN_DESCRIPTION = 68;
    public static final int ACTION_LINK_TO_SERVER = 69;
    public static final int ACTION_UNLINK_FROM_SERVER = 70;
    public static final int ACTION_REMOVE_SERVICE = 71;
    public static final int DEPLOYMENT_OK = 72;
    public static final int PLUGIN_VIEW_MODE = 73;
    public static final int USER_SESSION_VIEW_MODE = 74;
    public static final int USER_SESSIONS = 75;
    public static final int NAMED_SESSION_VIEW_MODE = 76;
    public static final int NAMED_SESSIONS = 77;
    public static final int ORPHANS_NODE = 78;
    public static final int REMOVE_ALL_RELATED_SESSIONS = 79;
    public static final int ALL_SESSION_REMOVAL_OK = 80;
    /**
     * Its value, 91, is out of sequence with its neighbours (80 before, 81 after); declaration
     * order does not matter, only uniqueness, since lookups go by numeric value.
     */
    public static final int ACTIVITY_DETAILS = 91;
    public static final int PLUGINS_VIEW_LABEL = 81;
    public static final int USERS_VIEW_LABEL = 82;
    public static final int NAMED_SESSIONS_VIEW_LABEL = 83;
    public static final int TOOLTIP_REFRESH_VIEW = 84;
    public static final int TOOLTIP_REBIND_SERVER = 85;
    public static final int PARAM_UPDATE_SUCCESS = 86;
    public static final int PARAM_UPDATE_FAILED = 87;
    
    
    /**
     * These three take 88 to 90, between PARAM_UPDATE_FAILED (87) and ACTIVITY_DETAILS (91), so
     * the first free identifier above all used ones is 92.
     */
    public static final int NEW_SESSION_INSTANCE = 88;
    public static final int NEW_SESSION_CREATED = 89;
    public static final int NEW_SESSION_CREATION_FAILED = 90;
    
    /**
     * Raw map from boxed Integer identifiers to String texts. It is written only by the static
     * block below, and getResource casts each value it reads to String, which holds because every
     * put stores a String literal.
     */
    private static HashMap _strings = null;

    /**
     * Runs once when the class is initialized, which happens before any call to getResource can
     * proceed, so the map is full whenever it is read.
     */
    static
    {
        // A fresh HashMap with default capacity; it grows as needed while the 91 entries below are
        // added.
        _strings = new HashMap();
        // Keys are boxed with new Integer, and getResource builds a different Integer object for
        // its lookup. HashMap compares keys with equals and hashCode, which for Integer depend
        // only on the numeric value, so the two still match.
        _strings.put(new Integer(GEN_MENU),"General");
        _strings.put(new Integer(CONNECT_MENUITEM),"Connection...");
        _strings.put(new Integer(EXIT_MENUITEM),"Exit");
        _strings.put(new Integer(MAINFRAME_TITLE),"Generic Administration Console");
        _strings.put(new Integer(CONNECTION_DLG_TITLE),"New Connection");
        _strings.put(new Integer(CMSNAME_LABEL),"System");
        _strings.put(new Integer(USER_LABEL),"User Name");
        _strings.put(new Integer(PASS_LABEL),"User Password");
        _strings.put(new Integer(AUTH_LABEL),"Authentication Mode");
        _strings.put(new Integer(OK_BUTTON),"OK");
        _strings.put(new Integer(CANCEL_BUTTON),"Cancel");
        _strings.put(new Integer(CONNECT_BUTTON),"Connect");

        // Texts ending in a colon and a space, like this one and RESTART_SERVER or
        // NEW_SESSION_CREATED, read as a prefix meant to be followed by further text such as a
        // detail or an ID.
        _strings.put(new Integer(BAD_CONNECTION_ERROR),"Unable to connect to the system : ");
        _strings.put(new Integer(ERROR),"Error");

        _strings.put(new Integer(SRV_INSTANCE_NAME),"Server Instance");

        _strings.put(new Integer(PLUGINS_NODE),"Available Plugins");

        _strings.put(new Integer(BAD_SERVERINSTANCE_CONN),"Unable to connect to the server instance : ");

        _strings.put(new Integer(SERVICES_NODE),"Available Services");
        _strings.put(new Integer(SESSIONS_NODE),"Available Sessions");
        _strings.put(new Integer(ADMIN_PARAMS),"Administrable Parameters");
        _strings.put(new Integer(REFRESH),"Refresh");
        _strings.put(new Integer(METRICS),"Metrics");
        _strings.put(new Integer(PLUGIN_PROPS),"Plugin Activity Properties");
        _strings.put(new Integer(REMOVE_SERVICE),"Remove the Service Instance");
        _strings.put(new Integer(SERVICE_ALREADY_REMOVED),"The Service instance has already been removed");
        _strings.put(new Integer(SERVICE_REMOVAL_ERROR),"Unable to remove the Service instance");
        _strings.put(new Integer(SERVICE_REMOVAL_OK),"Service instance removed successfully");
        _strings.put(new Integer(SERVICE_ACTIVITIES),"Current Service Activities");
        _strings.put(new Integer(SERVICE_PROPERTIES),"Service Activity Properties");
        _strings.put(new Integer(REMOVE_SESSION),"Remove the Session Instance");
        _strings.put(new Integer(SESSION_ALREADY_REMOVED),"The Session instance has already been removed");
        _strings.put(new Integer(SESSION_REMOVAL_ERROR),"Unable to remove the Session instance");
        _strings.put(new Integer(SESSION_REMOVAL_OK),"Session instance removed successfully");
        _strings.put(new Integer(SESSION_ACTIVITIES),"Current Session Activities");
        _strings.put(new Integer(SESSION_PROPERTIES),"Session Activity Properties");
        _strings.put(new Integer(REBIND_SERVER),"Rebind Server Instance");
        _strings.put(new Integer(CLOSE_CONNECTION),"Close the Connection");
        _strings.put(new Integer(CLOSE_CONNECTION_ERROR),"Unable to close the Connection ");
        _strings.put(new Integer(WARNING),"Warning");
        _strings.put(new Integer(SUCCESS),"Operation Success");
        _strings.put(new Integer(CONNECTION_CLOSE_OK),"Connection closed");
        _strings.put(new Integer(BACK),"Back");
        _strings.put(new Integer(NEXT),"Next");
        // CANCEL and CANCEL_BUTTON are separate keys with the same text, as are REFRESH and
        // TOOLTIP_REFRESH_VIEW, so changing one entry's text leaves the other unchanged.
        _strings.put(new Integer(CANCEL),"Cancel");
        _strings.put(new Integer(FINISH),"Finish");
        _strings.put(new Integer(PREREQUESITES),"Plugin Deployment Requirements");
        _strings.put(new Integer(PLUGIN_NAME),"Plugin Name");
        _strings.put(new Integer(PLUGIN_DEPLOY_WIZARD_TITLE),"Plugin Deployment Wizard");
        _strings.put(new Integer(DEPLOY_PLUGIN_BUTTON),"Deploy Plugin...");
        _strings.put(new Integer(DESC_FILE),"Descriptor File Path");
        _strings.put(new Integer(FC),"...");
        _strings.put(new Integer(CLSID),"Server Plugin CLSID");
        _strings.put(new Integer(SERVICE_NAMES),"Service Names");
        _strings.put(new Integer(SESSION_NAMES),"Session Names");
        _strings.put(new Integer(ADD),"Add");
        _strings.put(new Integer(REMOVE),"Remove");
        _strings.put(new Integer(ADMIN_PARAM_NAME),"Parameter Name");
        _strings.put(new Integer(ADMIN_PARAM_TYPE),"Parameter Type");
        _strings.put(new Integer(ADMIN_PARAM_TYPE_STRING),"String");
        _strings.put(new Integer(ADMIN_PARAM_TYPE_INT),"Integer");
        _strings.put(new Integer(ADMIN_PARAM_TYPE_BOOL),"Boolean");
        _strings.put(new Integer(ADMIN_PARAM_DEFAULT_VALUE),"Default Value");
        // The syntax hints inside this text and the next are wording for display only; this class
        // neither parses nor checks them.
        _strings.put(new Integer(PARAM_VALUES),"Authorized Parameter Values (syntax : val1|val2|...)");  
        _strings.put(new Integer(PARAM_RANGES),"Authorized Parameter Ranges (syntax : [val1|val2][val3|val4]...)");
        _strings.put(new Integer(UPDATE),"Update");
        _strings.put(new Integer(RESTART_SERVER),"Restart the selected server instance : ");
        _strings.put(new Integer(BAD_DEPLOYMENT_ERROR),"Unable to process the plugin deployment action");
        _strings.put(new Integer(PLUGIN_DESCRIPTION),"Plugin Description");
        _strings.put(new Integer(ACTION_LINK_TO_SERVER),"Link the existing service to the selected server instance");
        _strings.put(new Integer(ACTION_UNLINK_FROM_SERVER),"Unlink the existing service to the selected server instance");
        _strings.put(new Integer(ACTION_REMOVE_SERVICE),"Remove the plugin service from the CMS model");
        _strings.put(new Integer(DEPLOYMENT_OK),"Plugin Deployment action successfully processed");
        _strings.put(new Integer(PLUGIN_VIEW_MODE),"Plugin View");
        _strings.put(new Integer(USER_SESSION_VIEW_MODE),"User View");
        _strings.put(new Integer(USER_SESSIONS),"Users");
        _strings.put(new Integer(NAMED_SESSION_VIEW_MODE),"Named Session View");
        _strings.put(new Integer(NAMED_SESSIONS),"Named Sessions");
        _strings.put(new Integer(ORPHANS_NODE),"Orphan Sessions");
        _strings.put(new Integer(REMOVE_ALL_RELATED_SESSIONS),"Remove all active sessions related to : ");
        _strings.put(new Integer(ALL_SESSION_REMOVAL_OK),"All sessions have been successfully removed");
        _strings.put(new Integer(ACTIVITY_DETAILS),"Activity Details");
        _strings.put(new Integer(PLUGINS_VIEW_LABEL),"Plugins View");        
        _strings.put(new Integer(USERS_VIEW_LABEL),"Users View");
        _strings.put(new Integer(NAMED_SESSIONS_VIEW_LABEL),"Named Sessions View");
        _strings.put(new Integer(TOOLTIP_REFRESH_VIEW),"Refresh");
        _strings.put(new Integer(TOOLTIP_REBIND_SERVER),"Rebind the server instance");
        _strings.put(new Integer(PARAM_UPDATE_SUCCESS),"Parameter update successfully. Please restart the server to make the change effective");
        _strings.put(new Integer(PARAM_UPDATE_FAILED),"Unable to update the parameter : ");
        
        // These entries are stored last, but the order of puts has no effect on lookups.
        _strings.put(new Integer(NEW_SESSION_INSTANCE),"Create a new Session instance");
        _strings.put(new Integer(NEW_SESSION_CREATED),"New Session instance created with ID : ");
        _strings.put(new Integer(NEW_SESSION_CREATION_FAILED),"Unable to create the new session instance");
    }

    /**
     * Get the resource string associated with the given ID
     *
     * @param id String resource identifier
     * @return String value
     */
    public static String getResource(int id)
    {
        // Boxes id the same way the keys were stored. For example, getResource(ERROR) looks up key
        // 14 and finds "Error", while getResource(0) finds no entry because 0 is not a key.
        String value = (String) _strings.get(new Integer(id));
        // A miss gives the empty string rather than null, so callers can display or concatenate
        // the result without a null check.
        return (value == null) ? "" : value;
    }
}
