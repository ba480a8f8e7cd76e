package com.torvevia.sdk.monitoring.probe.common;

/**
 * The locale keys class. All local keys defined here.
 */
public class ProbeLocKeys
{

    /**
     * Success for Logon
     */
    
    public static final String LOGON_SUCCESS = "LogonSuccess";
    
    /**
     * Invalid session
     */
    public static final String INV_SESSION = "InvalidSession";
    
    /**
     * Error Exception
     */
    public static final String ERR_EXCEP = "ErrorException";
    
    /**
     * Exception
     */
    public static final String EXCEPTION = "Exception";
    
    /**
     * Query No Objects
     */
    public static final String QRY_NO_OBJ = "QueryNoObjects";
    
    /**
     * Error
     */
    public static final String ERROR = "Error";
    
    /**
     * Invalid Report CUID
     */
    public static final String INV_REPORT = "InvalidReportCUID";
    
    /**
     * Pdf Stream not available
     */
    public static final String PDF_NOT_AVAIL = "PdfStreamNotAvail";
    
    /**
     * Attempt To Connect
     */
    public static final String ATTEMPT_CONNECT = "AttemptToConnect";
    
    /**
     * Connect Success
     */
    public static final String CONN_SUCCESS = "ConnectSuccess";
    
    /**
     * Could Not Connect
     */
    public static final String COULDNT_CONN = "CouldNotConnect";
    
    /** 
     * Failed to logon to infoview
     */
    public static final String INFO_LOGON_FAILED = "InfoViewLogOnFail";
    
    /** 
     * Log on to info view successful
     */
    public static final String INFO_LOGON_PASS = "InfoViewLogOnPass";
    
    /**
     * Failed to logon
     */
    public static final String LOGON_FAILED = "LogonFailed";   
    
    /**
     * Response code error
     */
    public static final String RESP_ERROR = "ResponseCodeError";
    
    /**
     * Log off successful
     */
    public static final String LOGOFF_SUCCESS = "LogOffSuccess";   
    
    /**
     * Failed to log off
     */
    public static final String LOGOFF_FAILED = "LogOffFail";   
    
    /**
     * Stopping Server
     */
    public static final String STOP_SERVER = "StopServer";  

    /**
     * Failed Stop Servers
     */
    public static final String STOP_FAIL = "StopServerFailed";  

    /**
     * Waiting for server to stop
     */
    public static final String STOP_WAIT = "StopServerWait";  

    /**
     * Stop Server Success
     */
    public static final String STOP_SUCCESS = "StopServerSuccess";  
    
    /**
     * Stop Servers Fail
     */
    public static final String STOPS_FAIL = "StopServersFail";    
    
    /**
     * Start Server
     */
    public static final String START_SERVER = "StartServer";  

    /**
     * Failed Start Servers
     */
    public static final String START_FAIL = "StartServerFail";  

    /**
     * Waiting for server to start
     */
    public static final String START_WAIT = "StartServerWait";  

    /**
     * Start Server Success
     */
    public static final String START_SUCCESS = "StartServerSuccess";  
    
    /**
     * Start Servers Fail
     */
    public static final String STARTS_FAIL = "StartServersFail";    
    
    /**
     * Running Query
     */
    public static final String RUN_QUERY = "RunningQuery";    
    
    /**
     * WebI Ret
     */
    public static final String WEBI_RET = "WebIRetreived";
    
    
    /**
     * DocReferesh
     */
    public static final String DOC_REFRESH = "DocRefereshed";
    
    /**
     * Html view generated
     */
    public static final String HTML_VIEW_GEN = "HtmlViewGen";
    
    /**
     * Xls view generated
     */
    public static final String XLS_VIEW = "XlsViewGen";
    
    /**
     * Xls Stream Empty
     */
    public static final String XLS_STREAM_EMPTY = "XlsStreamEmpty";
    
    /**
     * Pdf view generated
     */
    public static final String PDF_VIEW_GEN = "PdfViewGen";
    
    /**
     * Pdf Stream Empty
     */
    public static final String PDF_STREAM_EMPTY = "PdfStreamEmpty";
    
    /**
     * Doc CUID
     */
    public static final String DOC_CUID = "DocCUID";
    
    /**
     * Doc Details
     */
    public static final String DOC_DETAILS = "DocDetails";  
    
    /**
     * WebI Engine Ret
     */
    public static final String WEBI_ENG_RET = "WebIEngineRet";
    
    /**
     * CMS Ping Success
     */
    public static final String CMS_PING_SUCCESS = "CmsPingSuccess";
   
    /**
     * CMS Cache Fine
     */
    public static final String CMS_CACHE_FINE = "CmsCacheFine";
    
    /**
     * CMS DB Conn Fine
     */
    public static final String CMS_DBCONN_FINE = "CmsDBConnFine";
    
    /**
     * Document CUID Valid
     */
    public static final String DOC_CUID_VALID = "DocCUIDValid";
    
    /**
     * Probe Name
     */
    public static final String PROBE_NAME = "ProbeName";
    
    /**
     * Probe Result
     */
    public static final String PROBE_RESULT = "ProbeResult";
    
    /**
     * Probe Duration
     */
    public static final String PROBE_DUR = "ProbeDuration";
    
    /**
     * Probe Diagnostic
     */
    public static final String PROBE_DIAG = "ProbeDiagnostic";
    
    /**
     * Probe Timed Out
     */
    public static final String PROBE_TIMED_OUT = "ProbeTimedOut";
    
    /**
     * Probe Result Passed
     */
    public static final String PROBE_RES_PASSED= "ProbeResPassed";
    
    /**
     * Probe Result Failed
     */
    public static final String PROBE_RES_FAIL= "ProbeResFail";
    
    /**
     * Probe Result Time Out
     */
    public static final String PROBE_RES_TIME_OUT= "ProbeResTimeOut";
    
    /**
     * Probe Command
     */
    public static final String PROBE_COMMAND= "Command";
    
    /**
     * Probe Logging on to CMS
     */
    public static final String PROBE_LOGON= "LoggingOn";
    
    /**
     * Probe Timeout Invalid
     */
    public static final String PROBE_TIMEOUT_INV = "TimeoutInvalid";
    
    /**
     * Probe Timeout value error
     */
    public static final String PROBE_TIMEOUT_VAL_ERR= "TimeoutValErr";
    
    /**
     * Probe Created
     */
    public static final String PROBE_CREATE= "ProbeCreate";
    
    /**
     * Probe Added
     */
    public static final String PROBE_ADDED = "ProbeAdded";

    /**
     * Probe Input type invalid
     */
    public static final String PROBE_INPUT_TYPE_INVAL = "TypeNotValid";

    /**
     * Probe Input Param error
     */
    public static final String PROBE_INPARAM_ERR = "InputParamErr";

    /**
     * Probe Info Object error
     */
    public static final String PROBE_INFO_ERR = "InfoObjRetErr";

    /**
     * Probe Info Object missing
     */
    public static final String PROBE_INFO_MISSING = "InfoObjNotFound";

    /**
     * Probe arguments missing
     */
    public static final String PROBE_ARG_MISSING = "ArgsMissing";
    
    /**
     * Probe CLI name
     */
    public static final String PROBE_CLI_NAME = "ProbeCLIName";

    /**
     * Probe Class name
     */
    public static final String PROBE_CLASS = "ProbeClass";

    /**
     * Probe Timeout
     */
    public static final String PROBE_TIMEOUT = "ProbeTimeout";

    /**
     * Probe Help
     */
    public static final String PROBE_HELP = "ProbeHelp";

    /**
     * Probe Input
     */
    public static final String PROBE_INPUT = "ProbeInput";

    /**
     * Probe CUID
     */
    public static final String PROBE_CUID = "ProbeCuid";

    /**
     * Probe ID
     */
    public static final String PROBE_ID = "ProbeId";

    /**
     * Probe directory
     */
    public static final String PROBE_DIR = "ProbeDir";

    /**
     * Probe user
     */
    public static final String PROBE_USER = "ProbeUser";

    /**
     * Probe pass
     */
    public static final String PROBE_PASS = "ProbePass";

    /**
     * Probe CMS
     */
    public static final String PROBE_CMS = "ProbeCms";

    /**
     * Probe Authentication
     */
    public static final String PROBE_AUTH = "ProbeAuth";

    /**
     * Probe Delete
     */
    public static final String PROBE_DEL = "ProbeDel";
    
    /**
     * Probe Delete Successful
     */
    public static final String PROBE_DEL_SUCCESS = "ProbeDelSuccess";

    /**
     * Probe run
     */
    public static final String PROBE_RUN = "ProbeRun";

    /**
     * Probe run Log
     */
    public static final String PROBE_RUN_LOG = "ProbeRunLog";

    /**
     * Probe result file
     */
    public static final String PROBE_RESULT_FILE = "ProbeResultFile";

    /**
     * Probe run Success
     */
    public static final String PROBE_RUN_SUCCESS = "ProbeRunSuccess";
    
    /**
     * Probe Type
     */
    public static final String PROBE_TYPE = "ProbeType";
    
    /**
     * Probe Type error
     */
    public static final String PROBE_TYPE_ERROR = "ProbeTypeError";
    
    /**
     * Output Configuration error
     */
    public static final String OUTPUT_CONFIGURATION_ERROR = "OutputConfigurationError";
    
    /**
     * AnchorCol error
     */
    public static final String ANCHOR_COLUMN_ERROR = "AnchorColumnError";
    
    /**
     * Range error
     */
    public static final String RANGE_ERROR = "RangeError";
    
    /**
     * Probe Script Based
     */
    public static final String PROBE_SCRIPT_BASED = "ProbeScriptBased";
    
    /**
     * Probe Script Based Inputs
     */
    public static final String PROBE_SCRIPT_BASED_INPUTS = "ProbeScriptBasedInputs";
    
    /**
     * Probe Script Based IP not required
     */
    public static final String PROBE_SCRIPT_BASED_IP_NOT_REQD = "IPNotRequiredForSBProbe";
    
    /**
     * Probe Script Based Input type error
     */
    public static final String PROBE_SCRIPT_INPUT_TYPE_ERROR = "ScriptInputTypeError";
    
    /**
     * Probe Script Based Inputs error
     */
    public static final String PROBE_SCRIPT_INPUTS_ERROR = "ScriptInputsError";
    
    /**
     * Probe Script Based Inputs missing error
     */
    public static final String PROBE_SCRIPT_INPUTS_MISSING_ERROR = "ScriptInputsMissingError";
    
    /**
     * Probe script based probe description
     */
    public static final String PROBE_PLUGIN_DESC = "ProbePluginDesc";
    
    /**
     * Probe script based probe name
     */
    public static final String PROBE_PLUGIN_NAME = "ProbeInfoObjectName";
    
    /**
     * Probe script based Execution Duration Unit
     */
    public static final String PROBE_EXECUTION_DURATION_UNIT = "ExecutionDurationUnit";
    
    /**
     * Probe script based Execution Duration metric description
     */
    public static final String PROBE_EXEC_METRIC_DESC = "ExecTimeMetricDesc";
    
    /**
     * Probe script based Probe Pass metric description
     */
    public static final String PROBE_PASS_METRIC_DESC = "ProbePassMetricDesc";
    
    /**
     * Showing the option for script file
     */
    public static final String SCRIPT_PROBE_MESSAGE = "ScriptProbeMessage";
    
    
}
