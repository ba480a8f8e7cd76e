/*
 * Holds a flat set of public static final String constants whose values are short identifiers for
 * failures and states in a monitoring SDK, grouped by area: login, probes, watches, alerts,
 * managed entities, XML, MBeans, topology and database backup. MonitoringException in this package
 * takes such a string as its resource key and turns it into display text through
 * SDKLocHandler.label, filling any placeholders with MessageFormat. The class has no state or
 * logic, and callers only read its fields. Each field is a compile-time constant, so Java copies
 * its value into every class that uses it, and a changed value only takes effect once those
 * classes are rebuilt.
 */
package com.torvevia.sdk.monitoring.exception;

/**
 * Only constants are declared here, and each value is the exact text that a lookup receives, so a
 * key's string, not its Java name, is what SDKLocHandler.label resolves.
 */
public class MonitoringEMConsts {
	
	    //Status messages for Login
	    public static final String USER_NAME_REQUIRED = "UserNameRequired";
	    public static final String PASSWORD_REQUIRED = "PasswordRequired";
	    public static final String AUTH_REQUIRED      = "AuthRequired";
	    public static final String FORMAT_FAILED      = "FormatFailed";
	    public static final String MONITORING_SERVER_CONNECT_FAILED = "ConnectToMonitoringServerFailed";
	    
	    //Status messages for HTTP request
	    public static final String RESPONSE_FORMAT_TYPE_NOT_FOUND = "ResponseFormatTypeNotFound";  

	    //Status message for creating the Manged entity
	    public static final String CREATE_MANAGED_ENTITY_STATUS_FAILED = "CreateMEStatusFailed";
	    
	    //Status messages for probe
	    public static final String SET_AMBER_FAILED = "SetAmberConditionFailed";
	    /**
	     * The value has no Failed suffix, although the name and its neighbour SET_AMBER_FAILED
	     * have one, so a caller using this constant resolves the key SetThrottlingCondition
	     * exactly as written.
	     */
	    public static final String SET_THROTTLING_FAILED = "SetThrottlingCondition";
	    
	    //Status message for removal of managed entity.
	    public static final String REMOVE_MANAGED_ENTITY_STATUS_FAILED = "RemoveMEStatusFailed";
	    
	    //Status messages for alert.
	    public static final String SET_ALERT_CONFIG_FAILED = "SetAlertConfig";
	    /**
	     * Like SET_ALERT_CONFIG_FAILED above, these alert values drop the Failed suffix that their
	     * names carry, so the label looked up is the bare operation name, for example
	     * SetAlertDeliveryModes for SET_ALERT_DELIVERY_MODES_FAILED.
	     */
	    public static final String SET_ALERT_DELIVERY_MODES_FAILED = "SetAlertDeliveryModes";
	    public static final String SET_TRENDING_ENABLED_FAILED = "SetTrendingEnabled";
	    public static final String GET_DELIVERY_MODES_FAILED = "GetDeliveryModes";
	    public static final String HANDLE_SUBSCRIPTION_NOTIFICATION_FAILED = "HandleSubscriptionNotification";
	    public static final String REMOTE_EXCEPTION = "RemoteException";
	    
	    //Status messages for Guages.
	    public static final String SET_RED_FAILED = "SetRedConditionFailed";
	    
	    //Status messages for MBean
	    public static final String GET_MBEAN_DETAILS_FAILED = "GetMbeanDetailsFailed";
	    
	    //Status message returned from JMX client
	    public static final String GET_MONITORING_ENDPOINT_FAILED = "GetMonitoringEndpointFailed";
	    
	    //Status messages for XML
	    public static final String OBJECT_TO_XML_CONVERSION_FAILED = "XMLConversionFailed";
	    /**
	     * Two separate keys let a message tell XML content that is absent apart from content that
	     * is present but cannot be processed.
	     */
	    public static final String NULL_XML_CONTENT = "NullXMLContent";
	    public static final String UNABLE_TO_PROCESS_XML = "UnableToProcessXML";
	    
	    // Monitoring Service Status Messages
	    public static final String COMMIT_EVENT_FAILED = "CommitEventDataFailed";
	    /**
	     * The COMMIT_ keys cover writing event, probe, breach and delivered-alert records, and the
	     * GET_ keys that follow cover reading records back, so a message can name the record kind
	     * that failed.
	     */
	    public static final String COMMIT_PROBE_FAILED = "CommitProbeDataFailed";
	    public static final String COMMIT_SUBSCRIPTION_BREACH_FAILED = "CommitSubscriptionBreachFailed";
	    public static final String COMMIT_DELIVERED_ALERT_FAILED = "CommitDeliveredAlertFailed";
	    
	    public static final String GET_EVENT_HISTORY_FAILED = "GetEventHistoryFailed";
	    public static final String GET_METRIC_HISTORY_FAILED = "GetMetricHistoryFailed";
	    public static final String GET_PROBE_RTTH_FAILED = "GetProbeRTTHFailed";
	    public static final String GET_PROBE_RESULT_HISTORY_FAILED = "GetProbeResultHistoryFailed";
	    public static final String GET_SUBSCRIPTION_BREACH_FAILED = "GetSusbcriptionBreachFailed";
	    public static final String GET_SUBSCRIPTION_DELIVERY_FAILED = "GetSubscriptionDeliveryFailed";
	    public static final String REMOVE_MANAGED_ENTITY_STATE_HISTORY_FAILED = "RemoveMEStateHistoryFailed";
	    
	    // Monitoring Service ILiteMonitoringService Error Messages.
	    public static final String GET_SYNC_LIVE_DATA = "syncLiveDataFailed";
	    
	    // Error messages to notify any problems encountered when trying to save/display monitoring application properties
	    public static final String MON_APP_SAVE_FAILED = "MonAppSaveFailed";
	    public static final String MON_APP_PROP_DISP_ERR = "MonAppDispErr";
	    
	    /**
	     * Unlike the keys after it, this value names no operation, so it fits a business-logic
	     * failure that has no more specific key.
	     */
	    public static final String GENERIC_EXCEPTION = "GenericBusinessLogicException";
	    public static final String PROBE_NOT_FOUND = "ProbeNotFound";
	    public static final String RUN_PROBE_ERROR = "RunProbeError";
	    public static final String PROBES_LISTING_ERROR = "ProbesListingError";
	    public static final String PROBE_RESULT_READING_ERROR = "ProbeResultReadingError";
	    public static final String ACTION_URLS_ERROR = "ActionUrlsRetrError";
	    public static final String PROBE_PAGINATION_ERROR = "ProbePaginationError";
	    public static final String TRENDING_DATA_RETRIEVAL_ERROR = "TrendingDataRetrError";
	    public static final String PROBE_PROP_INPUT_PARAM_VALIDATION = "ProbePropInputParamValidation";
	    public static final String PROBE_PROP_INPUT_PARAM_EXCEPTION = "ProbePropInputParamException";
	    public static final String PROBE_VIEW_INSTANCE_ERROR = "ProbeViewInstanceError";
	    public static final String PROBE_SAVE_FAILED = "ProbeSaveFailed";
	    public static final String PROBE_PROP_DISP_ERR = "ProbePropertiesError";
	    public static final String PROBE_RUN_INSTANCE_NOT_FOUND = "ProbeRunInstNotFound";
	    public static final String PROBE_DELETION_ERROR = "ProbeDeletionError";
	    /**
	     * The value CannotFetchID does not follow the Probe prefix of its neighbours, and
	     * PROBE_DUPLICATE_ERROR below resolves ProbeAlreadyExists, so search by value when tracing
	     * which label a caller shows.
	     */
	    public static final String PROBE_ID_ERROR = "CannotFetchID";	    
	    public static final String PROBE_DUPLICATE_ERROR = "ProbeAlreadyExists";
	    public static final String PROBE_FILE_UPLOAD_FAIL = "ProbeFileUploadFail";	    
	    public static final String PROBE_PROP_INPUT_PARAM_REQD_VALIDATION = "ProbePropInputParamReqdValidation";
	    public static final String PROBE_CREATION_ERROR = "ProbeCreationError";
	    
	    public static final String WATCHES_LISTING_ERROR = "WatchesListingError";
	    public static final String WATCH_DETAILS_ERROR = "WatchDetailsError";
	    public static final String WATCH_METRIC_DRILLDOWN_ERROR = "WatchMetricDrillDownError";
	    public static final String WATCH_LIVE_STATE_ERROR = "WatchLiveStateError";
	    public static final String WATCH_CREATION_ERROR = "WatchCreationError";
	    public static final String WATCH_DELETION_ERROR = "WatchDeletionError";
	    public static final String WATCH_COPY_ERROR = "WatchCopyError";
	    public static final String WATCH_EDIT_ERROR = "WatchEditError";
	    public static final String WATCH_PAGINATION_ERROR = "WatchPaginationError";
	    public static final String WATCH_MARK_FAV_ERROR = "WatchMarkFavError";
	    public static final String WATCH_MARK_KPI_ERROR = "WatchMarkKPIError";
	    public static final String WATCH_NOT_FOUND = "WatchNotFound";
	    public static final String WATCH_STATE_CHANGE_ERROR = "WatchStateChangeError";
	    public static final String WATCH_DUPLICATE_ERROR = "WatchDuplicateError";
	    public static final String WATCH_STATE_ERROR = "WatchStateError";
	    public static final String EXTERNAL_USER = "ExternalUser";	
	    public static final String USER_LISTING_ERROR = "UserListingError";	    
	    
	    //JVM status
        public static final String PROBE_NO_VIRTUAL_METRICS = "ProbeNoVirtualMetrics";
        /**
         * The two JVM keys are kept apart, one for a probe with no virtual metrics and one for
         * virtual metrics that were not found.
         */
        public static final String PROBE_VIRTUAL_METRICS_NOT_FOUND = "VirtualMetricsNotFound";
        
	    //Resource Messages for XI3 Info Service        
        public static final String PROBE_INTIALIZING_ERROR = "ProbeInitError";
        public static final String TIME_FAILED = "TimeFailed";
        public static final String KPI_RETRIEVAL_FAILED = "KpiRetrievalFailed";
        public static final String KPI_DETAILS_RETRIEVAL_FAILED = "KpiDetailsRetrievalFailed";
        public static final String SETTING_TOP_KPI_FAILED = "SettingTopKPIFailed";
        /**
         * The values of these three managed-entity status keys do not mirror their names, for
         * example NULL_MANAGED_ENTITY_STATUS resolves UnableToGetMEStatus and
         * NO_MANAGED_ENTITY_STATUS resolves NoMEStatusForServer.
         */
        public static final String MANAGED_ENTITY_STATUS_RET_FAILED = "MEStateRetrievalError";
        public static final String NO_MANAGED_ENTITY_STATUS = "NoMEStatusForServer";
        public static final String NULL_MANAGED_ENTITY_STATUS = "UnableToGetMEStatus";
        public static final String GET_JMX_CLIENT_EXCEPTION = "JMXClientError";
        public static final String MBEAN_SERVER_INVOKE_FAILED = "MBeanServerInvocationFailed";
        public static final String GET_INFOSTORE_FAILED = "GetInfoStoreFailed";
        public static final String GET_MBEAN_KIND_FAILED = "GetMBeanKindFailed";
        public static final String GET_MBEAN_NAME_FAILED = "GetMBeanNameFailed";
        public static final String INCORRECT_PARAMETERS = "IncorrectParameters";
        /**
         * This is only a string key. It shares the simple name of java.lang.NoSuchMethodError, but
         * no exception class is involved unless a caller maps one to the other.
         */
        public static final String NO_SUCH_METHOD_ERROR = "NoSuchMethodError";
        public static final String MBEAN_INVOKE_OPERATION_FAILED = "MBeanInvokeOperationFailed";
        public static final String DERIVED_METRIC_CREATION_ERROR = "DerivedMetricCreationError";
        public static final String DERIVED_METRIC_DETAILS_ERROR = "DerivedMetricDetailsError";
        public static final String DERIVED_METRIC_EDIT_ERROR = "DerivedMetricEditError";
        public static final String DERIVED_METRIC_DELETE_ERROR = "DerivedMetricDeleteError";
        public static final String GET_SERVER_DETAILS_FAILED = "GetServerDescFailed";
        public static final String GET_SERVICE_STATUS_FAILED = "GetServiceStatusFailed";
        public static final String REDIRECT_REQUEST_FAILED = "RedirectRequestFailed";
        public static final String DELETE_ALERT_FAILED = "DeleteAlertFailed";
        public static final String GET_ALERTS_FOR_WATCH_FAILED = "GetAlertsForWatchFailed";
        /**
         * The values here drift from the names: GET_ALERTS_FAILED resolves GetAllAlertsFailed and
         * GET_TOTAL_NUMBER_ALERTS_PAGE_FAILED resolves GetAlertsPageFailed, so keep the value when
         * renaming a field.
         */
        public static final String GET_ALERTS_FAILED = "GetAllAlertsFailed";
        public static final String GET_RECENT_ALERTS_FAILED = "GetRecentAlertsFailed";
        public static final String GET_TOTAL_NUMBER_ALERTS_PAGE_FAILED = "GetAlertsPageFailed";
        public static final String GET_WATCHES_WITH_ALERTS_COUNT_FAILED = "GetWatchesWithAlertsCountFailed";
        public static final String SET_ALERT_CONFIRMED_FAILED = "SetAlertConfirmedFailed";
        public static final String SET_ALERT_MARKED_AS_READ_FAILED = "SetAlertMarkedAsReadFailed";
        public static final String ENABLE_ME_STATUS_FAILED = "EnableMEStatusFailed";
        public static final String DISABLE_ME_STATUS_FAILED = "DisableMEStatusFailed";
        
        // Error messages for Watch health states
        public static final String SERVER_STOP_ERR = "ServerNotRunning";
        /**
         * HEALTH_STATE_DISABLED is a separate key from HEALTH_STATE_FAILED, so a health state that
         * is switched off can be reported without the failure message.
         */
        public static final String HEALTH_STATE_FAILED = "HealthStateFailed";
        public static final String HEALTH_STATE_DISABLED = "HealthStateDisabled";
        public static final String SESSION_INVALID = "SessionInvalid";
        public static final String UNKNOWN_ERROR = "UnknownError";
        public static final String WATCH_FAILED_ERROR = "WatchFailedError";
        public static final String ME_REFRESH_TASK_FAILED = "MERefreshTaskFailed";
        
        // Watch States
        public static final String WATCH_DISABLED = "watchDisabled";
        /**
         * Unlike most keys, these three values start with a lower-case letter and name a state
         * rather than an error. They are still plain strings, so a comparison with String.equals
         * is case-sensitive: watchDisabled does not equal WatchDisabled.
         */
        public static final String WATCH_ENABLED = "watchEnabled";
        public static final String TREND_DISABLED = "trendDisabled";
        
        // Resource Messages for Probes
        public static final String SERVICE_STARTING_EXCEPTION = "ServiceStartingException";
        public static final String PROBE_EXECUTION_FAILED = "ProbeExecutionFailed";
        public static final String PROBE_STALE_DATA = "ProbeStaleData";
        public static final String INFO_NOT_AVAIL = "InfoNotAvail";
        
        // Errors related to DB backup/dump
        public static final String RUN_DB_BKUP_NOW_FAILED = "DbBkupRunNowErr";
        public static final String RUN_DB_DUMP_NOW_FAILED = "DbDumpRunNowErr";
        
        // Errors related to Topology 
        public static final String GET_TOPOLOGY_FAILED = "getTopologyFailed";
        public static final String GET_WATCH_FOR_TOPOLOGY_NODE_FAILED = "getWatchForTopologyNodeFailed";
        /**
         * The value getPictureForNodesFailed shares the lower-case get prefix of the two topology
         * keys above, though the field name does not show it, so find callers by the constant and
         * labels by the value.
         */
        public static final String PICTURE_ERROR = "getPictureForNodesFailed";
}
