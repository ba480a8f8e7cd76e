/*
 * Holds the settings that steer an import: a row of boolean switches, an orphan-handling mode, a
 * security mode, a parameter map, inclusion and exclusion sets, a callback, an optional CUID
 * mutator, and option maps keyed by relationship name and by object kind. Most setters return the
 * instance, so calls can be chained. setLegacyOptions decodes a packed long through XMLOptions
 * after the parent's setCommonOptions has run, then resets every import option that the long does
 * not encode to a fixed default. setFrom copies another ImportOptions field by field, and clone
 * builds a copy with its own parameter map and option maps but the same callback.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.dranetor.celib.collections.CaseInsensMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A concrete implementation of <code>IImportOptions</code> interface.
 * <p>
 * ImportOptions interface defines a set of options used to control import to BOE. Common options such as callPlugins, fileIntoFRS, plugin versions are declared in parent class. Other options define behavior of import functions.
 */
public class ImportOptions extends CommonOptions implements IImportOptions
{
    // cloning
    @Override
    public Object clone()
    {
        // Fields not reassigned below keep whatever super.clone returned for them, including both
        // sets and the CUID mutator.
        ImportOptions clone = (ImportOptions) super.clone();
        // A fresh map, so a setParameterValue call on the clone leaves the original's parameters
        // untouched; putAll then copies the entries across.
        clone.m_parameters = new CaseInsensMap(new HashMap());
        clone.m_parameters.putAll(m_parameters);
        // Each copy gets its own OptionsMap object from OptionsMap.clone, so per-relationship and
        // per-type settings are not reached through one shared map instance.
        clone.m_relOpts = (OptionsMap<RelationshipOptions>) m_relOpts.clone();
        clone.m_typeOpts = (OptionsMap<TypeOptions>) m_typeOpts.clone();
        // callback is shared, not cloned
        return clone;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#getCallback()
     */
    public IImportCallback getCallback()
    {
        // Is null on a new instance and again after any setLegacyOptions call, which clears the
        // callback.
        return m_cb;
    }

    @Deprecated
    public String getDefaultFolderCUID()
    {
        // Holds whatever setDefaultFolderCUID stored, or the rootCUID passed to setLegacyOptions;
        // the one-argument setLegacyOptions overload leaves it null.
        return m_defaultFolderCUID;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#getExclusionSet()
     */
    public Set<String> getExclusionSet()
    {
        // Returns the unmodifiable copy built by setExclusionSet, or null when no set was given or
        // null was passed.
        return m_exclusionSet;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#getInclusionSet()
     */
    public Set<String> getInclusionSet()
    {
        // Same contract as getExclusionSet: an unmodifiable copy, or null when nothing was set.
        return m_inclusionSet;
    }

    /**
     * Returns specified value for specified parameter.
     *
     * @param parameterName
     *            Name of parameter to return value for. Cannot be null.
     * @return Value of the parameter.
     */
    public String getParameterValue(String parameterName)
    {
        // Values arrive through setParameterValue, setLegacyOptions or setFrom; the map is raw and
        // returns Object, hence the cast to String.
        return (String) m_parameters.get(parameterName);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#getOrphanHandling()
     */
    public OrphanHandling getOrphanHandling()
    {
        // A new instance starts at THROW from the field initializer, while setLegacyOptions resets
        // it to NONE.
        return m_orphanHandling;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#getSecurityMode()
     */
    public SecurityMode getSecurityMode()
    {
        // Starts at MERGE, is reset to MERGE by setLegacyOptions, and setSecurityMode refuses
        // null.
        return m_securityMode;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isAddRelationsAsDelta()
     */
    public boolean isAddRelationsAsDelta()
    {
        return m_addRelationsAsDelta;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isAllowMissingPlugins()
     */
    public boolean isAllowMissingPlugins()
    {
        // This flag is assigned only by setAllowMissingPlugins: neither setLegacyOptions nor
        // setFrom touches it, so it keeps its value through both.
        return m_allowMissingPlugins;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isEnforceUnimportable()
     */
    public boolean isEnforceUnimportable()
    {
        // Reads the field that setEnforceImportable writes; the getter and the setter name the
        // flag differently.
        return m_enforceUnimportable;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isExclusionRecursive()
     */
    public boolean isExclusionRecursive()
    {
        // False on a new instance, because the field has no initializer; set to true by
        // setLegacyOptions.
        return m_recursiveExclusion;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isExplicitRelations()
     */
    public boolean isExplicitRelations()
    {
        // After setLegacyOptions this flag comes from XMLOptions.isImportRelationsNotDelta.
        return m_explicitRelations;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isImportContent()
     */
    public boolean isImportContent()
    {
        // False on a new instance and true after setLegacyOptions; the per-kind TypeOptions carry
        // a separate import-content flag of their own.
        return m_importContent;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isFailUnresolvedCUIDs()
     */
    public boolean isFailUnresolvedCUIDs()
    {
        return m_failUnresolvedCUIDs;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isImportTopLevelSecurity()
     */
    public boolean isImportTopLevelSecurity()
    {
        return m_importTopLevelSecurity;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isImportEmptyObjects()
     */
    public boolean isImportEmptyObjects()
    {
        // False both by the Java default and by the legacy reset.
        return m_importEmptyObjects;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isMinimalMerge()
     */
    public boolean isMinimalMerge()
    {
        return m_minimalMerge;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isPreventCreate()
     */
    public boolean isPreventCreate()
    {
        return m_preventCreate;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isPreventMigrate()
     */
    public boolean isPreventMigrate()
    {
        return m_preventMigrate;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isPreventUpdate()
     */
    public boolean isPreventUpdate()
    {
        return m_preventUpdate;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isStrictTypeValidation()
     */
    public boolean isStrictTypeValidation()
    {
        return m_strictTypeValidation;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#isTwoStepImport()
     */
    public boolean isTwoStepImport()
    {
        return m_twoStepImport;
    }

    @Deprecated
    public boolean isValidateParents()
    {
        // Derived, not stored: true only when orphan handling is THROW, so a new instance reports
        // true until setLegacyOptions switches the mode to NONE.
        return m_orphanHandling == OrphanHandling.THROW;
    }

    public CuidMutator getCuidMutator()
    {
        // Null means CUIDs are used unchanged; setLegacyOptions resets it to null.
        return m_cuidMutator;
    }

    // SETTERS
    // ======================

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setAddRelationsAsDelta(boolean)
     */
    public ImportOptions setAddRelationsAsDelta(boolean addRelationsAsDelta)
    {
        m_addRelationsAsDelta = addRelationsAsDelta;
        // Returning this lets calls chain, for example new
        // ImportOptions().setPreventUpdate(true).setMinimalMerge(true).
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setAllowMissingPlugins(boolean)
     */
    public ImportOptions setAllowMissingPlugins(boolean missingPlugins)
    {
        m_allowMissingPlugins = missingPlugins;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setCallback(com.torvevia.sdk.biar.IImportCallback)
     */
    public IImportOptions setCallback(IImportCallback cb)
    {
        // The return type is IImportOptions rather than ImportOptions, so chaining an
        // ImportOptions-only setter after this call needs a cast; setFailUnresolvedCUIDs and
        // setTwoStepImport behave the same way.
        m_cb = cb;
        return this;
    }

    @Deprecated
    public ImportOptions setDefaultFolderCUID(String defaultFolderID)
    {
        // A later setLegacyOptions call overwrites this value with its rootCUID argument, or with
        // null.
        m_defaultFolderCUID = defaultFolderID;
        return this;
    }

    /**
     * Sets the behavior for handling objects whose parents are missing (orphans).
     */
    public ImportOptions setOrphanHandling(OrphanHandling handling)
    {
        m_orphanHandling = handling;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setEnforceImportable(boolean)
     */
    public ImportOptions setEnforceImportable(boolean enforceImportable)
    {
        // Stores the flag in m_enforceUnimportable, which isEnforceUnimportable reads back.
        m_enforceUnimportable = enforceImportable;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setExclusionSet(java.util.Set)
     */
    public ImportOptions setExclusionSet(Set<String> exclusionSet)
    {
        // The caller's set is copied and then wrapped, so later changes to it do not show here and
        // getExclusionSet cannot be used to modify the stored set; null clears the exclusion set.
        if (exclusionSet == null)
            m_exclusionSet = null;
        else
            m_exclusionSet = Collections.unmodifiableSet(new HashSet<String>(exclusionSet));
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setExplicitRelations(boolean)
     */
    public ImportOptions setExplicitRelations(boolean setExplicitRelations)
    {
        m_explicitRelations = setExplicitRelations;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setFailUnresolvedCUIDs(boolean)
     */
    public IImportOptions setFailUnresolvedCUIDs(boolean fail)
    {
        m_failUnresolvedCUIDs = fail;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setImportContent(boolean)
     */
    public ImportOptions setImportContent(boolean importContent)
    {
        m_importContent = importContent;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setImportTopLevelSecurity(boolean)
     */
    public ImportOptions setImportTopLevelSecurity(boolean importTopLevelSecurity)
    {
        m_importTopLevelSecurity = importTopLevelSecurity;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setImportEmptyObjects(boolean)
     */
    public ImportOptions setImportEmptyObjects(boolean importEmptyObjects)
    {
        m_importEmptyObjects = importEmptyObjects;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setInclusionSet(java.util.Set)
     */
    public ImportOptions setInclusionSet(Set<String> inclusionSet)
    {
        // Copied and wrapped the same way as the exclusion set; null clears it.
        if (inclusionSet == null)
            m_inclusionSet = null;
        else
            m_inclusionSet = Collections.unmodifiableSet(new HashSet<String>(inclusionSet));
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setMinimalMerge(boolean)
     */
    public ImportOptions setMinimalMerge(boolean minimalMerge)
    {
        m_minimalMerge = minimalMerge;
        return this;
    }

    /**
     * Sets value for specified parameter.
     *
     * @param parameterName
     *            Name of parameter. Cannot be null.
     * @param value
     *            Value of the parameter. Cannot be null.
     * @return This object, for method chaining.
     */
    public ImportOptions setParameterValue(String parameterName, String value)
    {
        // Storing a name a second time replaces its earlier value.
        m_parameters.put(parameterName, value);
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setPreventCreate(boolean)
     */
    public ImportOptions setPreventCreate(boolean preventCreate)
    {
        m_preventCreate = preventCreate;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setPreventMigrate(boolean)
     */
    public ImportOptions setPreventMigrate(boolean preventMigrate)
    {
        m_preventMigrate = preventMigrate;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setPreventUpdate(boolean)
     */
    public ImportOptions setPreventUpdate(boolean preventUpdate)
    {
        m_preventUpdate = preventUpdate;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setRecursiveExclusion(boolean)
     */
    public ImportOptions setRecursiveExclusion(boolean recursiveExclusion)
    {
        m_recursiveExclusion = recursiveExclusion;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setSecurityMode(SecurityMode)
     */
    public ImportOptions setSecurityMode(SecurityMode securityMode)
    {
        // Null is rejected before assignment, which keeps getSecurityMode from ever returning
        // null.
        if (securityMode == null)
            throw new NullPointerException();
        m_securityMode = securityMode;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setStrictTypeValidation(boolean)
     */
    public ImportOptions setStrictTypeValidation(boolean strict)
    {
        m_strictTypeValidation = strict;
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.sdk.biar.IImportOptions#setTwoStepImport(boolean)
     */
    public IImportOptions setTwoStepImport(boolean twoStep)
    {
        m_twoStepImport = twoStep;
        return this;
    }

    @Deprecated
    public ImportOptions setValidateParents(boolean validateParents)
    {
        // Maps the boolean onto two of the orphan modes, true to THROW and false to NONE; any
        // other mode can be set only through setOrphanHandling.
        if (validateParents)
            m_orphanHandling = OrphanHandling.THROW;
        else
            m_orphanHandling = OrphanHandling.NONE;
        return this;
    }

    /**
     * Sets cuid mutator.
     *
     * @param cuidMutator
     *            Cuid mutator. If null, no cuid mutator is used.
     */
    public ImportOptions setCuidMutator(CuidMutator cuidMutator)
    {
        m_cuidMutator = cuidMutator;
        return this;
    }

    /**
     * Sets legacy options for import, encoded in legacy export options.
     *
     * @param opts
     * @return This instance.
     */
    public ImportOptions setLegacyOptions(long opts)
    {
        // Passing null for both rootCUID and parameters leaves the default folder CUID null and
        // the parameter map empty.
        setCommonOptions(opts);
        setImportOptions(opts, null, null);

        return this;
    }

    public ImportOptions setLegacyOptions(long opts, String rootCUID, HashMap parameters)
    {
        setCommonOptions(opts);
        setImportOptions(opts, rootCUID, parameters);

        return this;
    }

    /**
     * Sets legacy options for import.
     *
     * @param opts
     * @param pluginNSVersionOverride
     */
    public ImportOptions setLegacyOptions(long opts, String rootCUID, HashMap parameters, Map<String, XSDVersion> pluginNSVersionOverride)
    {
        // The parent must be set first, because setImportOptions then overwrites its call-plugins
        // and FRS-file settings with the import-specific bits.
        setCommonOptions(opts, pluginNSVersionOverride); // this also defines pluginNSVersionOverride
        setImportOptions(opts, rootCUID, parameters);

        return this;
    }

    /**
     * Every import field except m_allowMissingPlugins is assigned here, so a legacy call fully
     * replaces earlier import settings instead of merging with them.
     */
    private void setImportOptions(long opts, String rootCUID, HashMap parameters)
    {
        // common options have to be set before
        setCallPlugins(XMLOptions.isImportCallPlugins(opts));
        setIncludeFRSFiles(XMLOptions.isImportFileIntoFRS(opts));

        // The flags below are each decoded from opts by XMLOptions; none of them keeps its
        // previous value.
        m_failUnresolvedCUIDs = XMLOptions.isImportFailUnresolvedCUIDs(opts);
        m_enforceUnimportable = XMLOptions.isEnforceUnimportable(opts);
        m_preventCreate = XMLOptions.isImportPreventCreate(opts);
        m_preventMigrate = XMLOptions.isImportPreventMigrate(opts);
        m_preventUpdate = XMLOptions.isImportPreventUpdate(opts);
        m_explicitRelations = XMLOptions.isImportRelationsNotDelta(opts);
        m_addRelationsAsDelta = XMLOptions.isAddRelationsAsDelta(opts);
        m_twoStepImport = XMLOptions.isTwoStepImport(opts);
        m_strictTypeValidation = XMLOptions.isStrictTypeValidation(opts);

        // default values for the options not encoded in the legacy options
        m_importContent = true;
        m_importTopLevelSecurity = true;
        m_importEmptyObjects = false;
        m_minimalMerge = false;
        m_recursiveExclusion = true;
        // The root folder CUID comes from the caller's argument, while the other defaults here are
        // constants.
        m_defaultFolderCUID = rootCUID;
        m_orphanHandling = OrphanHandling.NONE;
        m_cuidMutator = null;
        // Clearing first stops names from an earlier call from surviving; a null parameters
        // argument leaves the map empty.
        m_parameters.clear(); // clear before set
        if (parameters != null)
            m_parameters.putAll(parameters); // hashmap to CaseInsensMap[String, String] here
        // The callback, the CUID mutator and both sets are dropped, so a caller who needs them
        // must set them again after setLegacyOptions.
        m_cb = null;
        m_securityMode = SecurityMode.MERGE;
        m_inclusionSet = null;
        m_exclusionSet = null;
        // Removes all per-kind and per-relationship entries, so later lookups see whatever
        // OptionsMap.getOptions gives for a key with nothing stored.
        m_typeOpts.clear();
        m_relOpts.clear();
    }

    /**
     * Sets options from other options.
     *
     * @param opts
     * @return This instance.
     */
    public IImportOptions setFrom(IImportOptions opts)
    {
        // The parent copies its own settings first, and then the import-specific fields follow.
        super.setFrom(opts);
        // The cast requires an ImportOptions; any other IImportOptions implementation causes a
        // ClassCastException here, after super.setFrom has already run.
        ImportOptions o = (ImportOptions)opts;

        m_addRelationsAsDelta = o.m_addRelationsAsDelta;
        m_enforceUnimportable = o.m_enforceUnimportable;
        m_explicitRelations = o.m_explicitRelations;
        m_failUnresolvedCUIDs = o.m_failUnresolvedCUIDs;
        m_importContent = o.m_importContent;
        m_importTopLevelSecurity = o.m_importTopLevelSecurity;
        m_importEmptyObjects = o.m_importEmptyObjects;
        m_minimalMerge = o.m_minimalMerge;
        m_preventCreate = o.m_preventCreate;
        m_preventMigrate = o.m_preventMigrate;
        m_preventUpdate = o.m_preventUpdate;
        m_recursiveExclusion = o.m_recursiveExclusion;
        m_strictTypeValidation = o.m_strictTypeValidation;
        m_twoStepImport = o.m_twoStepImport;
        m_orphanHandling = o.m_orphanHandling;
        m_defaultFolderCUID = o.m_defaultFolderCUID;
        // The mutator, the callback and the two sets are shared by reference with the source
        // rather than copied.
        m_cuidMutator = o.m_cuidMutator;
        // Parameter entries, by contrast, are copied into this instance's own map, so later
        // changes to either map's entries stay separate.
        m_parameters.clear(); // clear before set
        m_parameters.putAll(o.m_parameters);
        m_cb = o.m_cb;
        m_securityMode = o.m_securityMode;
        m_inclusionSet = o.m_inclusionSet;
        m_exclusionSet = o.m_exclusionSet;
        // Copying of per-relationship and per-type settings is delegated to OptionsMap.setFrom.
        m_relOpts.setFrom(o.m_relOpts);
        m_typeOpts.setFrom(o.m_typeOpts);

        return this;
    }

    public RelationshipOptions getRelationshipOptions(String relationship)
    {
        // Delegates the lookup for the relationship name to the relationship OptionsMap.
        return m_relOpts.getOptions(relationship);
    }

    public void setRelationshipOptions(String relationship, RelationshipOptions opts)
    {
        m_relOpts.setOptions(relationship, opts);
    }

    public TypeOptions getTypeOptions(String specificKind)
    {
        return m_typeOpts.getOptions(specificKind);
    }

    /**
     * Delegates to the type OptionsMap; setLegacyOptions clears every entry added this way.
     */
    public void setTypeOptions(String specificKind, TypeOptions opts)
    {
        m_typeOpts.setOptions(specificKind, opts);
    }

    // fields
    // =====================

    // Default values for member variables are set in the method
    // setImportOptions()
    private boolean m_addRelationsAsDelta; // default = false;
    private boolean m_allowMissingPlugins;
    private boolean m_enforceUnimportable;
    private boolean m_explicitRelations;
    private boolean m_failUnresolvedCUIDs;
    private boolean m_importContent;
    private boolean m_importTopLevelSecurity;
    private boolean m_importEmptyObjects;
    private boolean m_minimalMerge;
    private boolean m_preventCreate;
    private boolean m_preventMigrate;
    private boolean m_preventUpdate;
    private boolean m_recursiveExclusion;
    private boolean m_strictTypeValidation;
    private boolean m_twoStepImport;

    /**
     * The THROW initializer differs from the legacy default of NONE, so a new instance and one
     * reset by setLegacyOptions handle orphans differently.
     */
    private OrphanHandling m_orphanHandling = OrphanHandling.THROW;

    private CuidMutator m_cuidMutator = null;

    /**
     * CUID of the default root folder.
     */
    @Deprecated
    private String m_defaultFolderCUID;

    /**
     * Parameter name to value mapping.
     */
    private CaseInsensMap m_parameters = new CaseInsensMap(new HashMap());

    /**
     * Callback interface.
     */
    private IImportCallback m_cb;

    /**
     * Default value for m_securityMode is MERGE
     */
    private SecurityMode m_securityMode = SecurityMode.MERGE;

    /**
     * Null means no set was supplied; a non-null value is the unmodifiable copy built by the
     * setter.
     */
    private Set<String> m_inclusionSet;
    private Set<String> m_exclusionSet;

    /**
     * Each map is constructed with the class of the options it holds.
     */
    private OptionsMap<RelationshipOptions> m_relOpts = new OptionsMap<RelationshipOptions>(RelationshipOptions.class);
    private OptionsMap<TypeOptions> m_typeOpts = new OptionsMap<TypeOptions>(TypeOptions.class);

    public abstract static class CuidMutator
    {
        /**
         * Receives a CUID and returns the CUID to use in its place.
         */
        public abstract String map(String cuid);
    }

    public static class TypeOptions extends OptionsMap.Options<TypeOptions> implements Cloneable
    {
        /**
         * Both flags default to true, so a kind with no explicit settings gets its content and its
         * security imported.
         */
        private boolean m_importContent = true;
        private boolean m_importSecurity = true;

        public boolean isImportContent()
        {
            return m_importContent;
        }

        public boolean isImportSecurity()
        {
            return m_importSecurity;
        }

        public TypeOptions setImportContent(boolean importContent)
        {
            m_importContent = importContent;
            return this;
        }

        public TypeOptions setImportSecurity(boolean importSecurity)
        {
            m_importSecurity = importSecurity;
            return this;
        }

        /**
         * Copies both flags from other, which must be non-null; the return value allows chaining.
         */
        public TypeOptions setFrom(TypeOptions other)
        {
            m_importContent = other.m_importContent;
            m_importSecurity = other.m_importSecurity;
            return this;
        }
    }

    public static class RelationshipOptions extends OptionsMap.Options<RelationshipOptions> implements Cloneable
    {
        /**
         * Both directions default to OVERWRITE until a setter changes them.
         */
        private RelationshipMode m_childMode = RelationshipMode.OVERWRITE;
        private RelationshipMode m_parentMode = RelationshipMode.OVERWRITE;

        public RelationshipMode getChildMode()
        {
            return m_childMode;
        }

        public RelationshipOptions setChildMode(RelationshipMode childMode)
        {
            m_childMode = childMode;
            return this;
        }

        public RelationshipMode getParentMode()
        {
            return m_parentMode;
        }

        public RelationshipOptions setParentMode(RelationshipMode parentMode)
        {
            m_parentMode = parentMode;
            return this;
        }

        /**
         * Copies both modes from other, which must be non-null, and returns this instance.
         */
        public RelationshipOptions setFrom(RelationshipOptions other)
        {
            m_childMode = other.m_childMode;
            m_parentMode = other.m_parentMode;
            return this;
        }
    }
}
