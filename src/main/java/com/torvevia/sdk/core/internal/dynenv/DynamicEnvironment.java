package com.torvevia.sdk.core.internal.dynenv;

import com.torvevia.sdk.core.config.ModuleInfo;
import com.torvevia.sdk.core.config.ModuleType;
import com.torvevia.sdk.core.contract.Check;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * The Dynamic Environment described by a Discovery Manager.
 * <p/>
 * The Dynamic Environment is the object provided by the Discovery Manager to describe the dynamic environment. That
 * is to say which modules will be loaded by the Framework during the business part. It's usually some advanced
 * modules with several components and bindings compatible with different servers and versions of these servers.
 * It can contain the modules wrappers, some helpers, or deserializers, etc.
 */
public class DynamicEnvironment {

    /**
     * Bundles defined inside the dynamic environment.
     */
    private final transient List<Bundle> bundles = new ArrayList<Bundle>();
    /**
     * Bundles not defined inside the dynamic environment (information coming from the bundles).
     */
    private final transient List<Bundle> unconfiguredBundles = new ArrayList<Bundle>();

    /**
     * The report from the Discovery Agent describing its process.
     */
    private String report = "";

    /**
     * Return the dynamic environment bundles (list).
     * 
     * @return the Dynamic Environment bundles
     */
    public final List<Bundle> getBundles() {
        // Returns the live list; add() and callers extend it in place.
        return this.bundles;
    }

    /**
     * Return the dynamic environment bundles not defined in the configurators.
     * 
     * @return the unconfigured Dynamic Environment bundles
     */
    public final List<Bundle> getUnconfiguredBundles() {
        return this.unconfiguredBundles;
    }

    /**
     * Return the list of modules provided by the Dynamic Environment of a given type.
     * @param type The type of the modules to return
     * @return the modules list
     */
    public final List<Module> getModules(final ModuleType type) {
        // A new list is built on each call. Bundles without a configurator are skipped, and
        // modules keep bundle order, then module-info order.
        final List<Module> modules = new ArrayList<Module>();
        for (Bundle bundle : getBundles()) {
            // Retrieve modules infos inside bundles
            if (bundle.getConfigurator() != null) {
                addModules(modules, bundle.getConfigurator().getModuleInfos(), type);
            }
        }
        return modules;
    }

    /**
     * Adds modules of a given type to the modules list.
     * 
     * @param modules The list inside which modules will be added
     * @param mInfos The moduleinfos from which the type will be retrieved
     * @param type The type of the modules to add
     */
    private void addModules(final List<Module> modules, final List<ModuleInfo> mInfos, final ModuleType type) {
        // A configurator with a null module-info list contributes nothing.
        if (null != mInfos) {
            for (ModuleInfo moduleInfo : mInfos) {
                // getType() must be non-null here, or equals throws NullPointerException.
                if (moduleInfo.getType().equals(type)) {
                    modules.add(moduleInfo.getModule());
                }
            }
        }
    }

    /**
     * Sets the report from the Discovery Agent.
     * 
     * @param text The report in a text format
     */
    public final void setReport(final String text) {
        // Replaces the whole report; a null value would make getReport throw NullPointerException.
        this.report = text;
    }

    /**
     * Returns the Discovery Agent report in the form of an String array. This array show the summary of the explored
     * jar in the classpath. The summary give the jar name, version, other configurators infos (default loader and
     * context class loader) and the jar class loader.<br/>
     * The summary looks like this:<br/>
     * <br/>
     * <b>Looking for Configurator in the classpath:</b><br/>
     * Configurator jar "aaa.jar", from class loader "jdk", has been found.<br/>
     * <br/>
     * <b>Looking for dynamic bundles in a list of local jars, provided by the 'DiscoveryManager'(s)</b><br/>
     * Jar Bundle "bbb.jar", from class loader "sun.misc.Launcher$AppClassLoader@1590cbb2", has been found.<br/>
     * <br/>
     * <b>Looking for dynamic bundles in a list of remote maven components, provided by the 'DiscoveryManager'(s)</b><br/>
     * Maven Bundle "com.company.xxx", version "14.0.0", has been found.<br/>
     * 
     * @return the discovery report as an array of String
     */
    public final String[] getReport() {
        // The report is stored as comma-joined text and split back here, so a comma inside an
        // entry also splits it. Reports "a" and "b" joined by add() give ["a", "b"].
        return this.report.split(",");
    }

    /**
     * Adds the given dynamic environment to the current object.
     * @param otherEnv The dynamic environment to be added to this one
     */
    public void add(final DynamicEnvironment otherEnv) {
        // Only this instance changes; the other environment's lists and report are read, not
        // modified.
        Check.isNotNull(otherEnv, "otherEnv");
        getBundles().addAll(otherEnv.getBundles());
        getUnconfiguredBundles().addAll(otherEnv.getUnconfiguredBundles());
        // The comma separator lets getReport split the entries again. An empty side leaves an
        // empty entry, so "" and "x" give ",x", which splits into ["", "x"].
        setReport(this.report + "," + otherEnv.report);
    }
}
