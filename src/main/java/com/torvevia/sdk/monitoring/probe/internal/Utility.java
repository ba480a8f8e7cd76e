/*
 * Static helpers for probe code: gathering jar URLs from a directory for a probe class loader and
 * closing that loader, running info store queries for a server, a CUID, a document or the probes
 * folder ID, and building new probe info objects. Both createProbe overloads follow one order: add
 * a new object for the probe plugin to a fresh collection, cast it to IProbeInfoObject, set its
 * title, description, timeout, type and class name, attach input parameters or an input bag, place
 * it under the folder from getProbeFolderID, and save. The private PropertyBag builders give the
 * ScriptProbeBean overload its parameter bags. Those bags refer to each other by parameter name
 * through SI_COND_PARAM, SI_DEPENDENT_ON and SI_DEPENDENT_ON_CB. SDK failures in createProbe are
 * logged and rethrown, while validateDocument swallows them and returns null.
 */
package com.torvevia.sdk.monitoring.probe.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.torvevia.sdk.monitoring.probe.ProbeLogger;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Utility {
    /**
     * Shared by every method here: debug output when a loader fails to close, error output when
     * createProbe fails.
     */
    private static final ILogger PROBELOG = ProbeLogger.getLogger();
    /**
     * Class name set on every probe built from a ScriptProbeBean; the ProbeBean overload takes its
     * class name from the bean instead.
     */
    private static final String COMMAND_PROBE = "com.torvevia.monitoring.probe.CommandInvokerProbe";
    /**
     * This method retreives the URLs of all the jar files in the provided location
     * 
     * @param directory
     * @return
     * @throws MalformedURLException
     */
    public static URL[] constructJarURL(String directory) throws MalformedURLException{
       List<URL> urls = new ArrayList<URL>();

       File folder = new File(directory);
       // listFiles returns null when the path is not a readable directory, so the check below
       // turns that case into an empty array rather than an exception.
       File[] listOfFiles = folder.listFiles();
       if(listOfFiles!=null){
       for(int i=0; i<listOfFiles.length; i++) {
           // Subdirectories are skipped, so jars in nested folders are not collected.
           if(listOfFiles[i].isFile())
           {
               // checking wheter the given file contains .jar extension  or not
               String fileName = listOfFiles[i].getName();
               // For "lib.jar", lastIndexOf gives 3 and ext is "jar"; for a name with no dot,
               // lastindex is -1 and ext is the whole name.
               int lastindex = fileName.lastIndexOf(".");
               String ext = fileName.substring(lastindex + 1);
               // The comparison is case-sensitive, so "LIB.JAR" is not collected.
               if("jar".equals(ext)){
                   URL url = listOfFiles[i].toURI().toURL();
                   urls.add(url);
               } 
           } 
       }
       }
       // The array follows the order returned by listFiles, which the platform does not define.
       return urls.toArray(new URL[0]);
    }

    /**
     * Closes the class loader of a probe run, releasing its jar files.
     */
    public static void closeQuietly(URLClassLoader loader)
    {
        try
        {
            // Closing the loader releases the jar files it opened.
            loader.close();
        }
        catch (IOException e)
        {
            // The failure is only logged at debug level and not rethrown, so the caller's cleanup
            // carries on.
            PROBELOG.debug("Unable to close probe class loader: " + e.getMessage());
        }
    }
    
    
    /**
     * API to get IServer object of the Central Management Server
     * 
     * @param serverName
     * @param infostore
     * @return IServer
     * @throws SDKException
     */
    public static IServer getServer(String serverName, IInfoStore infostore) throws SDKException {
        // Any server whose name contains the given text matches; the first result is taken and
        // cast, and serverName is not used in the query.
        IInfoObjects infoObjects = infostore.query("SELECT SI_ENTERPRISENODE " +
        "FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Server' AND SI_NAME LIKE '%CentralManagementServer%'");
        IInfoObject infoObject = (IInfoObject)infoObjects.get(0);
        return (IServer)infoObject;
    }
    
    /**
     * API to get CUID from ID of an object
     * 
     * @param infoObjectID :the ID of object
     * @param infostore: IInfoStore 
     * @return String: the CUID of the object
     * @throws SDKException
     */
    public static String getCUID(int infoObjectID, IInfoStore infostore) throws SDKException {
        // The int ID is concatenated directly, so it needs no quoting; the first result's CUID is
        // returned.
        IInfoObjects infoObjects = infostore.query("SELECT SI_CUID " +
        "FROM CI_SYSTEMOBJECTS,CI_INFOOBJECTS,CI_APPOBJECTS WHERE SI_ID=" + infoObjectID);
        IInfoObject infoObject = (IInfoObject)infoObjects.get(0);
        return infoObject.getCUID();
    }
    
    /**
     * This function checks whether a document exists in IInfostore
     * @param reportCuid: CUId of report
     * @param kind e.g. 'CRXF'
     * @param infostore
     * @return IInfoObject or NULL
     */
    public static IInfoObject validateDocument(String reportCuid,String kind,IInfoStore infostore) {
		IInfoObjects results=null;
		// A null store gives the same null result as a document that is not found.
		if (infostore == null) {
			return null;
        }
		try {
			// Both values pass through quoteLiteral, so a quote inside kind or reportCuid stays
			// inside its string literal; kind is a value such as "CRXF".
			results = infostore.query("SELECT SI_ID,SI_CUID FROM CI_INFOOBJECTS WHERE SI_KIND = "
					+ "'"+ quoteLiteral(kind) + "' AND SI_CUID='" + quoteLiteral(reportCuid) + "'");
			// A null or empty result falls through to return null; if several objects match, the
			// first is returned.
			if(results!=null && results.size()>0){
				return (IInfoObject) results.get(0);
			}
		} catch (SDKException e) {
			// a failed query is treated as a missing document
		}
		return null;

	}

    /**
     * Doubles single quotes so the value stays inside a quoted query string literal.
     */
    private static String quoteLiteral(String value) {
        // For example "it's" becomes "it''s"; null is returned as null, which string concatenation
        // then writes as the text "null".
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * This API will create Probe in FRS
     * @param infostore :InfoStore
     * @param probeBean
     */
    public static IProbeInfoObject createProbe(IInfoStore infostore, ScriptProbeBean probeBean) throws SDKException {
        try {
               // paramMap keeps insertion order, so the input parameters are stored in the order
               // they are put below.
               IInfoObjects infoObjects = infostore.newInfoObjectCollection();
               LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
               PropertyBag dependentPropProbeInTypeCL = null;
               PropertyBag dependentPropProbeInTypeScript = null;
               File tempFile = null;
               // Both branches assign the same option lists; the branches differ only in file
               // handling and in which input type is saved as selected.
               String predefOptions = null, condParams = null;
               IPluginInfo plugInfo =  infostore.getPluginMgr().getPluginInfo("CrystalEnterprise.MON.Probe");
               IInfoObject newProbe = infoObjects.add(plugInfo);    
               IProbeInfoObject probe = (IProbeInfoObject) newProbe;
               probe.setTitle(probeBean.getProbeName());
               probe.setDescription(probeBean.getProbeDescription());
               probe.setTimeout(probeBean.getTimeout());
               probe.setType(probeBean.getType());
               probe.setProbeClassName(COMMAND_PROBE);
               IFiles files =  probe.getFiles();
               String cmd = probeBean.getCommand();
               // A null command or file name is replaced by "" so that SI_SAVED_VALUE holds a
               // string.
               if(cmd == null)
                   cmd = "";
               String fn = probeBean.getFilename();
               if(fn == null)
                   fn = "";
               // Both input-type bags are built and stored whichever branch runs, so the saved
               // probe keeps the unselected choice too.
               dependentPropProbeInTypeCL = createDependentPropBag(cmd, null, true);
               dependentPropProbeInTypeScript = createDependentPropBag(fn, null, true);
               // Script branch: the bean's script file is uploaded and committed before the probe
               // itself is saved, and "ScriptUpload" is saved as the selected input type.
               if(!probeBean.isCommandLine()){
                   predefOptions = "ScriptUpload%CommandLine";
                   condParams = "ScriptUpload:CommandLine";
                   paramMap.put("CommandLine", dependentPropProbeInTypeCL);
                   dependentPropProbeInTypeScript.setProperty(PropertyIDs.define("SI_TYPE"), "fileUpload");
                   dependentPropProbeInTypeScript.setProperty(PropertyIDs.define("SI_DEPENDENT_ON"), "ProbeInputType");
                   paramMap.put("ScriptUpload", dependentPropProbeInTypeScript);
                   tempFile = probeBean.getScriptFile();
                   IFile addedFile = files.addFile(tempFile);
                   files.commit();
                   addedFile.commit();
                   PropertyBag probeInputType = createOptionsDataStructurePropBag(condParams, predefOptions, null, null, predefOptions, "ScriptUpload", null);
                   paramMap.put("ProbeInputType", probeInputType);
                  }else{
                   predefOptions = "ScriptUpload%CommandLine";
                   condParams = "ScriptUpload:CommandLine";
                   paramMap.put("CommandLine", dependentPropProbeInTypeCL);
                   dependentPropProbeInTypeScript.setProperty(PropertyIDs.define("SI_TYPE"), "fileUpload");
                   dependentPropProbeInTypeScript.setProperty(PropertyIDs.define("SI_DEPENDENT_ON"), "ProbeInputType");
                   paramMap.put("ScriptUpload", dependentPropProbeInTypeScript);
                   // Command-line branch: no file is uploaded, and an empty SI_FILES container is
                   // added in its place.
                   PropertyBag sifiles = new PropertyBag();
                   probe.properties().add(PropertyIDs.SI_FILES, sifiles, Property.CONTAINER);
                   PropertyBag probeInputType = createOptionsDataStructurePropBag(condParams, predefOptions, null, null, predefOptions, "CommandLine",null);
                   paramMap.put("ProbeInputType", probeInputType);
               }
               PropertyBag enableVMValue = new PropertyBag();
               // The checkbox's SI_COND_PARAM names the four parameters built after it, and each
               // of those names EnableVirtualMetrics in SI_DEPENDENT_ON_CB.
               String enableVmCondParams = "Delimiter%ProbeOutputType%AnchorColumn%MetricColumns";
               enableVMValue = createBooleanOptionPropBag(enableVmCondParams, probeBean.isEnableVM(), null);
               paramMap.put("EnableVirtualMetrics", enableVMValue );    
               String delimiter = probeBean.getDelimiter();
               if(delimiter == null)
                   delimiter = "";
               // The two-argument builder is used here, so the Delimiter bag gets no
               // SI_IS_CONDITIONAL flag, unlike the other dependent bags.
               PropertyBag delimiterPropBag = createDependentPropBag(delimiter, "EnableVirtualMetrics");
               paramMap.put("Delimiter", delimiterPropBag);
               String condParamsForfirstRow = "AnchorColumn%MetricColumns";
               predefOptions = "TabularOutput%KeyValueOutput";
               String savedValFirstRow = "KeyValueOutput";
               // With isFirstRowColNames true the saved value is "TabularOutput", otherwise
               // "KeyValueOutput"; SI_COND_VALUE is "TabularOutput" and SI_COND_PARAM names
               // AnchorColumn and MetricColumns.
               if(probeBean.isFirstRowColNames())
                   savedValFirstRow = "TabularOutput";
               PropertyBag firstRowHasColNamesBag = createOptionsDataStructurePropBag(condParamsForfirstRow, "TabularOutput", null, null, predefOptions, savedValFirstRow, "EnableVirtualMetrics");
               paramMap.put("ProbeOutputType", firstRowHasColNamesBag);
               Integer anchorCol = probeBean.getAnchorCol();
               // A missing anchor column is stored as -1.
               if(anchorCol == null)
                   anchorCol = -1;
               PropertyBag anchorColBag = createDependentPropBag(anchorCol, "EnableVirtualMetrics", true); 
               paramMap.put("AnchorColumn", anchorColBag);
               String metricCols = probeBean.getMetricCols();
               if(anchorCol == null)
                   metricCols = "";
               // A null metric-columns value is stored as "" by the three-argument builder.
               PropertyBag metricColBag = createDependentPropBag(metricCols, "EnableVirtualMetrics",true);
               paramMap.put("MetricColumns", metricColBag);
               // Eight entries are passed: CommandLine, ScriptUpload, ProbeInputType,
               // EnableVirtualMetrics, Delimiter, ProbeOutputType, AnchorColumn, MetricColumns.
               probe.setInputParameters(paramMap);
               // A failed folder lookup throws here, so the probe is not saved.
               int ProbeFLDRID = getProbeFolderID(infostore);
               probe.setParentID(ProbeFLDRID);
               probe.save();
               return probe; 
        } catch (SDKException  e) {
            // The SDKException is logged with the method tag and rethrown unchanged; unchecked
            // exceptions, such as the one from getProbeFolderID, pass through without being
            // logged.
            PROBELOG.error("[com.torvevia.sdk.monitoring.probe.internal.Utility:createProbe]",e);
            throw e;     
        }    
    }

    
    
    /**
     * This API will create Probe in FRS
     * @param infostore :InfoStore
     * @param probeBean
     */
    public static IProbeInfoObject createProbe(IInfoStore infostore, ProbeBean probeBean) throws SDKException {
        try {
               IInfoObjects infoObjects = infostore.newInfoObjectCollection();
               IPluginInfo plugInfo =  infostore.getPluginMgr().getPluginInfo("CrystalEnterprise.MON.Probe");
               IInfoObject newProbe = infoObjects.add(plugInfo);    
               IProbeInfoObject probe = (IProbeInfoObject) newProbe;
               probe.setTitle(probeBean.getProbeName());
               probe.setDescription(probeBean.getProbeDescription());
               probe.setTimeout(probeBean.getTimeout());
               probe.setProbeClassName(probeBean.getProbeClassName());
               // The bean's input bag is applied only when it is non-empty; an empty bag leaves
               // the new probe's default.
               if(probeBean.getInputPropertyBag().size()>0)
                probe.setInputPropertyBag(probeBean.getInputPropertyBag());
               int ProbeFLDRID = getProbeFolderID(infostore);
               probe.setParentID(ProbeFLDRID);
               probe.setType(probeBean.getType());
               // This overload never uploads a file and always adds an empty SI_FILES container.
               PropertyBag sifiles = new PropertyBag();
               probe.properties().add(PropertyIDs.SI_FILES, sifiles, Property.CONTAINER);
               probe.save();
               return probe; 
        } catch (SDKException  e) {
            PROBELOG.error("[com.torvevia.sdk.monitoring.probe.internal.Utility:createProbe]",e);
            throw e;     
        }    
    }

    /**
     * @param savedVal
     * @param enableDependentOn: property
     * @param isDispDependent
     * @return
     */
    private static PropertyBag createDependentPropBag(Object savedVal,String enableDependentOn,boolean isDispDependent){
        // A null saved value becomes "", SI_IS_CONDITIONAL takes the flag, and SI_DEPENDENT_ON_CB
        // is set only when a checkbox name is given; each caller passes true as the flag.
        PropertyBag tmp = new PropertyBag();
        if(savedVal == null)
            savedVal = "";
        tmp.setProperty(PropertyIDs.define("SI_SAVED_VALUE"), savedVal);
        tmp.setProperty(PropertyIDs.define("SI_IS_CONDITIONAL"),isDispDependent);
        if(enableDependentOn !=null){
            tmp.setProperty(PropertyIDs.define("SI_DEPENDENT_ON_CB"), enableDependentOn);
        }
        return tmp;
    }
    
    /**
     * @param savedVal
     * @param enableDependentOn: property
     * @return
     */
    private static PropertyBag createDependentPropBag(Object savedVal,String enableDependentOn){
        PropertyBag tmp = new PropertyBag();
        // Unlike the three-argument form, null is stored as is and no SI_IS_CONDITIONAL is set.
        tmp.setProperty(PropertyIDs.define("SI_SAVED_VALUE"), savedVal);   
        if(enableDependentOn !=null){
            tmp.setProperty(PropertyIDs.define("SI_DEPENDENT_ON_CB"), enableDependentOn);
        }
        return tmp;
    }
    
    /**
     * @param condParams
     * @param savedValue
     * @param cbDependentOn
     * @return
     */
    private static PropertyBag createBooleanOptionPropBag(String condParams,Boolean savedValue,String cbDependentOn){
        PropertyBag tmp = new PropertyBag();
        // SI_IS_CHECK marks the bag as a checkbox; its Boolean state goes into SI_SAVED_VALUE, and
        // the only caller passes no checkbox dependency.
        tmp.setProperty(PropertyIDs.define("SI_IS_CHECK"), true);
        tmp.setProperty(PropertyIDs.define("SI_COND_PARAM"), condParams);
        tmp.setProperty(PropertyIDs.define("SI_SAVED_VALUE"), savedValue);
        if(cbDependentOn != null){
            tmp.setProperty(PropertyIDs.define("SI_DEPENDENT_ON_CB"),cbDependentOn);    
        }
        return tmp;
    }
    
    /**
     * @param condParams
     * @param condValue
     * @param query
     * @param selectProp
     * @param predefOptions
     * @param savedValue
     * @param cbDependentOn
     * @return
     */
    private static PropertyBag createOptionsDataStructurePropBag(String condParams, String condValue, String query,String selectProp,String predefOptions,String savedValue,String cbDependentOn){
        PropertyBag tmp = new PropertyBag();
        // Null arguments are still written for the first six keys, unlike SI_DEPENDENT_ON_CB,
        // which is skipped on null; both callers pass null for query and selectProp.
        tmp.setProperty(PropertyIDs.define("SI_COND_PARAM"), condParams);
        tmp.setProperty(PropertyIDs.define("SI_COND_VALUE"), condValue);
        tmp.setProperty(PropertyIDs.define("SI_QUERY"), query);
        tmp.setProperty(PropertyIDs.define("SI_SELECT_PROPERTY"), selectProp);
        tmp.setProperty(PropertyIDs.define("SI_PREDEF_OPTIONS"), predefOptions);
        tmp.setProperty(PropertyIDs.define("SI_SAVED_VALUE"), savedValue);
        if(cbDependentOn != null){
            tmp.setProperty(PropertyIDs.define("SI_DEPENDENT_ON_CB"),cbDependentOn);    
        }
        return tmp;
    }
    
    
    /**
     * Get the probes folder id from FRS.
     * 
     * @param infoStore
     * @return probes folder ID
     * @throws SDKException
     */
    public static int getProbeFolderID(IInfoStore infoStore) throws SDKException{
        // The folder is found by a fixed CUID rather than by name.
        String query = "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_CUID='AYtU9ijcgpxFsbgLW0om5_U'";
        IInfoObjects infoObjects=null;
        IInfoObject infoobject=null;
        infoObjects = infoStore.query(query);
        // An empty result throws an unchecked IndexOutOfBoundsException, not an SDKException.
        if(infoObjects!=null && infoObjects.size()<1)
            throw new IndexOutOfBoundsException();
        infoobject = (IInfoObject)infoObjects.get(0);
        // This numeric ID is what both createProbe overloads set as the new probe's parent.
        return infoobject.getID();     
     }
}
