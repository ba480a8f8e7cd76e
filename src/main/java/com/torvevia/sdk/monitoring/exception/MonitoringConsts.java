/*
 * Gathers the constants that the monitoring components share into a single interface. These
 * include MBean domains and object names, numeric IDs for plugin regions, retry and
 * connection-pool settings, property keys, icon file names, probe options and topology health
 * rules. Most String and int fields are compile-time constants, so javac copies their values into
 * every class that reads them. The Integer fields and the four consolidated health equations are
 * set when the interface is first initialized, and the equations call getCode on the
 * IManagedEntityStatus state enum at that moment. Classes read the values by qualified name, or
 * unqualified by implementing the interface.
 */
package com.torvevia.sdk.monitoring.exception;

import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IManagedEntityStatus;

/**
 * Interface containing Static Constants that are used by the monitoring components
 * 
 */
public interface MonitoringConsts {

	/**
	 * Interface fields are implicitly public, static and final. Because a constant String or int
	 * is copied into the classes that use it, changing a value here reaches those classes only
	 * after they are recompiled.
	 */
	public static final String LOGGER = "log4j.logging.monitoring";

	// Domain Names used by the various monitoring components
	public static final String SERVER_MBEAN_DOMAIN_NAME = "Servers";
	/**
	 * Each domain name becomes the part before the colon of a JMX ObjectName.
	 * KPI_MBEAN_OBJECT_NAME shows the whole form: the domain KPIs, then the key property name=KPI.
	 */
	public static final String PROBE_MBEAN_DOMAIN_NAME = "Probes";
	public static final String HOST_MBEAN_DOMAIN_NAME = "Hosts";
	public static final String NEWDB_MBEAN_DOMAIN_NAME = "NewDBS";
	public static final String METRICS_MBEAN_DOMAIN_NAME = "Metrics";
	// MBean name for the derived metrics
	public static final String DERIVED_METRIC_MBEAN_NAME = "DerivedMetrics";
	// MBean name for the cms query metrics
	public static final String CMS_QUERY_METRIC_MBEAN_NAME = "CMSQueryMetrics";

	// The suffix after which a particular MBean needs to be added
	public static final String NEWDB_CHILD_MBEAN_TYPE_SUFFIX = "Service";

	// KPI related constants
	public static final String KPI_MBEAN_OBJECT_NAME = "KPIs:name=KPI";

	// Topology related constants
	public static final String TOPOLOGY_DOMAIN = "Topology";
	/**
	 * Names the topology type and the attribute that the consolidated health equations below test.
	 * Renaming TOPOLOGY_HEALTH_STATE_ATTR changes all four equations.
	 */
	public static final String TOPOLOGY_TYPE_HIERARCHIES = "Hierarchies";
	public static final String TOPOLOGY_HEALTH_STATE_ATTR = "healthState";

	/**
	 * The four relation CUIDs are opaque identifiers, matched character for character. Nothing
	 * here parses them, so they must be copied exactly, dots and underscores included.
	 */
	public static final String TOPOLOGY_RELATION_SERVICECATEGORY_MESTATUS_CUID = "AcLNPsCAZK1EvAde7b2qNkY";
	public static final String TOPOLOGY_RELATION_SERVERGROUP_MESTATUS_CUID = "Aay_u83aaTpIk3RanZHSOO0";
	public static final String TOPOLOGY_RELATION_ENTERPRISENODE_MESTATUS_CUID = "AWNz9vjyAidLvwRhI.33WuE";
	public static final String TOPOLOGY_RELATION_FOLDER_MESTATUS_CUID = "AfjHeKBnJxZJgjRm4.4WvFA";

	/**
	 * These are boxed Integer objects, not int constants. Integer caching covers only -128 to 127,
	 * so comparing 9999 with == against another Integer may be false even when the values match.
	 * Compare with equals or after unboxing.
	 */
	public static final Integer ME_LEAF_IN_HIERARCHY = 9999;
	public static final Integer ME_ROOT_IN_HIERARCHY = 0;

	/**
	 * These are building blocks for exception text. COLON_SPACE has a space on each side, while
	 * COLON has none.
	 */
	public static final String CAUSE = "Cause of the Exception";
	public static final String COLON = ":";
	public static final String COLON_SPACE = " : ";

	/**
	 * The value already ends with " : ", so text appended directly reads as, for example,
	 * "Monitoring Exception : timeout".
	 */
	public static final String MONITORING_EXCEPTION = "Monitoring Exception : ";

	public static final String SUBSCRIPTION_MANAGER_MBEAN_NAME = "Subscription:type=SubscriptionManager";

	// Logger levels
	public static final int DEBUG = 0;
	/**
	 * In numeric order FATAL is 3 and ERROR is 4, so a comparison by value ranks ERROR above
	 * FATAL. Keep this in mind before adding a threshold test.
	 */
	public static final int INFO = 1;
	public static final int WARN = 2;
	public static final int FATAL = 3;
	public static final int ERROR = 4;

	// Unique identifiers for various regions involved in the plugin

	public static final int GET_MONITORING_AGENT_ENDPOINT = 1;
	/**
	 * The region IDs only need to differ from one another. Before adding one, check every value in
	 * this list, because the numbering is not contiguous.
	 */
	public static final int COMMIT_PROBE_ID = 2;
	public static final int COMMIT_SUBSCRIPTION_ID = 3;
	public static final int GET_EVENT_ID = 4;
	public static final int GET_METRIC_ID = 5;
	public static final int GET_PROBE_ROUNDTRIP_ID = 6;
	public static final int GET_PROBE_RESULT_ID = 7;
	public static final int GET_SUBSCRIPTION_ID = 8;
	public static final int UPDATE_TREND_OPTION_ID = 9;
	public static final int COMMIT_SUBSCRIPTION_BREACH_ID = 10;
	public static final int COMMIT_SUBSCRIPTION_DELIVERED_ID = 11;
	public static final int GET_SUBSCRIPTION_BREACH_COUNT_ID = 12;
	public static final int GET_SUBSCRIPTION_DELIVERY_COUNT_ID = 13;

	/**
	 * From 14 on, the numbers skip. 16, 21, 22, 24 and 25 are not assigned in this interface.
	 */
	public static final int REMOVE_MANAGED_ENTITY_STATE_HISTORY_ID = 14;
	public static final int CREATE_MANAGED_ENTITY_STATUS_ID = 15;
	public static final int MODIFYAMBERCONDITIONID = 17;
	public static final int MODIFYREDCONDITIONID = 18;
	public static final int MODIFYREDTHROTTLINGCONDITIONID = 19;
	public static final int REMOVE_MANAGED_ENTITY_STATUS_REQUEST_ID = 20;

	public static final int SET_TRENDING_ID = 23;

	public static final int INVOKE_MBEAN_SERVER_ID = 26;
	public static final int SET_APP_ID = 27;
	public static final int GET_SERVER_DETAILS = 28;
	public static final int CHECK_SERVICE_STATUS_ID = 29;

	public static final int GET_RECENT_ALERTS_ID = 30;
	public static final int GET_ALERTS_FOR_WATCH_ID = 31;
	public static final int GET_WATCHES_WITH_ALERTS_COUNT_ID = 32;
	public static final int SET_ALERT_MARKED_AS_READ_ID = 33;
	public static final int SET_ALERT_CONFIRMED_ID = 34;
	public static final int DELETE_ALERT_ID = 35;
	public static final int GET_TOTAL_NUMBER_ALERT_PAGES_ID = 36;

	public static final int MODIFYAMBERTHROTTLINGCONDITIONID = 37;

	public static final int MODIFY_MANAGED_ENTITY_STATUS_ID = 38;
	public static final int ENABLE_ME_STATUS_ID = 39;
	public static final int DISABLE_ME_STATUS_ID = 40;

	public static final int RUN_DB_BKUP_NOW_ID = 41;
	/**
	 * This takes 47, after 41 and 42 and out of line order. The next free number above the block
	 * is therefore 48, not 43.
	 */
	public static final int RUN_DB_DUMP_NOW_ID = 47;
	public static final int RUN_REFRESH_NOW_ID = 42;

	public static final int GET_TOPOLOGY_NODES = 43;
	public static final int ENUMERATE_TOPOLOGY_CUIDS = 44;
	public static final int GET_WATCH_FOR_TOPOLOGY_NODE = 45;
	public static final int RE_REGISTER_MBEAN_ID = 46;

	// Retry and refresh constants
	public static final int SERVICE_MAX_RETRY = 4;
	/**
	 * SERVICE_MAX_RETRY and RETRY_SLEEP_TIME work as a pair. If each of the four retries sleeps
	 * once, the waits total 40000 in whatever unit the sleep call uses.
	 */
	public static final int RETRY_SLEEP_TIME = 10000;
	public static final int ME_REFRESH_TIME_INTERVAL = 10;

	// Seialization related constants
	public static final String XML_ENC = "UTF-8";
	public static final String XML_LINK = "http://xmlpull.org/v1/doc/properties.html#serializer-indentation";
	public static final String REQUEST_CLASS = "ClassName";
	public static final String NAMESPACE = "";

	/**
	 * Like MONITORING_EXCEPTION, this ends in a separator, so a message can be appended directly.
	 */
	public static final String TRENDING_EXCEPTION = "TrendingServiceExecuteException: ";

	// Constants used by the CMS
	public static final String METRIC_TYPE = "Metric";
	/**
	 * These strings are type names and metric keys. They must match stored names exactly,
	 * including the case of each Id suffix.
	 */
	public static final String MANAGED_ENTITY_STATUS_TYPE = "ManagedEntityStatus";
	public static final String SUBSCRIPTION_TYPE = "Subscription";
	public static final String PROBE_TYPE = "Probe";
	public static final String MANAGED_ENTITY_STATUS_METRIC = "ManagedEntityStatusId";
	public static final String PROBE_RESULT_METRIC = "ResultId";
	public static final String PROBE_ROUNDTRIP_METRIC = "RoundTripTimeId";
	public static final String SUBSCRIPTION_BREACH_COUNT = "BreachCountId";
	public static final String SUBSCRIPTION_DELIVERY_COUNT = "DeliveryCountId";
	public static final String MANAGED_ENTITY_STATUS_EXCEPTION = "ManagedEntityStatusException";

	public static final String TIMESTAMP = "TimeStamp";

	public static final String RUNNING_JOBS_KPI = "RunningJobsKPI";
	public static final String PENDING_JOBS_KPI = "PendingJobsKPI";
	public static final String USERS_KPI = "UsersKPI";

	// Constants used for the Server ManagedBean
	public static final String SERVER_MANAGED_ENTITY_STATUS_PROP = "SI_MANAGED_ENTITY_STATUS";
	/**
	 * These two keys carry the SI_ prefix. STATE_PROPERTY and NAME_PROPERTY further down do not,
	 * so the pairs are separate keys and cannot be swapped.
	 */
	public static final String MANAGED_ENTITY_STATE_PROP = "SI_MANAGED_ENTITY_STATE";

	// Constants used for UI
	public static final String AMBER_ICON = "amber_caution_transparent.png";
	/**
	 * These are file names only, with no folder. The amber, red and green icons are PNG files,
	 * while the grey and disabled ones are GIF files.
	 */
	public static final String RED_ICON = "red_danger_transparent.png";
	public static final String GREEN_ICON = "green_ok_transparent.png";
	public static final String GREY_ICON = "uncomputed.gif";
	public static final String DISABLED_ICON = "disabled_watch.gif";
	public static final String STATE_PROPERTY = "MANAGED_ENTITY_STATE";
	public static final String NAME_PROPERTY = "MANAGED_ENTITY_NAME";

	// Contraints related to the list of servers shown in the whole-cluster-
	// watch
	public static final String MANAGED_SERVER_PROP = "SI_MANAGED_SERVERS";
	// The name of the caction
	public static final String MONITORING_CACTION_NAME = "Monitoring_CMC";
	// The session variable name for the managed entity status
	public static final String ME_STATUS_SESSION_VAR = "cmcwatch";

	/**
	 * The underscore markers are part of each value. Matching must use the whole literal, not the
	 * readable words inside it.
	 */
	public static final String CMS_RUNNING_JOBS = "_E_Running Jobs_N_pseudoloc_";
	public static final String CMS_PENDING_JOBS = "_E_Pending Jobs_N_pseudoloc_";
	public static final String CMS_CONCURRENT_USERS = "_E_Number of Sessions Established by Concurrent Users_N_pseudoloc_";
	public static final String CMS_NAMED_USERS = "_E_Number of Sessions Established by Named Users_N_pseudoloc_";

	public static final String MON_APP_CUID = "AegkCynoKOVDlnUruv9YGaM";

	/**
	 * There are three access levels: read-write, read, and no access. ACCESS_DENIED_FOR_REQUEST is
	 * the message text paired with a refusal.
	 */
	public static final String SECURITY_WRITE = "MONITORINGREADWRITE";
	public static final String SECURITY_READ = "MONITORINGREAD";
	public static final String SECURITY_NOACCESS = "NOACCESS";

	public static final String ACCESS_DENIED_FOR_REQUEST = "Access Denied For Request";

	// Constants for Cacheing User Permissions
	public static final int USER_PERMISSION_TASK_INTERVAL = 2;
	/**
	 * This is an upper bound on cached user entries. USER_PERMISSION_TASK_INTERVAL above sets the
	 * task spacing, in a unit not stated here.
	 */
	public static final int USER_CACHE_MAX = 100;

	public static final String MON_USERGROUP_CUID = "AVo_mSewxYlGuNj6VXnxA0E";

	public static final String INVALID_CUID_FORMAT = "Invalid CUID format:";
	public static final String INVALID_MESSAGE_KEY = "Invalid message key:";

	// Plugin name for the managed entity status
	public static final String MEPLUGINNAME = "CrystalEnterprise.MON.ManagedEntityStatus";

	// CUID for ME Folder
	public static final String MEFOLDERCUID = "AXGdPGc4qcdKsrWOKyUOurE";
	/**
	 * This holds the same object name as SUBSCRIPTION_MANAGER_MBEAN_NAME, so either constant
	 * addresses the same MBean as long as the two literals stay equal.
	 */
	public static final String SUBSCRIPTIONMANAGER_MBEAN_OBJECT_NAME = "Subscription:type=SubscriptionManager";
	public static final String JMXENDPOINT_FOR_MODIFYSUBSCRIPTIONTHRESHOLD = "modifyThreshold";

	// The Refresh Interval to update values of Metrics in the metrics plugin
	public static final int DEFAULT_METRIC_REFRESH_INTERVAL = 15;

	// Property name for the owned managed entity status name
	public static final String MESNAME_PROP_NAME = "SI_OWNED_MES_NAME";

	// Constants for alerting
	// Property name for the alert confirmed flag
	public static final String ALERT_CONFIRMED_PROP_NAME = "SI_CONFIRMED";
	/**
	 * Concatenating the literals gives " Danger Event" with a leading space. The space separates
	 * the prefix from the text it is appended to.
	 */
	public static final String RED_EVENT_PREFIX = " " + "Danger Event";
	public static final String AMBER_EVENT_PREFIX = " " + "Caution Event";
	public static final String MESSAGE_FOR_AMBER = "AmberConditionBreached";

	public static final String ALERT_MSG_CAUTION_RULE = "CautionAlertMsgRule";
	public static final String ALERT_MSG_DANGER_RULE = "DangerAlertMsgRule";

	/**
	 * Danger is at position 1 and caution at position 2. The matching rule names are
	 * ALERT_MSG_DANGER_RULE and ALERT_MSG_CAUTION_RULE above.
	 */
	public static final int ALERT_MSG_DANGER_RULE_POSITION = 1;
	public static final int ALERT_MSG_CAUTION_RULE_POSITION = 2;

	public static final String MESSAGE_FOR_RED = "RedConditionBreached";
	public static final String BREACHED_METRICS = "BreachedMetrics";
	public static final String ACTION_TAKEN = "ActionTaken";
	public static final String ACTION_TAKEN_SHORT = "ActionTakenShort";

	// Probe Related Constants
	public static final String CUSTOM_PROBES_FOLDER_NAME = "probes";
	public static final String PROBE_DIAGNOSTIC_TYPE = "diag";
	public static final String PROBE_HEALTH_TYPE = "health";
	public static final String PROBE_HYBRID_TYPE = "hybrid";
	public static final String PROBE_TABLE_NAME = "CI_INFOOBJECTS";
	public static final String PROBE_FOLDER_CUID = "AYtU9ijcgpxFsbgLW0om5_U";
	/**
	 * Result labels for probes. The timed-out label contains a space, so it must be matched as
	 * written.
	 */
	public static final String PROBE_PASSED = "Passed";
	public static final String PROBE_FAILED = "Failed";
	public static final String PROBE_TIMEDOUT = "Timed Out";
	public static final int PROBE_STALE_DATA = -999;

	// Constants for ME Map and Alert Map rebuild
	public static final int ALERTS_MAP_REBUILD_INTERVAL = 60;
	public static final int ME_MAP_REBUILD_INTERVAL = 2;

	// Constants for server running and enabled states
	public static final String SERVER_RUNNING_STATE_PROP_NAME = "serverRunningState";
	public static final String SERVER_ENABLED_STATE_PROP_NAME = "serverEnabledState";
	/**
	 * Stopped and disabled share the value 0. A bare 0 therefore means nothing without the
	 * property name it was read under, either SERVER_RUNNING_STATE_PROP_NAME or
	 * SERVER_ENABLED_STATE_PROP_NAME.
	 */
	public static final Integer SERVER_RUNNING_STATE = 3;
	public static final Integer SERVER_STOPPED_STATE = 0;
	public static final Integer SERVER_ENABLED_STATE = 1;
	public static final Integer SERVER_DISABLED_STATE = 0;

	// Dynamic ME stuff
	public static final String DEFAULT_DESCRIPTION = "ManagedEntity";
	public static final String DEFAULT_SUFFIX = "DefaultNode";

	/**
	 * The metric minimum equals DEFAULT_METRIC_REFRESH_INTERVAL, which is also 15. Raising the
	 * minimum without raising the default would leave the default below the allowed floor.
	 */
	public static final int MINIMUM_ALLOWED_METRIC_REFRESH_INTERVAL = 15;
	public static final int MINIMUM_ALLOWED_UI_REFRESH_INTERVAL = 15;

	// Constants for connection pooling
	public static final String BOE_COMMON_DIR = "boe.common.dir";
	/**
	 * There are nine pool-size property keys, listed in the same order as the nine int sizes
	 * below. For example, the first key pairs with COMMIT_DATA_CONNECTION_POOL_SIZE, which is 64.
	 */
	public static final String COMMIT_DATA_POOL_SIZE = "CommitDataPoolSize";
	public static final String GET_DATA_POOL_SIZE = "GetDataPoolSize";
	public static final String COMMIT_BREACH_POOL_SIZE = "CommitBreachPoolSize";
	public static final String GET_BREACH_POOL_SIZE = "GetBreachPoolSize";
	public static final String GET_DELIVERY_POOL_SIZE = "GetDeliveryPoolSize";
	public static final String GET_MESTATE_POOL_SIZE = "GetMEStatePoolSize";
	public static final String ADD_DETAILS_POOL_SIZE = "AddDetailsPoolSize";
	public static final String GET_DATA_ID_POOL_SIZE = "GetDataIdPoolSize";
	public static final String ADD_MES_METRICS_POOL_SIZE = "AddMESMetricsPoolSize";

	// Connection pool constants
	public static final int GET_FREE_CONNECTION_TIMEOUT = 2000;
	/**
	 * Pools that commit data, get data and get managed-entity state hold 64 each. Commit-breach
	 * holds 32, and the other five hold 16 each.
	 */
	public static final int COMMIT_DATA_CONNECTION_POOL_SIZE = 64;
	public static final int GET_DATA_CONNECTION_POOL_SIZE = 64;
	public static final int COMMIT_BREACH_CONNECTION_POOL_SIZE = 32;
	public static final int GET_BREACH_CONNECTION_POOL_SIZE = 16;
	public static final int GET_DELIVERY_CONNECTION_POOL_SIZE = 16;
	public static final int GET_MESTATE_CONNECTION_POOL_SIZE = 64;
	public static final int ADD_DETAILS_CONNECTION_POOL_SIZE = 16;
	public static final int GET_DATA_ID_CONNECTION_POOL_SIZE = 16;
	public static final int ADD_MES_METRICS_CONNECTION_POOL_SIZE = 16;

	public static final String MAX_DB_UPDATES = "MaxDBUpdates";

	/**
	 * MAX_DB_UPDATES_VALUE is the int paired with the MAX_DB_UPDATES property key above.
	 */
	public static final int MAX_DB_UPDATES_VALUE = 35000;

	// Constants for Derived Metrics
	public static final String METRICDESC_QUERY = "SELECT SI_METRIC_DESCRIPTIONS FROM ci_systemobjects WHERE SI_CUID='AQUw5.sdyOdOodkYcVntIfU'";
	/**
	 * These are field names for a derived-metric record. METRICDESC_QUERY above selects one column
	 * from the row with one fixed SI_CUID and takes no parameters.
	 */
	public static final String METRIC_NAME = "MetricName";
	public static final String METRIC_VALUE = "MetricValue";
	public static final String METRIC_UNIT = "MetricUnit";

	// Probe Properties
	public static final String ENABLE_VIRTUAL_METRICS = "EnableVirtualMetrics";
	public static final String COMMAND_LINE = "CommandLine";
	public static final String SCRIPT_UPLOAD = "ScriptUpload";
	public static final String FILE_UPLOAD = "fileUpload";
	public static final String PROBE_INPUT_TYPE = "ProbeInputType";
	public static final String MULTI_COLUMN_OUTPUT = "MultipleColumnOutput";
	public static final String ANCHOR_COLUMN = "AnchorColumn";
	public static final String METRIC_COLUMNS = "MetricColumns";
	public static final String DELIMITER = "Delimiter";
	/**
	 * This is a Java regular expression for one or more whitespace characters. Splitting "cpu
	 * 42" with it yields "cpu" and "42", however many spaces lie between them.
	 */
	public static final String DEFAULT_DELIMITER = "\\s+";
	public static final String PROBE_OUTPUT_TYPE = "ProbeOutputType";
	public static final String TABULAR_OUTPUT = "TabularOutput";
	public static final String KEY_VALUE_OUTPUT = "KeyValueOutput";

	public static final String REMINDERALERT = "Reminder";

	// Constants for new DB

	// CUID for NewDB Folder
	public static final String NEWDB_FOLDER_CUID = "AXjxvFkLdNJAlliRMiLvRqY";
	// The MesServerProperty
	public static final String MANAGED_SERVERGROUP_PROP = "SI_MANAGED_SERVERGROUPS";
	public static final String SERVER_GROUP_MES_PROP = "SI_MANAGED_ENTITY_STATUS_FOR_SERVER_GROUP";

	// Constants for number of values used for moving average
	public static final int NUMBER_OF_COMPUTATIONS_FOR_AVG = 15;

	// DB type constants
	public static final int AUDIT_DB = 2;
	/**
	 * These are numeric type codes. The named database strings further down are a separate set of
	 * values.
	 */
	public static final int DERBY_DB = 1;

	// Consolidation rules
	public static final String CONSOLIDATED_HEALTH_RED_EQUATION_NO_SERVERGROUPS = MonitoringConsts.SERVICE_CATEGORIES + "$'"
			+ TOPOLOGY_HEALTH_STATE_ATTR + "'==" + IManagedEntityStatus.MANAGED_ENTITY_STATE.RED.getCode() + "|| "
			+ MonitoringConsts.ENTERPRISE_NODES + "$'" + TOPOLOGY_HEALTH_STATE_ATTR + "'=="
			+ IManagedEntityStatus.MANAGED_ENTITY_STATE.RED.getCode();

	/**
	 * Each equation is built as category$'healthState'==code, with the parts joined by "|| ".
	 * There is no space before the bars. The amber form repeats the red one with the AMBER code in
	 * place of the RED code.
	 */
	public static final String CONSOLIDATED_HEALTH_AMBER_EQUATION_NO_SERVERGROUPS = MonitoringConsts.SERVICE_CATEGORIES + "$'"
			+ TOPOLOGY_HEALTH_STATE_ATTR + "'==" + IManagedEntityStatus.MANAGED_ENTITY_STATE.AMBER.getCode() + "|| "
			+ MonitoringConsts.ENTERPRISE_NODES + "$'" + TOPOLOGY_HEALTH_STATE_ATTR + "'=="
			+ IManagedEntityStatus.MANAGED_ENTITY_STATE.AMBER.getCode();

	/**
	 * This version adds a third ServerGroups term to the two used by the NO_SERVERGROUPS
	 * equations. Callers choose between the two kinds by whether server groups take part.
	 */
	public static final String CONSOLIDATED_HEALTH_RED_EQUATION = MonitoringConsts.SERVICE_CATEGORIES + "$'" + TOPOLOGY_HEALTH_STATE_ATTR
			+ "'==" + IManagedEntityStatus.MANAGED_ENTITY_STATE.RED.getCode() + "|| " + MonitoringConsts.ENTERPRISE_NODES + "$'"
			+ TOPOLOGY_HEALTH_STATE_ATTR + "'=="
			+ IManagedEntityStatus.MANAGED_ENTITY_STATE.RED.getCode() + "|| " + MonitoringConsts.SERVER_GRPS + "$'"
			+ TOPOLOGY_HEALTH_STATE_ATTR + "'=="
			+ IManagedEntityStatus.MANAGED_ENTITY_STATE.RED.getCode();

	public static final String CONSOLIDATED_HEALTH_AMBER_EQUATION = MonitoringConsts.SERVICE_CATEGORIES + "$'"
			+ TOPOLOGY_HEALTH_STATE_ATTR + "'==" + IManagedEntityStatus.MANAGED_ENTITY_STATE.AMBER.getCode() + "|| "
			+ MonitoringConsts.ENTERPRISE_NODES + "$'" + TOPOLOGY_HEALTH_STATE_ATTR + "'=="
			+ IManagedEntityStatus.MANAGED_ENTITY_STATE.AMBER.getCode() + "|| " + MonitoringConsts.SERVER_GRPS + "$'"
			+ TOPOLOGY_HEALTH_STATE_ATTR + "'=="
			+ IManagedEntityStatus.MANAGED_ENTITY_STATE.AMBER.getCode();

	public static final String CONSOLIDATED_HEALTH_WATCH_NAME = "Consolidated Health Watch";

	/**
	 * The equations above refer to these names before they are declared, using the qualified
	 * MonitoringConsts prefix. This works only because the values are literal constants that javac
	 * inlines. Changing them into computed values would let the equations read null during
	 * initialization.
	 */
	public static final String SERVER_GRPS = "ServerGroups";
	public static final String SERVICE_CATEGORIES = "ServiceCategories";
	public static final String ENTERPRISE_NODES = "EnterpriseNodes";

	// Database related constants
	public static final String DERBY_DB_NAME = "DERBY";
	/**
	 * Every name here is upper case. Comparisons against them are exact unless the caller
	 * normalises case.
	 */
	public static final String DB2_DB_NAME = "DB2";
	public static final String MYSQL_DB_NAME = "MYSQL";
	public static final String MS_SQL_SERVER_DB_NAME = "SQLSERVER";
	public static final String SYBASE_DB_NAME = "SYBASE";
	public static final String SQL_ANYWHERE_DB_NAME = "SQLANYWHERE";
	public static final String ORACLE_DB_NAME = "ORACLE";
	public static final String MAX_DB_NAME = "MAXDB";
	public static final String NEW_DB_NAME = "NEWDB";

	// Non-native JDBCType constants
	public static final String NO_OF_UNIVERSE = "numberOfUniverses";
	/**
	 * These are camel-case keys compared as literals. One of them spells "numberof" with a
	 * lower-case o, so keys cannot be derived by a naming pattern.
	 */
	public static final String NO_OF_PUBLICATIONS = "numberOfPublications";
	public static final String NO_OF_WEBI_RPTS = "numberOfDefinedWebIntelligenceReports";
	public static final String NO_OF_SCHED_WEBI_RPTS = "numberOfScheduledWebIntelligenceReports";
	public static final String NO_OF_CRYSTAL_RPTS = "numberOfDefinedCrystalReports";
	public static final String NO_OF_SCHED_CRYSTAL_RPTS = "numberOfScheduledCrystalReports";
	public static final String NO_OF_PROGRAMS = "numberOfPrograms";
	public static final String NO_OF_PROG_INSTANCES = "numberOfExecutedProgramsInstances";
	public static final String NO_OF_XCELSIUS_MODELS = "numberofDefinedXcelsiusModels";
	public static final String NO_OF_XCELSIUS_SHOCKWAVE_FILES = "numberOfGeneratedXcelsiusShockwaveFiles";
	public static final String NO_OF_INFOSPACES = "numberOfInfoSpaces";

	/**
	 * The two connectivity kinds are plain upper-case literals.
	 */
	public static final String JDBC = "JDBC";
	public static final String ODBC = "ODBC";

	/**
	 * This is the key of a system property that holds the connectivity directory.
	 */
	public static final String CONNECTIVITY_DIR_PROPERTY = "businessobjects.connectivity.directory";
}
