/*
 * Maps each icon constant to an image file name and loads that image on demand as a Swing
 * ImageIcon. getIcon looks the name up in an icons folder beside this class on the classpath. It
 * builds a new ImageIcon on every call, with no caching. Several constants share one file: the
 * plugin, service and session parameter icons and ACTIVITY_INFO_ICON all use info.png. Replacing
 * such a file therefore changes every constant that names it.
 */
package com.torvevia.generic.container.admin.ui.resources;

import java.net.URL;

import javax.swing.ImageIcon;

public enum Icons {

REFRESH_ICON("refresh.png"),
SERVICE_TYPE_INFO_ICON("service_type_info.png"),
SESSION_INFO_ICON("session_info.png"),
SESSION_TYPE_INFO_ICON("session_type_info.png"),
SESSION_DEPENDENCY_INFO_ICON("session_dependency_info.png"),
PLUGIN_INFO_ICON("plugin_info.gif"),
AVAILABLE_SERVICES_ICON("available_entities.gif"),
AVAILABLE_SESSIONS_ICON("available_entities.gif"),
ROOT_TREE_ICON("root_tree.png"),
ORPHAN_NODE_ICON("orphan_node.gif"),
SESSION_BYPROP_ICON("sessions_byprop.png"),
SERVER_CONNECTION_ICON("server_connection.gif"),
REBIND_SERVER_ICON("rebind_server.gif"),
ADMIN_PARAM_ICON("admin_param.gif"),
METRIC_ICON("metric.gif"),
PLUGIN_PARAM_ICON("info.png"),
SERVICE_PARAM_ICON("info.png"),
SESSION_PARAM_ICON("info.png"),
ACTIVITY_INFO_ICON("info.png"),
REMOVE_ENTITY_ICON("remove.gif"),
ENTITY_ACTIVITY_ICON("entity_activity.png"),
ACTIVITY_DETAIL_ROOT_ICON("entity_activity.png"),
ACTIVITY_DETAIL_PROPBAG_ICON("detail_propbag.png"),
ACTIVITY_DETAIL_PROP_ICON("detail_prop.png"),
DELETE_ALL_LOGS_ICON("delete_all_logs.png"),
FILTER_ICON("filter.png"),
PERSPECTIVES_ICON("perspectives.gif"),
SORT_ACTIVITIES_ICON("sort_activities.png"),
APPLICATION_ICON("app_icon.png"),
CHECKED_ICON("checked.gif"),
CLOSE_SERVER_TAB_ICON("close_server_tab.png"),
SERVER_INSTANCE_TAB_ICON("root_tree.png"),
SERVER_DASHBOARD_ICON("servers_dashboard.gif"),
SERVER_START_ICON("server_start.png"),
SERVER_RESTART_ICON("server_restart.png"),
SERVER_STOP_ICON("server_stop.png"),
SERVER_FORCE_STOP_ICON("server_forcestop.png"),
SERVER_ENABLED_ICON("server_enabled.png"),
SERVER_DISABLED_ICON("server_disabled.png"),
SERVER_RUNNING_ICON("server_running.gif"),
SERVER_STARTING_ICON("server_starting.png"),
/**
 * SERVER_INITIALIZING_ICON and SERVER_STOPPING_ICON reuse the starting image, so these three
 * server states show the same picture.
 */
SERVER_INITIALIZING_ICON("server_starting.png"),
SERVER_STOPPING_ICON("server_starting.png"),
SERVER_STOPPED_ICON("server_stopped.gif"),
/**
 * The enable and disable action icons share files with the enabled and disabled state icons.
 */
SERVER_ENABLE_ICON("server_enabled.png"),
SERVER_DISABLE_ICON("server_disabled.png"),
SERVER_ADMIN_ICON("server_admin.png"),
SAVE_ICON("save.png"),
LOG_CMDLINE_UPDATE_ICON("arrow_up.gif"),
SEARCH_ICON("search.gif"),
ADD_COUNTER_ICON("add_counter.gif"),
ADD_COUNTER_SET_ICON("add_counter_set.png"),
COUNTER_INSTANCE_ICON("counter_instance.gif"),

/**
 * Shares add_counter.gif with ADD_COUNTER_ICON.
 */
DOWNLOAD_LOG_FILE_ICON("add_counter.gif"),
OPEN_FOLDER_ICON("open.png"),
LOG_FILE_ICON("log_file.png"),
COPY_FILE_ICON("copy.gif"),

/**
 * The splash image is loaded from the same icons folder, through the same getIcon path, as the
 * small icons.
 */
SPLASH_SCREEN("splash.png"),
WAIT_ANIMATED_ICON("wait_anim_progress.gif"),
SERVER_INSTANCE_COUNTERS_ICON("server_instance_counters.gif"),
RECOVERY_INFO_ICON("recovery_info.gif"),

RELATIONSHIPS_ICON("relationships.png"),
ZOOM_IN_ICON("zoomin.gif"),
ZOOM_OUT_ICON("zoomout.gif"),
ZOOM_ACTUAL_ICON("zoomactual.gif"),
EDGE_ICON("classic_end.gif"),
EDGES_ICON("connect.gif"),
EDGES_ROOT_ICON("collapse.gif"),
SERVER_CLONE_ICON("preferences.gif"),

ERROR_SMALL("error_small.png"),
USER_GROUP_ICON("user-group-icon.png"),
USER_ICON("user-icon.png"),
LOGGED_USER_ICON("send-icon.png"),
ALERT_ICON("alert_16.png"),
VALIDATE_ICON("validate.png"),
ADD_ICON("add.png"),
DELETE_ICON("delete.png"),
EDIT_ICON("edit.png"),
TRASH_ICON("trash.png"),
PLAY_ICON("play.png"),
STOP_ICON("stop.png"),
REFRESH2_ICON("refresh2.png"),
REFRESH3_ICON("refresh3.png"),
OPERATORS_ICON("operators.png"),
PASSWORD_ICON("password.png"),
SYSTEM_ICON("kservices.png"),
CONFIG_ICON("kgpg_identity.png"),
NEW_SERVER_ICON("new_server_icon.gif"),
CAPTURE_ICON("capture.png"),
DIFF1_ICON("diff1.png"),
DIFF2_ICON("diff2.png"),
CLEAR_ICON("clear.png"),
SAVE2_ICON("save2.png")
;

    /**
     * Holds the file name relative to the icons folder, extension included. The constructor sets
     * it once and getIcon reads it.
     */
    String name;
    
    Icons(String name) {
        this.name = name;
    }

    /**
     * Returns the file name, not the enum's built-in name(), which would give the constant's
     * identifier such as SAVE_ICON.
     */
    private String getName(){
        return this.name;
    }

    public static ImageIcon getIcon(Icons ico){
        // With no leading slash, Class.getResource resolves the path against this class's package,
        // so SAVE_ICON looks for com/torvevia/generic/container/admin/ui/resources/icons/save.png.
        URL url = Icons.class.getResource("icons/" + ico.getName());
        if (url != null) {
            return new ImageIcon(url);
        } 
        else {
            // A missing file is reported on standard error and the method returns null, so callers
            // must cope with a null icon.
            System.err.println("Couldn't find file: icons/" + ico.getName());
        }
        return null;
    }

}
