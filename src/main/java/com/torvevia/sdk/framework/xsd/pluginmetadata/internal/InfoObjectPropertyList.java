/*
 * Collects the string names of InfoObject properties and a few integer property ids as constants,
 * and answers whether a given property name belongs to a fixed set treated as common. Most names
 * are looked up from the library's CePropertyID ids through idToName, and the rest are written as
 * literal strings. The set behind isTypeCommon is built on its first call and then only read. It
 * holds only some of the constants: the file, path, folder, prompt, logon, alert and run-template
 * names are left out.
 */
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.sdk.occa.infostore.CePropertyID;

import java.util.ArrayList;

public class InfoObjectPropertyList
{

    /**
     * Each idToName call runs once, when the class is initialized, so these fields are not
     * compile-time constants and are initialized in declaration order, before any later static
     * initializer that reads them.
     */
    public static final String description = CePropertyID.idToName(CePropertyID.SI_DESCRIPTION);
    public static final String id = CePropertyID.idToName(CePropertyID.SI_ID);
    public static final String name = CePropertyID.idToName(CePropertyID.SI_NAME);

    /**
     * Literal names such as this one are compared by exact string equality in isTypeCommon, so
     * their spelling, letter case included, must match what callers pass.
     */
    public static final String table = "SI_TABLE";
    public static final String hiddenObject = CePropertyID.idToName(CePropertyID.SI_HIDDEN_OBJECT);
    public static final String flags = CePropertyID.idToName(CePropertyID.SI_FLAGS);
    public static final String obtype = "SI_OBTYPE";
    public static final String systemObject = CePropertyID.idToName(CePropertyID.SI_SYSTEM_OBJECT);
    public static final String objectIsContainer = "SI_OBJECT_IS_CONTAINER";
    public static final String ruid = CePropertyID.idToName(CePropertyID.SI_RUID);
    public static final String children = CePropertyID.idToName(CePropertyID.SI_CHILDREN);
    public static final String owner = CePropertyID.idToName(CePropertyID.SI_OWNER);

    public static final String runnableObject = CePropertyID.idToName(CePropertyID.SI_RUNNABLE_OBJECT);
    public static final String parentFolder = CePropertyID.idToName(CePropertyID.SI_PARENT_FOLDER);
    public static final String component = CePropertyID.idToName(CePropertyID.SI_COMPONENT);

    public static final String applicationObject = "SI_APPLICATION_OBJECT";

    public static final String instanceObject = CePropertyID.idToName(CePropertyID.SI_INSTANCE_OBJECT);
    public static final String guid = CePropertyID.idToName(CePropertyID.SI_GUID);
    public static final String instance = CePropertyID.idToName(CePropertyID.SI_INSTANCE);
    public static final String cuid = CePropertyID.idToName(CePropertyID.SI_CUID);
    public static final String parentID = CePropertyID.idToName(CePropertyID.SI_PARENTID);
    public static final String pluginObject = CePropertyID.idToName(CePropertyID.SI_PLUGIN_OBJECT);
    public static final String ownerID = CePropertyID.idToName(CePropertyID.SI_OWNERID);
    public static final String updateTS = CePropertyID.idToName(CePropertyID.SI_UPDATE_TS);
    public static final String creationTime = CePropertyID.idToName(CePropertyID.SI_CREATION_TIME);

    public static final String kind = "SI_KIND";
    public static final String progID = CePropertyID.idToName(CePropertyID.SI_PROGID);
    public static final String parentCUID = CePropertyID.idToName(CePropertyID.SI_PARENT_CUID);
    public static final String parentFolderCUID = "SI_PARENT_FOLDER_CUID";
    public static final String isSchedulable = "SI_IS_SCHEDULABLE";
    public static final String keyword = CePropertyID.idToName(CePropertyID.SI_KEYWORD);

    /**
     * The names from here through the alert and run-template groups describe nested file, path,
     * folder, prompt, logon and alert structures and their counts; none of them is added to the
     * common list, so isTypeCommon returns false for them.
     */
    public static final String files = CePropertyID.idToName(CePropertyID.SI_FILES);
    public static final String numFiles = "SI_NUM_FILES";
    public static final String file = "SI_FILE";
    public static final String processingInfo = "SI_PROCESSINFO";
    public static final String schedulingInfo = "SI_SCHEDULEINFO";

    public static final String path = CePropertyID.idToName(CePropertyID.SI_PATH);
    public static final String numFolders = CePropertyID.idToName(CePropertyID.SI_NUM_FOLDERS);
    public static final String folderObjType = "SI_FOLDER_OBTYPE";
    public static final String folderName = "SI_FOLDER_NAME";
    public static final String folderID = "SI_FOLDER_ID";

    public static final String prompts = CePropertyID.idToName(CePropertyID.SI_PROMPTS);
    public static final String prompt = "SI_PROMPT";
    public static final String defaultValues = "SI_DEFAULT_VALUES";
    public static final String currentValues = "SI_CURRENT_VALUES";

    public static final String logonInfo = CePropertyID.idToName(CePropertyID.SI_LOGON_INFO);
    public static final String logon = "SI_LOGON";
    public static final String total = "SI_TOTAL";
    public static final String numPrompts = "SI_NUM_PROMPTS";
    public static final String numLogons = "SI_NUM_LOGONS";
    public static final String numValues = "SI_NUM_VALUES";
    public static final String value = "SI_VALUE";

    public static final String alerts = CePropertyID.idToName(CePropertyID.SI_ALERTS);
    /**
     * The single alert name is taken from the SI_ALERT0 id.
     */
    public static final String alert = CePropertyID.idToName(CePropertyID.SI_ALERT0);
    public static final String numAlerts = CePropertyID.idToName(CePropertyID.SI_NUM_ALERTS);

    public static final String numRunTemplate = "SI_NUM_TEMPLATE_DAYS";
    public static final String runTemplates = CePropertyID.idToName(CePropertyID.SI_RUN_ON_TEMPLATE);
    public static final String runTemplate = "SI_TEMPLATE_DAY";

    public static final String sendable = CePropertyID.idToName(CePropertyID.SI_SENDABLE);
    public static final String uiStatus = "SI_UISTATUS";

    // some properties from the schedinfo node
    public static final String recurring = CePropertyID.idToName(CePropertyID.SI_RECURRING);
    /**
     * These schedule-info names are all added to the common list below, although schedulingInfo
     * itself is not.
     */
    public static final String newJobId = CePropertyID.idToName(CePropertyID.SI_NEW_JOB_ID);
    public static final String startTime = CePropertyID.idToName(CePropertyID.SI_STARTTIME);
    public static final String endTime = CePropertyID.idToName(CePropertyID.SI_ENDTIME);
    public static final String lastSuccesful = CePropertyID.idToName(CePropertyID.SI_LAST_SUCCESSFUL_INSTANCE_ID);
    public static final String lastRunTime = CePropertyID.idToName(CePropertyID.SI_LAST_RUN_TIME);
    public static final String scheduleStatus = CePropertyID.idToName(CePropertyID.SI_SCHEDULE_STATUS);
    public static final String nextRunTime = CePropertyID.idToName(CePropertyID.SI_NEXTRUNTIME);

    // property ids for the count properties
    public static final int iTotal = CePropertyID.define("SI_TOTAL");
    /**
     * define is called with literals that repeat the string constants above, such as
     * SI_NUM_TEMPLATE_DAYS for numRunTemplate, so changing one spelling without the other makes
     * the name and the id disagree.
     */
    public static final int iNumRunTemplates = CePropertyID.define("SI_NUM_TEMPLATE_DAYS");
    public static final int iNumLogons = CePropertyID.define("SI_NUM_LOGONS");
    /**
     * This one passes the numAlerts field instead of a literal; it gets a real value only because
     * numAlerts is declared, and so initialized, earlier in the class, and moving that field below
     * this line would hand define a null.
     */
    public static final int iNumAlerts = CePropertyID.define(InfoObjectPropertyList.numAlerts);
    public static final int iNumValues = CePropertyID.define("SI_NUM_VALUES");
    public static final int iNumPrompts = CePropertyID.define("SI_NUM_PROMPTS");
    /**
     * Unlike the other count ids, this one is read straight from the library constant instead of
     * being defined from a name.
     */
    public static final int iNumFolders = CePropertyID.SI_NUM_FOLDERS;

    /**
     * Filled once by isTypeCommon and never changed afterwards; every access goes through that
     * synchronized method, so the one-time fill cannot run twice or be read half-filled by another
     * thread.
     */
    private static ArrayList commonProperties = null;

    /**
     * Returns true when typeName equals one of the listed property names, using String equality
     * through ArrayList.contains, which scans the list from the start.
     */
    public static synchronized boolean isTypeCommon(String typeName)
    {
        // Only the first call fills the list; later calls go straight to the lookup.
        if (commonProperties == null)
        {
            commonProperties = new ArrayList();
            commonProperties.add(id);
            commonProperties.add(parentID);
            commonProperties.add(cuid);
            commonProperties.add(children);
            commonProperties.add(flags);
            commonProperties.add(obtype);
            commonProperties.add(owner);
            commonProperties.add(ownerID);
            commonProperties.add(parentFolder);
            commonProperties.add(instance);
            commonProperties.add(updateTS);
            commonProperties.add(objectIsContainer);
            commonProperties.add(creationTime);
            commonProperties.add(hiddenObject);
            commonProperties.add(description);
            commonProperties.add(progID);
            commonProperties.add(name);
            commonProperties.add(systemObject);
            commonProperties.add(runnableObject);
            commonProperties.add(pluginObject);
            commonProperties.add(instanceObject);
            commonProperties.add(guid);
            commonProperties.add(ruid);
            commonProperties.add(applicationObject);
            commonProperties.add(table);
            commonProperties.add(parentCUID);
            commonProperties.add(component);
            commonProperties.add(parentFolderCUID);
            commonProperties.add(isSchedulable);
            commonProperties.add(kind);
            commonProperties.add(keyword);
            commonProperties.add(sendable);
            commonProperties.add(uiStatus);

            // some properties from the schedinfo node
            commonProperties.add(recurring);
            // The schedule-info names are added after the general properties; the order within the
            // list has no effect on the result.
            commonProperties.add(newJobId);
            commonProperties.add(startTime);
            commonProperties.add(endTime);
            commonProperties.add(lastSuccesful);
            commonProperties.add(lastRunTime);
            commonProperties.add(scheduleStatus);
            commonProperties.add(nextRunTime);

        }
        // For example, isTypeCommon("SI_KIND") is true because kind is added above, while
        // isTypeCommon("SI_NUM_FILES") is false because numFiles never is.
        return commonProperties.contains(typeName);
    }

}
