/*
 * Exposes a fixed set of property IDs as public static Integer fields, each copied from the field
 * of the same name in PropertyIDs. It also has two static methods that pass name-to-ID and
 * ID-to-name lookups straight to PropertyIDs. The class keeps no state of its own beyond these
 * references. The first access to any field or method here initializes the class, which reads
 * every PropertyIDs field in textual order, initializing PropertyIDs first if needed. Lookup logic
 * and handling of unknown input live in PropertyIDs; this class only forwards calls and mirrors
 * fields.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Contains names for well known CMS properties. Each constant exposes the
 * matching property ID from {@link PropertyIDs}.
 */
public class CePropertyID
{
    /**
     * Like every field below, this holds the Integer reference read from PropertyIDs once, during
     * static initialization. If the PropertyIDs field were reassigned later, this copy would keep
     * the old reference. Compare IDs with equals, or against another field of this class or
     * PropertyIDs. Comparing with == against a freshly boxed int can fail, because boxing values
     * outside -128 to 127 may create a new Integer object.
     */
    public static final Integer SI_AGGREGATE_COUNT =
        PropertyIDs.SI_AGGREGATE_COUNT;

    /**
     * These fields are Integer objects, not compile-time constants, so none of them can appear as
     * a case label in a switch statement. Callers that branch on a property ID need an if/else
     * chain using equals, or a map keyed by these fields.
     */
    public static final Integer SI_ALERTS = PropertyIDs.SI_ALERTS;

    /**
     * The SI_ALIAS_ fields here and SI_ALIASES below are independent declarations. Each reads only
     * its own PropertyIDs counterpart, so if that counterpart is renamed or removed, only the
     * matching line here stops compiling.
     */
    public static final Integer SI_ALIAS_AUTOADD =
        PropertyIDs.SI_ALIAS_AUTOADD;

    public static final Integer SI_ALIAS_TARGETID =
        PropertyIDs.SI_ALIAS_TARGETID;

    public static final Integer SI_ALIAS_TARGETPROGID =
        PropertyIDs.SI_ALIAS_TARGETPROGID;

    public static final Integer SI_ALIASES = PropertyIDs.SI_ALIASES;

    /**
     * Because the field type is Integer rather than int, javac does not inline the value into
     * callers. Code that reads CePropertyID.SI_ANCESTOR always goes through this field at run time
     * and picks up whatever PropertyIDs held when this class initialized, without callers being
     * recompiled.
     */
    public static final Integer SI_ANCESTOR = PropertyIDs.SI_ANCESTOR;

    public static final Integer SI_APS_ADMIN_PWD =
        PropertyIDs.SI_APS_ADMIN_PWD;

    public static final Integer SI_APS_LOAD = PropertyIDs.SI_APS_LOAD;

    /**
     * SI_APSNAME and SI_APS_NAME, declared further down, are two separate fields bound to two
     * separate PropertyIDs fields. Nothing in this class makes them equal or different; any
     * relationship between their values is decided in PropertyIDs.
     */
    public static final Integer SI_APSNAME = PropertyIDs.SI_APSNAME;

    public static final Integer SI_AUTHEN_METHOD =
        PropertyIDs.SI_AUTHEN_METHOD;

    public static final Integer SI_CHANGEPASSWORD =
        PropertyIDs.SI_CHANGEPASSWORD;

    /**
     * Integer bases equals and hashCode on the numeric value. These fields therefore work as
     * HashMap or HashSet keys, and a key built by boxing the same int finds the same entry even
     * when it is a different Integer object.
     */
    public static final Integer SI_CHILDREN = PropertyIDs.SI_CHILDREN;

    public static final Integer SI_CREATION_TIME =
        PropertyIDs.SI_CREATION_TIME;

    public static final Integer SI_DATE = PropertyIDs.SI_DATE;

    public static final Integer SI_DESCRIPTION = PropertyIDs.SI_DESCRIPTION;

    /**
     * Each declaration is independent, so inserting a new field anywhere in this list only changes
     * the order in which static initialization reads PropertyIDs. It does not change any other
     * field's value.
     */
    public static final Integer SI_KEYWORD = PropertyIDs.SI_KEYWORD;
    
    public static final Integer SI_SFTP_FINGERPRINT = PropertyIDs.SI_SFTP_FINGERPRINT;
    
    public static final Integer SI_ENABLE_SSL = PropertyIDs.SI_ENABLE_SSL;

    public static final Integer SI_DEST_SCHEDULEOPTIONS =
        PropertyIDs.SI_DEST_SCHEDULEOPTIONS;

    /**
     * Long names such as this one are copied exactly from PropertyIDs. Keeping the name identical
     * on both sides lets a reader search for one identifier and find both declarations.
     */
    public static final Integer SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS =
        PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS;

    public static final Integer SI_DISABLED = PropertyIDs.SI_DISABLED;

    public static final Integer SI_ENDTIME = PropertyIDs.SI_ENDTIME;

    public static final Integer SI_ENFORCE_MAX_PASSWORD_AGE =
        PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE;

    public static final Integer SI_ENFORCE_MIN_PASSWORD_LENGTH =
        PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH;

    public static final Integer SI_ENFORCE_REENABLE_ACCOUNT_TIME =
        PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME;

    public static final Integer SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS =
        PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;

    /**
     * The final modifier stops this class, or any caller, from pointing the field at another
     * Integer. Integer itself cannot be changed, so the ID seen through this field stays fixed for
     * the life of the class.
     */
    public static final Integer SI_EXPIRY_DATE = PropertyIDs.SI_EXPIRY_DATE;

    public static final Integer SI_FAILED_LOGIN_COUNTER_RESET_TIME =
        PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME;

    public static final Integer SI_FAILEDLOGONCOUNT =
        PropertyIDs.SI_FAILEDLOGONCOUNT;

    /**
     * If the PropertyIDs counterpart held null at initialization, this field would be null too.
     * Auto-unboxing it to int, for example in arithmetic or when passing it to an int parameter,
     * would then throw NullPointerException.
     */
    public static final Integer SI_FEATURES = PropertyIDs.SI_FEATURES;

    public static final Integer SI_FILES = PropertyIDs.SI_FILES;

    public static final Integer SI_FLAGS = PropertyIDs.SI_FLAGS;

    public static final Integer SI_FORCE_MIXED_CASE =
        PropertyIDs.SI_FORCE_MIXED_CASE;

    public static final Integer SI_FORCE_NUMBER = PropertyIDs.SI_FORCE_NUMBER;

    public static final Integer SI_FORCE_SPECIAL_CASE =
        PropertyIDs.SI_FORCE_SPECIAL_CASE;

    public static final Integer SI_FORCE_PASSWORD_CHANGE =
        PropertyIDs.SI_FORCE_PASSWORD_CHANGE;

    public static final Integer SI_FRIENDLY_NAME =
        PropertyIDs.SI_FRIENDLY_NAME;

    public static final Integer SI_GROUP_MEMBERS =
        PropertyIDs.SI_GROUP_MEMBERS;

    public static final Integer SI_HASTHUMBNAIL = PropertyIDs.SI_HASTHUMBNAIL;

    public static final Integer SI_HIDDEN_OBJECT =
        PropertyIDs.SI_HIDDEN_OBJECT;

    /**
     * SI_ID, SI_GUID, SI_CUID and SI_RUID are four separate fields. No code here links them or
     * converts one kind of identifier into another; each only mirrors its PropertyIDs field.
     */
    public static final Integer SI_ID = PropertyIDs.SI_ID;

    public static final Integer SI_GUID = PropertyIDs.SI_GUID;

    public static final Integer SI_CUID = PropertyIDs.SI_CUID;

    public static final Integer SI_RUID = PropertyIDs.SI_RUID;

    public static final Integer SI_INSTANCE = PropertyIDs.SI_INSTANCE;

    public static final Integer SI_LANGUAGE = PropertyIDs.SI_LANGUAGE;

    public static final Integer SI_LAST_ACCESS = PropertyIDs.SI_LAST_ACCESS;

    /**
     * Fields are read in textual order during initialization. If any PropertyIDs read threw an
     * exception, class initialization would fail, and later uses of this class would throw
     * NoClassDefFoundError.
     */
    public static final Integer SI_LASTLOGONTIME =
        PropertyIDs.SI_LASTLOGONTIME;

    public static final Integer SI_LAST_RUN_TIME =
        PropertyIDs.SI_LAST_RUN_TIME;

    public static final Integer SI_LAST_SUCCESSFUL_INSTANCE_ID =
        PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID;

    public static final Integer SI_LICENSE_COUNT =
        PropertyIDs.SI_LICENSE_COUNT;

    public static final Integer SI_LICENSE_KEY = PropertyIDs.SI_LICENSE_KEY;

    public static final Integer SI_LICENSE_TYPE = PropertyIDs.SI_LICENSE_TYPE;

    public static final Integer SI_LOGON_ALIAS = PropertyIDs.SI_LOGON_ALIAS;

    public static final Integer SI_MACHINE = PropertyIDs.SI_MACHINE;

    /**
     * SI_MACHINE_R21_PROC and SI_MACHINE_R21_PROC_CHOICE follow the same pattern as the fields
     * next to them. Each is a straight copy of the same-named PropertyIDs field, with no change to
     * the value.
     */
    public static final Integer SI_MACHINE_R21_PROC = 
         PropertyIDs.SI_MACHINE_R21_PROC;

    public static final Integer SI_MACHINECHOICE =
        PropertyIDs.SI_MACHINECHOICE;
    
    public static final Integer SI_MACHINE_R21_PROC_CHOICE =
             PropertyIDs.SI_MACHINE_R21_PROC_CHOICE;

    public static final Integer SI_MAX_NUMBER_OF_ATTEMPTS =
        PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS;

    /**
     * Any check on the values stored under these property IDs is done by code that uses the IDs,
     * not here. This class gives out only the keys and never sees the values stored under them.
     */
    public static final Integer SI_MAX_PASSWORD_AGE =
        PropertyIDs.SI_MAX_PASSWORD_AGE;

    public static final Integer SI_MIN_PASSWORD_LENGTH =
        PropertyIDs.SI_MIN_PASSWORD_LENGTH;

    public static final Integer SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES =
        PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES;

    /**
     * SI_NAME is only a property ID. Turning an ID back into its textual name is what idToName
     * further down is for, and that lookup is forwarded to PropertyIDs.
     */
    public static final Integer SI_NAME = PropertyIDs.SI_NAME;

    public static final Integer SI_NAMEDUSER = PropertyIDs.SI_NAMEDUSER;

    public static final Integer SI_NEW_JOB_ID = PropertyIDs.SI_NEW_JOB_ID;

    public static final Integer SI_NEXTRUNTIME = PropertyIDs.SI_NEXTRUNTIME;

    public static final Integer SI_NTSERVICE_NAME =
        PropertyIDs.SI_NTSERVICE_NAME;

    public static final Integer SI_OWNER = PropertyIDs.SI_OWNER;

    public static final Integer SI_OWNERID = PropertyIDs.SI_OWNERID;

    /**
     * SI_PARENT_FOLDER, SI_PARENTID, SI_PARENT_GUID and SI_PARENT_CUID each read a different
     * PropertyIDs field. Nothing here requires them to refer to the same object.
     */
    public static final Integer SI_PARENT_FOLDER =
        PropertyIDs.SI_PARENT_FOLDER;

    public static final Integer SI_PARENTID = PropertyIDs.SI_PARENTID;

    public static final Integer SI_PARENT_GUID = PropertyIDs.SI_PARENT_GUID;

    public static final Integer SI_PARENT_CUID = PropertyIDs.SI_PARENT_CUID;

    public static final Integer SI_PASSWORDEXPIRE =
        PropertyIDs.SI_PASSWORDEXPIRE;

    public static final Integer SI_PATH = PropertyIDs.SI_PATH;

    /**
     * The SI_PLUGIN_ fields are ten consecutive one-to-one copies. Adding another one only needs a
     * new line of the same shape, provided PropertyIDs declares a field with the same name.
     */
    public static final Integer SI_PLUGIN_CLASSID =
        PropertyIDs.SI_PLUGIN_CLASSID;

    public static final Integer SI_PLUGIN_DLLNAME =
        PropertyIDs.SI_PLUGIN_DLLNAME;

    public static final Integer SI_PLUGIN_OBJECT =
        PropertyIDs.SI_PLUGIN_OBJECT;

    public static final Integer SI_PLUGIN_PINFILE =
        PropertyIDs.SI_PLUGIN_PINFILE;

    public static final Integer SI_PLUGIN_PROCESSINGDLL =
        PropertyIDs.SI_PLUGIN_PROCESSINGDLL;

    public static final Integer SI_PLUGIN_RIGHTS =
        PropertyIDs.SI_PLUGIN_RIGHTS;

    public static final Integer SI_PLUGIN_SETUPCMD =
        PropertyIDs.SI_PLUGIN_SETUPCMD;

    public static final Integer SI_PLUGIN_SETUPFILE =
        PropertyIDs.SI_PLUGIN_SETUPFILE;

    public static final Integer SI_PLUGIN_UNINSTANNFILE =
        PropertyIDs.SI_PLUGIN_UNINSTANNFILE;

    public static final Integer SI_PLUGIN_VERSION =
        PropertyIDs.SI_PLUGIN_VERSION;

    public static final Integer SI_PRODUCT_LEVEL =
        PropertyIDs.SI_PRODUCT_LEVEL;

    public static final Integer SI_PRODUCT_NAME = PropertyIDs.SI_PRODUCT_NAME;

    public static final Integer SI_PRODUCT_VERSION =
        PropertyIDs.SI_PRODUCT_VERSION;

    /**
     * SI_PROGID, SI_PROGID_MACHINE and SI_PROGID_SCHEDULE, declared further down, are distinct
     * fields. Code that needs all of them must name each one, because this class has no method
     * that lists its fields.
     */
    public static final Integer SI_PROGID = PropertyIDs.SI_PROGID;

    public static final Integer SI_PROGID_MACHINE =
        PropertyIDs.SI_PROGID_MACHINE;

    public static final Integer SI_RECURRING = PropertyIDs.SI_RECURRING;

    public static final Integer SI_REENABLE_ACCOUNT_TIME =
        PropertyIDs.SI_REENABLE_ACCOUNT_TIME;

    public static final Integer SI_REFERRAL_PWD =
        PropertyIDs.SI_REFERRAL_PWD;

    public static final Integer SI_REGISTER_TO_APS =
        PropertyIDs.SI_REGISTER_TO_APS;

    public static final Integer SI_RUNNABLE_OBJECT =
        PropertyIDs.SI_RUNNABLE_OBJECT;

    /**
     * As with every field here, the declared type is Integer. Assigning from PropertyIDs therefore
     * compiles only if that field is an Integer or an int, which would be boxed here. Boxing an
     * int gives an Integer equal to that number, though not always the same object.
     */
    public static final Integer SI_SCHEDULE_STATUS =
        PropertyIDs.SI_SCHEDULE_STATUS;

    public static final Integer SI_SERVER_DESCRIPTOR =
        PropertyIDs.SI_SERVER_DESCRIPTOR;

    public static final Integer SI_SERVER_ID = PropertyIDs.SI_SERVER_ID;

    public static final Integer SI_SERVER_IOR = PropertyIDs.SI_SERVER_IOR;

    public static final Integer SI_SERVER_IS_ALIVE =
        PropertyIDs.SI_SERVER_IS_ALIVE;

    public static final Integer SI_SERVER_KIND = PropertyIDs.SI_SERVER_KIND;

    public static final Integer SI_SERVER_NAME = PropertyIDs.SI_SERVER_NAME;

    /**
     * SI_STARTTIME here and SI_APS_STARTIME further down are unrelated declarations that only
     * share part of their names. Each has its own PropertyIDs source.
     */
    public static final Integer SI_STARTTIME = PropertyIDs.SI_STARTTIME;

    public static final Integer SI_STATUS_CHECK_TS =
        PropertyIDs.SI_STATUS_CHECK_TS;

    public static final Integer SI_STATUSINFO = PropertyIDs.SI_STATUSINFO;

    public static final Integer SI_SUBGROUPS = PropertyIDs.SI_SUBGROUPS;

    public static final Integer SI_SYSTEM_OBJECT =
        PropertyIDs.SI_SYSTEM_OBJECT;

    public static final Integer SI_APPLICATION_OBJECT =
        PropertyIDs.SI_APPLICATION_OBJECT;

    public static final Integer SI_SYSTEM_RIGHTS =
        PropertyIDs.SI_SYSTEM_RIGHTS;

    public static final Integer SI_TIMESTAMP = PropertyIDs.SI_TIMESTAMP;

    public static final Integer SI_TURNONTHUMBNAIL =
        PropertyIDs.SI_TURNONTHUMBNAIL;

    /**
     * SI_TYPE, SI_KIND, SI_PROGID and similar fields are each single IDs. Any grouping of them
     * into categories is done by the caller, since this class attaches no structure to its fields.
     */
    public static final Integer SI_TYPE = PropertyIDs.SI_TYPE;

    public static final Integer SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS =
        PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;

    public static final Integer SI_UPDATE_TS = PropertyIDs.SI_UPDATE_TS;

    public static final Integer SI_USERFULLNAME =
        PropertyIDs.SI_USERFULLNAME;

    public static final Integer SI_USERGROUPS = PropertyIDs.SI_USERGROUPS;

    public static final Integer SI_USERGROUP_HAS_ENT_CHILDREN =
        PropertyIDs.SI_USERGROUP_HAS_ENT_CHILDREN;

    public static final Integer SI_SERVERGROUP_HAS_CHILDREN =
        PropertyIDs.SI_SERVERGROUP_HAS_CHILDREN;

    public static final Integer SI_USERID = PropertyIDs.SI_USERID;

    public static final Integer SI_USESAVEDDATA =
        PropertyIDs.SI_USESAVEDDATA;

    /**
     * Fields from here to the SI_USES_FILE_DB line are copied one to one, like those above. None
     * depends on another field of this class, so they can be reordered freely.
     */
    public static final Integer SI_DBNEEDLOGON = PropertyIDs.SI_DBNEEDLOGON;

    public static final Integer SI_DEPENDS_ON_CIV =
        PropertyIDs.SI_DEPENDS_ON_CIV;

    public static final Integer SI_FORMAT_INFO = PropertyIDs.SI_FORMAT_INFO;

    public static final Integer SI_GROUP_FORMULA =
        PropertyIDs.SI_GROUP_FORMULA;

    public static final Integer SI_LOGON_INFO = PropertyIDs.SI_LOGON_INFO;

    public static final Integer SI_MODIFY_FORMULA =
        PropertyIDs.SI_MODIFY_FORMULA;

    public static final Integer SI_NUM_GROUPS = PropertyIDs.SI_NUM_GROUPS;

    public static final Integer SI_PRINTER_INFO = PropertyIDs.SI_PRINTER_INFO;

    public static final Integer SI_PROCESSING_EXTENSIONS =
        PropertyIDs.SI_PROCESSING_EXTENSIONS;

    public static final Integer SI_PROMPTS = PropertyIDs.SI_PROMPTS;

    public static final Integer SI_RECORD_FORMULA =
        PropertyIDs.SI_RECORD_FORMULA;

    public static final Integer SI_ROW_LEVEL_SECURITY =
        PropertyIDs.SI_ROW_LEVEL_SECURITY;

    public static final Integer SI_SESSION_NEEDINFO =
        PropertyIDs.SI_SESSION_NEEDINFO;

    public static final Integer SI_SESSION_PASSWORD =
        PropertyIDs.SI_SESSION_PASSWORD;

    public static final Integer SI_SESSION_USER = PropertyIDs.SI_SESSION_USER;

    public static final Integer SI_USES_FILE_DB = PropertyIDs.SI_USES_FILE_DB;

    /**
     * SI_APS_NAME differs in spelling from SI_APSNAME above. Choosing the wrong one gives a
     * different PropertyIDs field, and the compiler cannot catch that mistake because both names
     * exist.
     */
    public static final Integer SI_APS_NAME = PropertyIDs.SI_APS_NAME;

    public static final Integer SI_APS_STARTIME = PropertyIDs.SI_APS_STARTIME;

    public static final Integer SI_DEPENDANTS = PropertyIDs.SI_DEPENDANTS;

    public static final Integer SI_DEPENDENCIES = PropertyIDs.SI_DEPENDENCIES;

    public static final Integer SI_DESTINATION = PropertyIDs.SI_DESTINATION;

    public static final Integer SI_MACHINE_USED = PropertyIDs.SI_MACHINE_USED;

    /**
     * SI_OBJID and SI_ID are separate fields with separate sources. Using one in place of the
     * other silently looks up a different property unless PropertyIDs gives both the same value.
     */
    public static final Integer SI_OBJID = PropertyIDs.SI_OBJID;

    public static final Integer SI_OUTCOME = PropertyIDs.SI_OUTCOME;

    public static final Integer SI_PROGID_SCHEDULE =
        PropertyIDs.SI_PROGID_SCHEDULE;

    public static final Integer SI_PROGRESS = PropertyIDs.SI_PROGRESS;

    public static final Integer SI_RETRIES_ALLOWED =
        PropertyIDs.SI_RETRIES_ALLOWED;

    public static final Integer SI_RETRIES_ATTEMPTED =
        PropertyIDs.SI_RETRIES_ATTEMPTED;

    public static final Integer SI_RETRY_INTERVAL =
        PropertyIDs.SI_RETRY_INTERVAL;

    public static final Integer SI_RUN_ON_TEMPLATE =
        PropertyIDs.SI_RUN_ON_TEMPLATE;

    public static final Integer SI_SCHEDULE_FLAGS =
        PropertyIDs.SI_SCHEDULE_FLAGS;

    /**
     * The SI_SCHEDULE_INTERVAL_ fields below are five separate IDs. Nothing here checks how they
     * combine; that is up to whatever stores values under them.
     */
    public static final Integer SI_SCHED_NOW = PropertyIDs.SI_SCHED_NOW;

    public static final Integer SI_SCHEDULE_INTERVAL_NDAYS =
        PropertyIDs.SI_SCHEDULE_INTERVAL_NDAYS;

    public static final Integer SI_SCHEDULE_INTERVAL_HOURS =
        PropertyIDs.SI_SCHEDULE_INTERVAL_HOURS;

    public static final Integer SI_SCHEDULE_INTERVAL_MINUTES =
        PropertyIDs.SI_SCHEDULE_INTERVAL_MINUTES;

    public static final Integer SI_SCHEDULE_INTERVAL_MONTHS =
        PropertyIDs.SI_SCHEDULE_INTERVAL_MONTHS;

    public static final Integer SI_SCHEDULE_INTERVAL_NTHDAY =
        PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY;

    public static final Integer SI_SCHEDULE_TYPE =
        PropertyIDs.SI_SCHEDULE_TYPE;

    public static final Integer SI_SUBMITTER = PropertyIDs.SI_SUBMITTER;

    public static final Integer SI_SUBMITTERID = PropertyIDs.SI_SUBMITTERID;

    public static final Integer SI_TIMEZONE_ID = PropertyIDs.SI_TIMEZONE_ID;

    public static final Integer SI_CLUSTER_MEMBERS =
        PropertyIDs.SI_CLUSTER_MEMBERS;

    public static final Integer SI_CLUSTER_NAME = PropertyIDs.SI_CLUSTER_NAME;

    public static final Integer SI_NUM_FOLDERS = PropertyIDs.SI_NUM_FOLDERS;

    /**
     * Only the variants ending in 0 are declared for these folder fields and for SI_ALERT0. No
     * constant exists here for other suffixes, and define is the only route in this class that
     * turns an arbitrary name string into an ID.
     */
    public static final Integer SI_FOLDER_NAME0 = PropertyIDs.SI_FOLDER_NAME0;

    public static final Integer SI_FOLDER_ID0 = PropertyIDs.SI_FOLDER_ID0;

    public static final Integer SI_FOLDER_OBTYPE0 =
        PropertyIDs.SI_FOLDER_OBTYPE0;

    public static final Integer SI_NUM_ALERTS = PropertyIDs.SI_NUM_ALERTS;

    public static final Integer SI_ALERT0 = PropertyIDs.SI_ALERT0;

    public static final Integer SI_ALERT_NAME = PropertyIDs.SI_ALERT_NAME;

    public static final Integer SI_ALERT_MESSAGE =
        PropertyIDs.SI_ALERT_MESSAGE;

    public static final Integer SI_SYSTEM_INFO = PropertyIDs.SI_SYSTEM_INFO;

    /**
     * The SI_CAN_ fields and the SI_..._KEYCODE_PRESENT fields that follow are plain ID copies.
     * They hold no boolean or check of their own, and reading them gives an ID, not an answer.
     */
    public static final Integer SI_CAN_CREATE_GROUPS =
        PropertyIDs.SI_CAN_CREATE_GROUPS;

    public static final Integer SI_CAN_CREATE_USERS =
        PropertyIDs.SI_CAN_CREATE_USERS;

    public static final Integer SI_CAN_CREATE_NEWUSERS =
        PropertyIDs.SI_CAN_CREATE_NEWUSERS;

    public static final Integer SI_CAN_SCHEDULE_TO_DEST =
        PropertyIDs.SI_CAN_SCHEDULE_TO_DEST;

    public static final Integer SI_IS_VALID_PRODUCT =
        PropertyIDs.SI_IS_VALID_PRODUCT;

    public static final Integer SI_PRODUCT_DESCRIPTION =
        PropertyIDs.SI_PRODUCT_DESCRIPTION;

    public static final Integer SI_CAN_PRINT_REPORTS =
        PropertyIDs.SI_CAN_PRINT_REPORTS;

    public static final Integer SI_RAS_KEYCODE_PRESENT =
        PropertyIDs.SI_RAS_KEYCODE_PRESENT;

    public static final Integer SI_PREMIUM_KEYCODE_PRESENT =
        PropertyIDs.SI_PREMIUM_KEYCODE_PRESENT;

    public static final Integer SI_PRO_KEYCODE_PRESENT =
        PropertyIDs.SI_PRO_KEYCODE_PRESENT;

    public static final Integer SI_STD_KEYCODE_PRESENT =
        PropertyIDs.SI_STD_KEYCODE_PRESENT;

    public static final Integer SI_OEM_KEYCODE_PRESENT =
        PropertyIDs.SI_OEM_KEYCODE_PRESENT;

    public static final Integer SI_CAN_USE_METADATA =
        PropertyIDs.SI_CAN_USE_METADATA;

    public static final Integer SI_AVAIL = PropertyIDs.SI_AVAIL;

    public static final Integer SI_DEFAULT_DOMAIN =
        PropertyIDs.SI_DEFAULT_DOMAIN;

    public static final Integer SI_MAPPED_GROUPS =
        PropertyIDs.SI_MAPPED_GROUPS;

    /**
     * SI_HOST_AND_PORT is one ID. Splitting or parsing whatever is stored under it is left to
     * callers, because this class never reads stored values.
     */
    public static final Integer SI_HOST_AND_PORT =
        PropertyIDs.SI_HOST_AND_PORT;

    public static final Integer SI_BASE_DN = PropertyIDs.SI_BASE_DN;

    public static final Integer SI_REFERRAL_DN = PropertyIDs.SI_REFERRAL_DN;

    public static final Integer SI_APS_ADMIN_DN = PropertyIDs.SI_APS_ADMIN_DN;

    public static final Integer SI_MAX_REFERRAL_HOPS =
        PropertyIDs.SI_MAX_REFERRAL_HOPS;

    public static final Integer SI_AUTH_TYPE = PropertyIDs.SI_AUTH_TYPE;

    public static final Integer SI_CERTIFICATE_DB_PATH =
        PropertyIDs.SI_CERTIFICATE_DB_PATH;

    public static final Integer SI_KEY_DB_PATH = PropertyIDs.SI_KEY_DB_PATH;

    public static final Integer SI_SEC_MOD_PATH = PropertyIDs.SI_SEC_MOD_PATH;

    public static final Integer SI_USER_ATTR = PropertyIDs.SI_USER_ATTR;

    public static final Integer SI_STATIC_GROUP_ATTR =
        PropertyIDs.SI_STATIC_GROUP_ATTR;

    public static final Integer SI_DYNAMIC_GROUP_ATTR =
        PropertyIDs.SI_DYNAMIC_GROUP_ATTR;

    public static final Integer SI_STATIC_GROUP_MEMBER_ATTR =
        PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR;

    public static final Integer SI_DYNAMIC_GROUP_URL_ATTR =
        PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR;

    public static final Integer SI_DEFAULT_USER_SEARCH_ATTR =
        PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR;

    public static final Integer SI_DEFAULT_GROUP_SEARCH_ATTR =
        PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR;

    public static final Integer SI_USER_DESC_ATTR =
        PropertyIDs.SI_USER_DESC_ATTR;

    public static final Integer SI_GROUP_DESC_ATTR =
        PropertyIDs.SI_GROUP_DESC_ATTR;

    public static final Integer SI_OBJECT_CLASS_ATTR =
        PropertyIDs.SI_OBJECT_CLASS_ATTR;

    public static final Integer SI_USER_NAME_ATTR =
        PropertyIDs.SI_USER_NAME_ATTR;

    /**
     * SI_ALIAS_AUTOCREATE sits apart from the SI_ALIAS_ group near the top. Declaration order has
     * no meaning beyond the order in which static initialization reads PropertyIDs.
     */
    public static final Integer SI_ALIAS_AUTOCREATE =
        PropertyIDs.SI_ALIAS_AUTOCREATE;

    public static final Integer SI_INSTANCE_OBJECT =
        PropertyIDs.SI_INSTANCE_OBJECT;

    public static final Integer SI_REPOSITORY_USER =
        PropertyIDs.SI_REPOSITORY_USER;

    public static final Integer SI_REPOSITORY_PWD =
        PropertyIDs.SI_REPOSITORY_PWD;

    public static final Integer SI_TABLEPREFIXES =
        PropertyIDs.SI_TABLEPREFIXES;

    public static final Integer SI_TABLEPREFIX = PropertyIDs.SI_TABLEPREFIX;

    public static final Integer SI_MAPPED_TABLEPREFIX =
        PropertyIDs.SI_MAPPED_TABLEPREFIX;

    public static final Integer SI_USEMAPPED = PropertyIDs.SI_USEMAPPED;

    public static final Integer SI_IMPORT_USERS = PropertyIDs.SI_IMPORT_USERS;

    public static final Integer SI_CREATE_NAMEDUSERS =
        PropertyIDs.SI_CREATE_NAMEDUSERS;

    /**
     * Retrieves the name associated with the given property ID.
     * 
     * @return property name
     */
    public static String idToName(Integer id)
    {
        // Passes id through unchanged and returns PropertyIDs.idToName's result as is. Nothing
        // here caches, null-checks or substitutes a default, so the outcome for null or for an ID
        // with no name is decided entirely by PropertyIDs. Passing a field of this class gives the
        // same result as passing the matching PropertyIDs field, because both held the same
        // Integer when this class initialized.
        return PropertyIDs.idToName(id);
    }

    /**
     * Returns the property ID corresponding to the given name.
     * 
     * @return corresponding property ID
     */
    public static Integer define(String name)
    {
        // Passes name through unchanged to PropertyIDs.define and returns its Integer. Calling it
        // adds no field to this class, so an ID obtained this way can only be used as a value. The
        // reverse lookup is idToName; whether the two round-trip exactly depends on PropertyIDs.
        return PropertyIDs.define(name);
    }

    /**
     * Fields declared after the two methods are still initialized in textual order along with
     * those above. Placing them after the methods changes nothing at run time.
     */
    public static final Integer SI_COMPONENT = PropertyIDs.SI_COMPONENT;

    public static final Integer SI_FAIL_ON_A_COMPONENT =
        PropertyIDs.SI_FAIL_ON_A_COMPONENT;

    public static final Integer SI_SHARE_SETTINGS =
        PropertyIDs.SI_SHARE_SETTINGS;

    public static final Integer SI_SHARE_INTERVAL =
        PropertyIDs.SI_SHARE_INTERVAL;

    public static final Integer SI_RFSH_HITS_DB =
        PropertyIDs.SI_RFSH_HITS_DB;

    public static final Integer SI_SHARING = PropertyIDs.SI_SHARING;

    public static final Integer SI_REFRESH_OPTIONS =
        PropertyIDs.SI_REFRESH_OPTIONS;

    public static final Integer SI_EMAIL_ADDRESS =
        PropertyIDs.SI_EMAIL_ADDRESS;

    public static final Integer SI_USERNAME = PropertyIDs.SI_USERNAME;

    // Documents
    public static final Integer SI_DOCUMENTS = PropertyIDs.SI_DOCUMENTS;

    /**
     * These category fields are plain copies, like the rest. Whatever comment groups a block of
     * fields, the grouping is only for readers and has no effect on the fields.
     */
    public static final Integer SI_CORPORATE_CATEGORIES =
        PropertyIDs.SI_CORPORATE_CATEGORIES;

    public static final Integer SI_PERSONAL_CATEGORIES =
        PropertyIDs.SI_PERSONAL_CATEGORIES;

    // Universe / Connections
    public static final Integer SI_CONNECTION = PropertyIDs.SI_CONNECTION;

    /**
     * The SI_LIMIT_ and SI_..._VALUE fields come in pairs, but each is a separate, independent ID.
     * Nothing here enforces that a caller sets or reads them together.
     */
    public static final Integer SI_LIMIT_RESULTSETSIZE =
        PropertyIDs.SI_LIMIT_RESULTSETSIZE;

    public static final Integer SI_RESULTSETSIZE_VALUE =
        PropertyIDs.SI_RESULTSETSIZE_VALUE;

    public static final Integer SI_LIMIT_EXECUTIONTIME =
        PropertyIDs.SI_LIMIT_EXECUTIONTIME;

    public static final Integer SI_EXECUTIONTIME_VALUE =
        PropertyIDs.SI_EXECUTIONTIME_VALUE;

    public static final Integer SI_LIMIT_COSTESTIMATION =
        PropertyIDs.SI_LIMIT_COSTESTIMATION;

    public static final Integer SI_COSTESTIMATION_VALUE =
        PropertyIDs.SI_COSTESTIMATION_VALUE;

    public static final Integer SI_LIMIT_LONGTEXTOBJECTSSIZE =
        PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE;

    public static final Integer SI_LONGTEXTOBJECTSSIZE_VALUE =
        PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE;

    /**
     * The SI_ALLOW_ fields and SI_PREVENT_CARTESIAN_PRODUCT hold IDs only. They carry no default
     * value and no on/off state.
     */
    public static final Integer SI_ALLOW_SUBQUERIES =
        PropertyIDs.SI_ALLOW_SUBQUERIES;

    public static final Integer SI_ALLOW_UNIONINTERSECTMINUS =
        PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS;

    public static final Integer SI_ALLOW_COMPLEXOPERANDS =
        PropertyIDs.SI_ALLOW_COMPLEXOPERANDS;

    public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT =
        PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT;

    public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE =
        PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE;

    public static final Integer SI_ALLOW_MULTICONTEXTSELECTION =
        PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION;

    public static final Integer SI_PREVENT_CARTESIAN_PRODUCT =
        PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT;

    public static final Integer SI_OBJECTS = PropertyIDs.SI_OBJECTS;

    public static final Integer SI_ROWS = PropertyIDs.SI_ROWS;

    public static final Integer SI_TABLEMAPPINGS =
        PropertyIDs.SI_TABLEMAPPINGS;

    public static final Integer SI_UNIVERSE = PropertyIDs.SI_UNIVERSE;

    public static final Integer SI_WEBI = PropertyIDs.SI_WEBI;

    public static final Integer SI_SHORTNAME = PropertyIDs.SI_SHORTNAME;

    public static final Integer SI_KIND = PropertyIDs.SI_KIND;

    /**
     * The three SI_PRECACHE_ format fields and SI_PRECACHE_OUTPUTS further down are separate IDs.
     * Any link between them is up to callers.
     */
    public static final Integer SI_PRECACHE_HTML = PropertyIDs.SI_PRECACHE_HTML;

    public static final Integer SI_PRECACHE_PDF = PropertyIDs.SI_PRECACHE_PDF;

    public static final Integer SI_PRECACHE_XLS = PropertyIDs.SI_PRECACHE_XLS;

    public static final Integer SI_REFRESH = PropertyIDs.SI_REFRESH;

    public static final Integer SI_PRECACHE_OUTPUTS = PropertyIDs.SI_PRECACHE_OUTPUTS;

    public static final Integer SI_OUTPUT_TYPE = PropertyIDs.SI_OUTPUT_TYPE;

    public static final Integer SI_LOCALES = PropertyIDs.SI_LOCALES;

    /**
     * This line declares two constants, SI_CONTENT_LOCALE and SI_DERIVEDUNIVERSE. Both are copied
     * in the order written, and either can be moved to its own line without any change in
     * behavior.
     */
    public static final Integer SI_CONTENT_LOCALE = PropertyIDs.SI_CONTENT_LOCALE;    public static final Integer SI_DERIVEDUNIVERSE = PropertyIDs.SI_DERIVEDUNIVERSE;

    public static final Integer SI_COREUNIVERSE = PropertyIDs.SI_COREUNIVERSE;

    /**
     * This line likewise declares both SI_DATACONNECTION and SI_AUTHOR, which are initialized left
     * to right like any other pair of declarations.
     */
    public static final Integer SI_DATACONNECTION = PropertyIDs.SI_DATACONNECTION;    public static final Integer SI_AUTHOR = PropertyIDs.SI_AUTHOR;

    public static final Integer SI_HASSAVEDDATA = PropertyIDs.SI_HASSAVEDDATA;

    public static final Integer SI_KERBEROS_ENABLED =
        PropertyIDs.SI_KERBEROS_ENABLED;

    public static final Integer SI_CACHE_SECCONTEXT =
        PropertyIDs.SI_CACHE_SECCONTEXT;

    public static final Integer SI_CLEANUP = PropertyIDs.SI_CLEANUP;

    public static final Integer SI_COMMUNICATION_PROTOCOL =
        PropertyIDs.SI_COMMUNICATION_PROTOCOL;

    /**
     * The SI_ENABLE_ fields here, SI_ENABLE_SSL above and SI_ENABLE_AUDIT below are each
     * independent IDs, not flags. Reading one never turns a feature on or off.
     */
    public static final Integer SI_ENABLE_SCHEDULE = 
            PropertyIDs.SI_ENABLE_SCHEDULE;

    public static final Integer SI_ENABLE_DASHBOARD_MANAGER = 
            PropertyIDs.SI_ENABLE_DASHBOARD_MANAGER;

    public static final Integer SI_ENABLE_BCAP =
            PropertyIDs.SI_ENABLE_BCAP;

    public static final Integer SI_MULTIPASS = PropertyIDs.SI_MULTIPASS;

    public static final Integer SI_MARKED_AS_READ =
        PropertyIDs.SI_MARKED_AS_READ;

    public static final Integer SI_SENDABLE = PropertyIDs.SI_SENDABLE;

    public static final Integer SI_BUSINESSVIEWS = PropertyIDs.SI_BUSINESSVIEWS;

    public static final Integer SI_USE_OLD_PROMPTSTYLE =
        PropertyIDs.SI_USE_OLD_PROMPTSTYLE;

    public static final Integer SI_LOCAL_FILEPATH =
		    PropertyIDs.SI_LOCAL_FILEPATH;

    public static final Integer SI_PROFILE_VALUES = 
		    PropertyIDs.SI_PROFILE_VALUES;

    public static final Integer SI_PROFILE_TARGETS =
	        PropertyIDs.SI_PROFILE_TARGETS;

    /**
     * SI_PRINCIPALS and SI_EXCLUDED_PRINCIPALS are separate IDs. How stored values under the two
     * interact is decided wherever those values are used, not here.
     */
    public static final Integer SI_PRINCIPALS = 
			PropertyIDs.SI_PRINCIPALS; 

    public static final Integer SI_EXCLUDED_PRINCIPALS = 
			PropertyIDs.SI_EXCLUDED_PRINCIPALS; 

    public static final Integer SI_OPERATOR = 
			PropertyIDs.SI_OPERATOR; 

    public static final Integer SI_PRINCIPAL_PROFILES =
 	 		PropertyIDs.SI_PRINCIPAL_PROFILES;

    public static final Integer SI_FORMATS =
	        PropertyIDs.SI_FORMATS;

    public static final Integer SI_DESTINATIONS =
    		PropertyIDs.SI_DESTINATIONS;

    public static final Integer SI_DISTRIBUTEDDESTINATIONS =
	        PropertyIDs.SI_DISTRIBUTEDDESTINATIONS;

    public static final Integer SI_PUBLICATION_DOCUMENTS =
		    PropertyIDs.SI_PUBLICATION_DOCUMENTS;

    public static final Integer SI_CLASS = 
    		PropertyIDs.SI_CLASS;

    public static final Integer SI_VARIABLE = 
    		PropertyIDs.SI_VARIABLE;

    /**
     * The SI_ML_ fields are plain copies. Their names are mirrored exactly from PropertyIDs, so
     * searching for the identifier finds both declarations.
     */
    public static final Integer SI_ML_UNIVERSE_CUID = 
    		PropertyIDs.SI_ML_UNIVERSE_CUID;

    public static final Integer SI_ML_VARIABLE_ID =
    		PropertyIDs.SI_ML_VARIABLE_ID;

    public static final Integer SI_PUBLICATION_PROFILES =
			PropertyIDs.SI_PUBLICATION_PROFILES;

    public static final Integer SI_PROFILE_PRINCIPALS = 
			PropertyIDs.SI_PROFILE_PRINCIPALS; 

    public static final Integer SI_DELIVER_PER_USER =
        PropertyIDs.SI_DELIVER_PER_USER;

    public static final Integer SI_PROFILE_PUBLICATIONS =
        PropertyIDs.SI_PROFILE_PUBLICATIONS;

    public static final Integer SI_TEST_MODE =
        PropertyIDs.SI_TEST_MODE;
    
    public static final Integer SI_PUBLICATION_EVENT_HANDLERS =
        PropertyIDs.SI_PUBLICATION_EVENT_HANDLERS;

    public static final Integer SI_PUBLICATION_EVENT_PLUGINCLASS =
        PropertyIDs.SI_PUBLICATION_EVENT_PLUGINCLASS;

    public static final Integer SI_PUBLICATION_EVENT_METHODNAME =
        PropertyIDs.SI_PUBLICATION_EVENT_METHODNAME;

    public static final Integer SI_PUBLICATION_EVENT_METHODPARAMS =
        PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS;

    /**
     * SI_GLOBAL_DELIVERY_RULE_ fields and SI_DELIVERY_RULE_EXPRESSION further down are different
     * fields with different sources, so code must pick the one whose name it means.
     */
    public static final Integer SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID =
        PropertyIDs.SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID;

    public static final Integer SI_GLOBAL_DELIVERY_RULE_EXPRESSION =
        PropertyIDs.SI_GLOBAL_DELIVERY_RULE_EXPRESSION;

    public static final Integer SI_PUBLICATION_DOCUMENTPROFILE_TARGETS =
        PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS;

    public static final Integer SI_VARIABLE_MAPPINGS =
        PropertyIDs.SI_VARIABLE_MAPPINGS;

    public static final Integer SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS =
    	    PropertyIDs.SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS;

    public static final Integer SI_BOE_PROFILE_VARIABLE_MAPPINGS =
    	    PropertyIDs.SI_BOE_PROFILE_VARIABLE_MAPPINGS;

    public static final Integer SI_PROVIDER_COLUMN =
        PropertyIDs.SI_PROVIDER_COLUMN;

    public static final Integer SI_PROVIDER_COLUMNS =
        PropertyIDs.SI_PROVIDER_COLUMNS;
    
    public static final Integer SI_INDEX =
        PropertyIDs.SI_INDEX;

    public static final Integer SI_DELIVER_IF_ALERT_IS_TRUE =
        PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE;

    public static final Integer SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES =
        PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES;

    /**
     * SI_SCOPE_BATCH_SIZE is an ID, not a size. Any numeric limit is whatever value callers store
     * under it, and nothing here bounds that value.
     */
    public static final Integer SI_SCOPE_BATCH_SIZE =
        PropertyIDs.SI_SCOPE_BATCH_SIZE;

    public static final Integer SI_PROFILE_CREXPRESSION =
        PropertyIDs.SI_PROFILE_CREXPRESSION;

    public static final Integer SI_PROFILE_FCEXPRESSION =
        PropertyIDs.SI_PROFILE_FCEXPRESSION;

    public static final Integer SI_PROFILE_WEBIEXPRESSION =
        PropertyIDs.SI_PROFILE_WEBIEXPRESSION;

    public static final Integer SI_PROFILE_WEBIINTERNALEXPRESSION =
        PropertyIDs.SI_PROFILE_WEBIINTERNALEXPRESSION;

    public static final Integer SI_ON_READ_RECIPIENTS =
        PropertyIDs.SI_ON_READ_RECIPIENTS;

    public static final Integer SI_ON_POST_PROCESS_PERSONALIZED_DOCS =
        PropertyIDs.SI_ON_POST_PROCESS_PERSONALIZED_DOCS;

    public static final Integer SI_ON_AFTER_DELIVER_SCOPE_BATCH =
        PropertyIDs.SI_ON_AFTER_DELIVER_SCOPE_BATCH;

    public static final Integer SI_IS_PUBLICATION_JOB =
        PropertyIDs.SI_IS_PUBLICATION_JOB;

    public static final Integer SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB =
        PropertyIDs.SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB;

    public static final Integer SI_SCOPE_ID =
        PropertyIDs.SI_SCOPE_ID;

    public static final Integer SI_MULTIPASSBURSTING =
        PropertyIDs.SI_MULTIPASSBURSTING;

    /**
     * SI_SOURCE_DOC_ID and SI_SOURCE_DOC_CUID are separate IDs. Nothing here keeps the values
     * stored under them consistent with each other.
     */
    public static final Integer SI_SOURCE_DOC_ID =
        PropertyIDs.SI_SOURCE_DOC_ID;
    
    public static final Integer SI_SOURCE_DOC_CUID =
            PropertyIDs.SI_SOURCE_DOC_CUID;

    public static final Integer SI_DELIVERY_SKIPPED =
        PropertyIDs.SI_DELIVERY_SKIPPED;

    public static final Integer SI_DELIVERY_RULE_RESULTS =
        PropertyIDs.SI_DELIVERY_RULE_RESULTS;

    public static final Integer SI_PUBLICATION_KEEP_SAVED_DATA =
        PropertyIDs.SI_PUBLICATION_KEEP_SAVED_DATA;

    public static final Integer SI_FORMAT_INFOS =
        PropertyIDs.SI_FORMAT_INFOS;
    
    public static final Integer SI_DESTINATION_FORMATS =
        PropertyIDs.SI_DESTINATION_FORMATS;

    public static final Integer SI_FORMAT_NAME =
        PropertyIDs.SI_FORMAT_NAME;
    
    public static final Integer SI_DESTINATION_PLUGIN_FORMATS =
        PropertyIDs.SI_DESTINATION_PLUGIN_FORMATS;

    public static final Integer SI_DESTINATION_STATIC_DOCUMENTS =
        PropertyIDs.SI_DESTINATION_STATIC_DOCUMENTS;

    public static final Integer SI_DEFAULT_DESTINATION_PLUGIN_FORMATS =
        PropertyIDs.SI_DEFAULT_DESTINATION_PLUGIN_FORMATS;

    public static final Integer SI_IS_PUBLICATION_LOG_FILE =
        PropertyIDs.SI_IS_PUBLICATION_LOG_FILE;
   
    /**
     * SI_PUBLICATION_RECIPIENT_LIMIT and SI_HAS_REACHED_PUBLICATION_RECIPIENT_LIMIT are two
     * unrelated fields as far as this class goes. Neither is computed from the other.
     */
    public static final Integer SI_PUBLICATION_RECIPIENT_LIMIT =
	PropertyIDs.SI_PUBLICATION_RECIPIENT_LIMIT;

    public static final Integer SI_HAS_REACHED_PUBLICATION_RECIPIENT_LIMIT =
	PropertyIDs.SI_HAS_REACHED_PUBLICATION_RECIPIENT_LIMIT;

    public static final Integer SI_CLEANUP_SCOPEBATCH =
        PropertyIDs.SI_CLEANUP_SCOPEBATCH;

    public static final Integer SI_LAST_LOG_UPLOAD_POSITION =
        PropertyIDs.SI_LAST_LOG_UPLOAD_POSITION;

    public static final Integer SI_PUBLICATION_LAST_STATE =
        PropertyIDs.SI_PUBLICATION_LAST_STATE;

    public static final Integer SI_PUBLICATION_LAST_STATE_DISTRIBUTION =
        PropertyIDs.SI_PUBLICATION_LAST_STATE_DISTRIBUTION;

    public static final Integer SI_PUBLICATION_LAST_STATE_SECURITY =
        PropertyIDs.SI_PUBLICATION_LAST_STATE_SECURITY;

    public static final Integer SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION =
        PropertyIDs.SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION;

    public static final Integer SI_PUBLICATION_STARTED_RECIPIENT_IDS =
        PropertyIDs.SI_PUBLICATION_STARTED_RECIPIENT_IDS;

    public static final Integer SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID =
        PropertyIDs.SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID;

    public static final Integer SI_PUBLICATION_LOG_FILE_ID =
        PropertyIDs.SI_PUBLICATION_LOG_FILE_ID;

    /**
     * The SI_SCOPEBATCH_SCOPE_ fields are copied one to one. Their nesting exists only in their
     * names, not in any structure this class builds.
     */
    public static final Integer SI_SCOPEBATCH_SCOPES =
	        PropertyIDs.SI_SCOPEBATCH_SCOPES;

    public static final Integer SI_SCOPEBATCH_SCOPE_PRINCIPALS =
	    PropertyIDs.SI_SCOPEBATCH_SCOPE_PRINCIPALS;

    public static final Integer SI_SCOPEBATCH_SCOPE_PROFILEVALUES =
                PropertyIDs.SI_SCOPEBATCH_SCOPE_PROFILEVALUES;

    public static final Integer SI_SCOPEBATCH_SCOPE_PROFILEVALUE_VALUE =
		        PropertyIDs.SI_SCOPEBATCH_SCOPE_PROFILEVALUE_VALUE;
                
    public static final Integer SI_IS_DYNAMICRECIPIENTS_SCOPES =
        PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES;
    
    public static final Integer SI_SCOPEBATCH_SCOPE_RECIPIENTINFOS =
                    PropertyIDs.SI_SCOPEBATCH_SCOPE_RECIPIENTINFOS;
    public static final Integer SI_SCOPEBATCH_SCOPE_RECIPIENTVALUESSET =
                    PropertyIDs.SI_SCOPEBATCH_SCOPE_RECIPIENTVALUESSET;
                
    public static final Integer SI_REGENERATE_ARTIFACTS =
        PropertyIDs.SI_REGENERATE_ARTIFACTS;

    /**
     * The SI_ARTIFACTS_ and SI_..._ARTIFACTS fields come in mirrored pairs, but each reads its own
     * PropertyIDs field. Swapping the two names in a caller compiles fine and silently selects the
     * other ID.
     */
    public static final Integer SI_ARTIFACTS_SCOPEBATCH =
        PropertyIDs.SI_ARTIFACTS_SCOPEBATCH;

    public static final Integer SI_SCOPEBATCH_ARTIFACTS =
        PropertyIDs.SI_SCOPEBATCH_ARTIFACTS;

    public static final Integer SI_ARTIFACTS_SCOPEBATCHDOC =
        PropertyIDs.SI_ARTIFACTS_SCOPEBATCHDOC;

    public static final Integer SI_SCOPEBATCHDOC_ARTIFACTS =
        PropertyIDs.SI_SCOPEBATCHDOC_ARTIFACTS;

    public static final Integer SI_ARTIFACTS_SOURCEDOC =
        PropertyIDs.SI_ARTIFACTS_SOURCEDOC;

    public static final Integer SI_SOURCEDOC_ARTIFACTS =
        PropertyIDs.SI_SOURCEDOC_ARTIFACTS;

    public static final Integer SI_PRINCIPALRERUN_PUBLICATIONS =
        PropertyIDs.SI_PRINCIPALRERUN_PUBLICATIONS;

    public static final Integer SI_FORMATINFO_DOCKIND =
        PropertyIDs.SI_FORMATINFO_DOCKIND;

    public static final Integer SI_FORMATINFO_DOCID =
        PropertyIDs.SI_FORMATINFO_DOCID;

    public static final Integer SI_SOURCE_DOC_KIND =
        PropertyIDs.SI_SOURCE_DOC_KIND;

    public static final Integer SI_SOURCE_DOC_OBJECTS =
        PropertyIDs.SI_SOURCE_DOC_OBJECTS;

    public static final Integer SI_SOURCEDOC_PROC_INFO =
        PropertyIDs.SI_SOURCEDOC_PROC_INFO;

    public static final Integer SI_DEST_FORMATS =
        PropertyIDs.SI_DEST_FORMATS;
    
    public static final Integer SI_IS_PLUGIN_ARTIFACT =
        PropertyIDs.SI_IS_PLUGIN_ARTIFACT;

    public static final Integer SI_DISTRIBUTION_MODE =
        PropertyIDs.SI_DISTRIBUTION_MODE;

    public static final Integer SI_DESTINATION_PROGIDS =
        PropertyIDs.SI_DESTINATION_PROGIDS;

    public static final Integer SI_PROCESSINFO_PER_DOC =
        PropertyIDs.SI_PROCESSINFO_PER_DOC;

    public static final Integer SI_PUBLICATION_DOCUMENTS_ORDER =
        PropertyIDs.SI_PUBLICATION_DOCUMENTS_ORDER;

    public static final Integer SI_DELIVER_EMPTY_DOCUMENT =
        PropertyIDs.SI_DELIVER_EMPTY_DOCUMENT;

    public static final Integer SI_DELIVERY_RULE_EXPRESSION =
        PropertyIDs.SI_DELIVERY_RULE_EXPRESSION;

    public static final Integer SI_DELIVERY_RULE_OPTIONS =
        PropertyIDs.SI_DELIVERY_RULE_OPTIONS;

    /**
     * SI_DYNAMIC_RECIPIENTS and SI_EXCLUDED_DYNAMIC_RECIPIENTS are independent IDs, in the same
     * way as the principal and excluded-principal pair above.
     */
    public static final Integer SI_DYNAMIC_RECIPIENTS =
        PropertyIDs.SI_DYNAMIC_RECIPIENTS;
    
    public static final Integer SI_EXCLUDED_DYNAMIC_RECIPIENTS =
        PropertyIDs.SI_EXCLUDED_DYNAMIC_RECIPIENTS;

    public static final Integer SI_DYNAMIC_RECIPIENTS_PROFILE_VALUES =
        PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUES;

    public static final Integer SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS =
        PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS;

    public static final Integer SI_PRINCIPALS_RERUN =
        PropertyIDs.SI_PRINCIPALS_RERUN;
    
    public static final Integer SI_DYNAMIC_RECIPIENTS_RERUN =
        PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN;

    public static final Integer SI_DYNAMIC_RECIPIENTS_RERUN_ALL =
        PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN_ALL;

    public static final Integer SI_PERDOC_DYNAMIC_RECIPIENTS_PROFILE_MAPPINGS =
        PropertyIDs.SI_PERDOC_DYNAMIC_RECIPIENTS_PROFILE_MAPPINGS;
    
    public static final Integer SI_ARTIFACT_PARENT_ID =
        PropertyIDs.SI_ARTIFACT_PARENT_ID;

    public static final Integer SI_WARNING_MESSAGE =
        PropertyIDs.SI_WARNING_MESSAGE;

    /**
     * From here on, several fields are written on a single line each. The layout makes no
     * difference: each is still a separate static final Integer, copied from PropertyIDs in
     * textual order.
     */
    public static final Integer SI_FORMAT_XLS_SHOW_GROUP_OUTLINES =  PropertyIDs.SI_FORMAT_XLS_SHOW_GROUP_OUTLINES;
    public static final Integer SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE =  PropertyIDs.SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE;
    public static final Integer SI_FORMAT_FIELD_DELIMITER =  PropertyIDs.SI_FORMAT_FIELD_DELIMITER;
    public static final Integer SI_FORMAT_EXPORT_MODE =  PropertyIDs.SI_FORMAT_EXPORT_MODE;
    public static final Integer SI_FORMAT_REPORT_SECTIONS_OPTION =  PropertyIDs.SI_FORMAT_REPORT_SECTIONS_OPTION;
    public static final Integer SI_FORMAT_GROUP_SECTIONS_OPTION = PropertyIDs.SI_FORMAT_GROUP_SECTIONS_OPTION;
    public static final Integer SI_ENABLE_MYINFOVIEW_DASHBOARD = PropertyIDs.SI_ENABLE_MYINFOVIEW_DASHBOARD;
    
    /**
     * SI_CONNECTION_PARAMETERS and SI_CONNECTION near the top are different fields and may hold
     * different IDs.
     */
    public static final Integer SI_CONNECTION_PARAMETERS = PropertyIDs.SI_CONNECTION_PARAMETERS;
    public static final Integer SI_CAPTION = PropertyIDs.SI_CAPTION;
    public static final Integer SI_UNIQUE_NAME = PropertyIDs.SI_UNIQUE_NAME;
    public static final Integer SI_NETWORK_LAYER = PropertyIDs.SI_NETWORK_LAYER;
    

    public static final Integer SI_EXPECTED_RUN_STATE =
        PropertyIDs.SI_EXPECTED_RUN_STATE; 
  
    public static final Integer SI_FILEPATH =
            PropertyIDs.SI_FILEPATH;       
                
    public static final Integer SI_EXECFLAGS =
            PropertyIDs.SI_EXECFLAGS;

    
    public static final Integer SI_MODELCUID_SET =
            PropertyIDs.SI_MODELCUID_SET;   
    
    /**
     * SI_CUID2DELTA_MAP and SI_MODELCUID_SET hold single Integer IDs, not maps or sets. Whatever
     * collection is stored under them belongs to callers.
     */
    public static final Integer SI_CUID2DELTA_MAP =
            PropertyIDs.SI_CUID2DELTA_MAP; 
    public static final Integer SI_RIGHT =
            PropertyIDs.SI_RIGHT; 
    public static final Integer SI_PID =
            PropertyIDs.SI_PID; 
    public static final Integer SI_ML_DESCRIPTION =
            PropertyIDs.SI_ML_DESCRIPTION; 
    public static final Integer SI_ML_DISPLAY_NAME =
            PropertyIDs.SI_ML_DISPLAY_NAME; 
    public static final Integer SI_BIND_SPEC =
            PropertyIDs.SI_BIND_SPEC; 
    
    public static final Integer SI_WEBI_APPLICATION_PROPERTIES =
        PropertyIDs.SI_WEBI_APPLICATION_PROPERTIES; 
    
    public static final Integer SI_WEBI_PROPERTY_ID =
        PropertyIDs.SI_WEBI_PROPERTY_ID; 

    public static final Integer SI_WEBI_PROPERTY_VALUE =
        PropertyIDs.SI_WEBI_PROPERTY_VALUE; 
    
    public static final Integer SI_XSLT_INFO =
        PropertyIDs.SI_XSLT_INFO;         
    public static final Integer SI_FILEEXTENSION =
        PropertyIDs.SI_FILEEXTENSION;         
    public static final Integer SI_XMLEXPORTFORMATTYPE =
        PropertyIDs.SI_XMLEXPORTFORMATTYPE;
    
    public static final Integer SI_CONTENT =
        PropertyIDs.SI_CONTENT;

    /**
     * The SI_FORMAT_XML_ fields follow the same one-to-one pattern. Callers that need several of
     * them must read each field, since nothing here bundles them.
     */
    public static final Integer SI_FORMAT_XML_ISGENERICXML =
        PropertyIDs.SI_FORMAT_XML_ISGENERICXML;

    public static final Integer SI_FORMAT_XML_ISGENERICXML_DATAORIENTED =
        PropertyIDs.SI_FORMAT_XML_ISGENERICXML_DATAORIENTED;

    public static final Integer SI_FORMAT_XML_SELECTED_XSLTNAME =
            PropertyIDs.SI_FORMAT_XML_SELECTED_XSLTNAME;    

    // Hit properties
    public static final Integer SI_HIT_DOCS = PropertyIDs.SI_HIT_DOCS;

    /**
     * The SI_HIT_ fields from here down are plain copies, like the rest, and take part in the same
     * single pass of static initialization.
     */
    public static final Integer SI_HIT_CATEGORIES =
        PropertyIDs.SI_HIT_CATEGORIES;

    public static final Integer SI_HIT_SUGGESTIONS =
        PropertyIDs.SI_HIT_SUGGESTIONS;

    public static final Integer SI_HIT_QUERIES = PropertyIDs.SI_HIT_QUERIES;

    public static final Integer SI_HIT_INSTANCES =
        PropertyIDs.SI_HIT_INSTANCES;

    public static final Integer SI_HIT_TITLE_DECORATED =
        PropertyIDs.SI_HIT_TITLE_DECORATED;

    public static final Integer SI_HIT_DESCRIPTION_DECORATED =
        PropertyIDs.SI_HIT_DESCRIPTION_DECORATED;

    public static final Integer SI_HIT_KEYWORD_DECORATED =
        PropertyIDs.SI_HIT_KEYWORD_DECORATED;

    public static final Integer SI_HIT_TYPE = PropertyIDs.SI_HIT_TYPE;

    public static final Integer SI_HIT_PAGE = PropertyIDs.SI_HIT_PAGE;

    public static final Integer SI_HIT_RNAME = PropertyIDs.SI_HIT_RNAME;

    public static final Integer SI_HIT_RID = PropertyIDs.SI_HIT_RID;

    public static final Integer SI_HIT_SCORE = PropertyIDs.SI_HIT_SCORE;

    public static final Integer SI_HIT_LINKS = PropertyIDs.SI_HIT_LINKS;

    public static final Integer SI_HIT_NOTES = PropertyIDs.SI_HIT_NOTES;

    public static final Integer SI_HIT_TEXT = PropertyIDs.SI_HIT_TEXT;

    public static final Integer SI_HIT_PROMPTS = PropertyIDs.SI_HIT_PROMPTS;

    public static final Integer SI_HIT_TERM = PropertyIDs.SI_HIT_TERM;

    public static final Integer SI_HIT_DOCCOUNT = PropertyIDs.SI_HIT_DOCCOUNT;

    public static final Integer SI_HIT_GROUPID = PropertyIDs.SI_HIT_GROUPID;

    public static final Integer SI_HIT_VALUES = PropertyIDs.SI_HIT_VALUES;

    public static final Integer SI_HIT_OBJECTS = PropertyIDs.SI_HIT_OBJECTS;

    public static final Integer SI_HIT_FILTERS = PropertyIDs.SI_HIT_FILTERS;

    public static final Integer SI_HIT_OBJECT = PropertyIDs.SI_HIT_OBJECT;

    public static final Integer SI_HIT_QUERY = PropertyIDs.SI_HIT_QUERY;

    public static final Integer SI_HIT_HITCOUNT = PropertyIDs.SI_HIT_HITCOUNT;

    public static final Integer SI_HIT_GROUP_PATH =
        PropertyIDs.SI_HIT_GROUP_PATH;

    public static final Integer SI_HIT_GROUP_NAME =
        PropertyIDs.SI_HIT_GROUP_NAME;

    public static final Integer SI_HIT_PARTIAL_INSTANCES =
        PropertyIDs.SI_HIT_PARTIAL_INSTANCES;

    /**
     * SI_ENABLED_AUDIT_EVENTS and SI_SUPPORTED_AUDIT_EVENTS are separate IDs. This class neither
     * compares them nor derives one from the other.
     */
    public static final Integer SI_ENABLED_AUDIT_EVENTS = 
    		PropertyIDs.SI_ENABLED_AUDIT_EVENTS; 
    
    public static final Integer SI_SUPPORTED_AUDIT_EVENTS = 
    		PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS; 

    public static final Integer SI_EVENT_ID =
	PropertyIDs.SI_EVENT_ID;
    public static final Integer SI_ENABLE_AUDIT =
	PropertyIDs.SI_ENABLE_AUDIT;

    public static final Integer SI_REPLICATION_CONFLICT_DETECTED = 
            PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED;

    public static final Integer SI_SECPLUGIN_COMMIT_ACTION = 
            PropertyIDs.SI_SECPLUGIN_COMMIT_ACTION;
    
    public static final Integer SI_NEXT_GRAPH_UPDATE_TIME = 
            PropertyIDs.SI_NEXT_GRAPH_UPDATE_TIME;

    /**
     * SI_AUTOSAVE_ORIGINAL_DOCID is read from PropertyIDs the same way. Like every other field, it
     * is initialized only when this class is first used.
     */
    public static final Integer SI_AUTOSAVE_ORIGINAL_DOCID =
        PropertyIDs.SI_AUTOSAVE_ORIGINAL_DOCID;
    
    public static final Integer SI_OUTPUT_FILES_PER_DOC =
        PropertyIDs.SI_OUTPUT_FILES_PER_DOC;
    
    public static final Integer SI_MAIL_BCC = 
          PropertyIDs.SI_MAIL_BCC;

    /**
     * The modifier order public final static means the same in Java as public static final. This
     * last field is initialized last, after every field above has been read from PropertyIDs.
     */
    public final static Integer SI_TENANT_LIMIT = PropertyIDs.SI_TENANT_LIMIT;
    
}
