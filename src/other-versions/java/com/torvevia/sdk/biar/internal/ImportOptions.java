package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.dranetor.celib.collections.CaseInsensMap;

import java.util.HashMap;

/**
 * Import options.
 */
public class ImportOptions extends CommonOptions implements IImportOptions
{
	/**
	 * Holds the import flags on top of those kept by CommonOptions. Every setter returns this
	 * object so calls can be chained; some declare IImportOptions as the return type and some
	 * ImportOptions.
	 */
	private IImportCallback m_cb;
	/**
	 * Written by setEnforceImportable and read by isEnforceUnimportable.
	 */
	private boolean         m_enforceUnimportable;
	private boolean         m_failUnresolvedCUIDs;
	private boolean         m_minimalMerge;
	private boolean         m_preventCreate;
	private boolean         m_preventMigrate;
	private boolean         m_preventUpdate;
	private String          m_defaultFolderCUID;
	/**
	 * Each instance owns its parameter map. setFrom and setLegacyOptions copy entries into it
	 * rather than sharing another map, so later changes to a source map do not show here.
	 */
	private CaseInsensMap   m_parameters = new CaseInsensMap(new HashMap());
	private boolean         m_explicitRelations;
	private boolean         m_addRelationsAsDelta;
	private boolean         m_twoStepImport;

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#getCallback()
	 */
	public IImportCallback getCallback()
	{
		return m_cb;
	}

	public Object clone() 
	{
		ImportOptions clone = (ImportOptions)super.clone();
		clone.m_parameters = new CaseInsensMap(new HashMap());
		clone.m_parameters.putAll(this.m_parameters);
		return clone;
	}
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#getDefaultFolderCUID()
	 */
	public String getDefaultFolderCUID()
	{
		return m_defaultFolderCUID;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#getParameterValue(java.lang.String)
	 */
	public String getParameterValue(String name)
	{
		// Returns null for a name never set. Values taken from the HashMap passed to
		// setLegacyOptions are cast here, so a non-String value there fails with
		// ClassCastException on read.
		return (String)m_parameters.get(name);
	}

	public boolean isAddRelationsAsDelta()
	{
		return m_addRelationsAsDelta;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#isEnforceUnimportable()
	 */
	public boolean isEnforceUnimportable()
	{
		return m_enforceUnimportable;
	}

	public boolean isExplicitRelations()
	{
		return m_explicitRelations;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#isFailUnresolvedCUIDs()
	 */
	public boolean isFailUnresolvedCUIDs()
	{
		return m_failUnresolvedCUIDs;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#isMinimalMerge()
	 */
	public boolean isMinimalMerge()
	{
		return m_minimalMerge;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#isPreventCreate()
	 */
	public boolean isPreventCreate()
	{
		return m_preventCreate;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#isPreventMigrate()
	 */
	public boolean isPreventMigrate()
	{
		return m_preventMigrate;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#isPreventUpdate()
	 */
	public boolean isPreventUpdate()
	{
		return m_preventUpdate;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#isTwoStepImport()
	 */
	public boolean isTwoStepImport()
	{
		return m_twoStepImport;
	}

	public ImportOptions setAddRelationsAsDelta(boolean addRelationsAsDelta_)
	{
		m_addRelationsAsDelta = addRelationsAsDelta_;
		return this;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#setCallback(com.torvevia.sdk.biar.IImportCallback)
	 */
	public IImportOptions setCallback(IImportCallback cb)
	{
		m_cb = cb;
		return this;
	}

	public ImportOptions setDefaultFolderCUID(String defaultFolderCUID)
	{
		m_defaultFolderCUID = defaultFolderCUID;
		return this;
	}

	public ImportOptions setEnforceImportable(boolean enforce)
	{
		m_enforceUnimportable = enforce;
		return this;
	}

	public ImportOptions setExplicitRelations(boolean explicitRelations_)
	{
		m_explicitRelations = explicitRelations_;
		return this;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#setFailUnresolvedCUIDs(boolean)
	 */
	public IImportOptions setFailUnresolvedCUIDs(boolean failUnresolvedCUIDs)
	{
		m_failUnresolvedCUIDs = failUnresolvedCUIDs;
		return this;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#setMinimalMerge(boolean)
	 */
	public ImportOptions setMinimalMerge(boolean minimalMerge)
	{
		m_minimalMerge = minimalMerge;
		return this;
	}

	public ImportOptions setParameterValue(String name, String value)
	{
		m_parameters.put(name, value);
		return this;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#setPreventCreate(boolean)
	 */
	public ImportOptions setPreventCreate(boolean preventCreate)
	{
		m_preventCreate = preventCreate;
		return this;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#setPreventMigrate(boolean)
	 */
	public ImportOptions setPreventMigrate(boolean preventMigrate)
	{
		m_preventMigrate = preventMigrate;
	    return this;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#setPreventUpdate(boolean)
	 */
	public ImportOptions setPreventUpdate(boolean preventUpdate)
	{
		m_preventUpdate = preventUpdate;
		return this;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.biar.IImportOptions#setTwoStepImport(boolean)
	 */
	public IImportOptions setTwoStepImport(boolean twoStepImport_)
	{
		m_twoStepImport = twoStepImport_;
	    return this;
	}

    /**
     * This is used to mimic the legacy options - all options are as
     * specified in the <code>opts</code> parameter. The default folder
     * and the parameters are reset.
     * @param opts the legacy option flags
     * @return the current object for this call to allow chaining
     *         of calls.
     */
    public ImportOptions setLegacyOptions(long opts)
    {
    	// Every import flag below is overwritten from opts; none keeps its earlier value.
    	setCommonOptions(opts);

        setCallPlugins(XMLOptions.isImportCallPlugins(opts));
        setIncludeFRSFiles(XMLOptions.isImportFileIntoFRS(opts));
        m_failUnresolvedCUIDs = XMLOptions.isImportFailUnresolvedCUIDs(opts);
        
        m_enforceUnimportable = XMLOptions.isEnforceUnimportable(opts);
        
        m_preventCreate = XMLOptions.isImportPreventCreate(opts);
        m_preventMigrate = XMLOptions.isImportPreventMigrate(opts);
        m_preventUpdate = XMLOptions.isImportPreventUpdate(opts);
        m_explicitRelations = XMLOptions.isImportRelationsNotDelta(opts);
        m_addRelationsAsDelta = XMLOptions.isAddRelationsAsDelta(opts);
        m_twoStepImport = XMLOptions.isTwoStepImport(opts);
        
        // These options are not read from opts, so they are reset to their defaults rather than
        // kept from an earlier configuration. This also drops any callback.
        m_minimalMerge = false;
        m_defaultFolderCUID = null;
        m_parameters.clear();
        
        m_cb = null;
        
        return this;
    }
    
    /**
     * This is used to mimic the legacy options and other import
     * parameters from the legacy import options - all options are as
     * specified in the <code>opts</code> parameter. The default folder
     * and the parameters are set from the specified parameters.
     * @param opts the legacy option flags
     * @return the current object for this call to allow chaining
     *         of calls.
     */
    public ImportOptions setLegacyOptions(long opts, String rootFolderCUID, HashMap parameters)
    {
        // Must run first because it clears the default folder and the parameters; setting them
        // before this call would lose them. A null map leaves the parameters empty, and an entry
        // for an existing key replaces it.
        setLegacyOptions(opts);
        
        m_defaultFolderCUID = rootFolderCUID;
        if (parameters != null)
        {
            m_parameters.putAll(parameters);
        }
        return this;
    }

	/**
	 * @param opts source options
	 * @return this object
	 */
	public IImportOptions setFrom(IImportOptions opts)
    {
        super.setFrom(opts);
        
		// Only ImportOptions instances are accepted. Any other IImportOptions implementation fails
		// here with ClassCastException, after super.setFrom has already copied the common options.
		ImportOptions i = (ImportOptions)opts;

        m_failUnresolvedCUIDs = i.m_failUnresolvedCUIDs;
        m_enforceUnimportable = i.m_enforceUnimportable;

        m_minimalMerge = i.m_minimalMerge;
        m_preventCreate = i.m_preventCreate; 
        m_preventMigrate = i.m_preventMigrate;
        m_preventUpdate = i.m_preventUpdate;
        
        m_explicitRelations = i.m_explicitRelations;
        m_addRelationsAsDelta = i.m_addRelationsAsDelta;
        m_twoStepImport = i.m_twoStepImport;
        
        m_defaultFolderCUID = i.m_defaultFolderCUID;
        // Cleared first so keys found only in this object's old parameters do not survive the
        // copy.
        m_parameters.clear();
        m_parameters.putAll(i.m_parameters);
        
        // The callback is shared by reference, so both objects report to the same callback.
        m_cb = i.m_cb;
        
        return this;
    }
}
