package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.ICommonOptions;

/**
 * Flag holder whose setters return this for chaining. setCallPlugins and setIncludeSecurity return
 * ICommonOptions, so after them a chain sees only interface methods.
 */
public class CommonOptions implements ICommonOptions
{
	/** 
	 * If set to true any associated security is written out and read back in.
	 */
	private  boolean m_includeSecurity;
	/** 
	 * If set to true a hash is calculated for the objects.
	 */
	private  boolean m_calculateHash;
	/** 
	 * If set to true FRS files are included.
	 */
	private  boolean m_includeFRSFiles;
	/** 
	 * If set to true ids are output.
	 */
	private boolean m_outputIDs;
	
	/** 
	 * If set to true, any plugins associated with the object will be called.
	 */
	private boolean m_callPlugins;

	private java.util.Map<String, XSDVersion> m_pluginNSVersionOverride;
	

	/**
	 * Returns a copy of this CommonOptions instance.
	 * 
	 * @return copy of this CommonOptions instance.
	 */
	public Object clone()
	{
		try {
			// Every field is a boolean, so the shallow copy from Object.clone is a complete copy.
			return super.clone();
		} catch(CloneNotSupportedException cnse) {
			// Should not occur
			throw new Error();
		}
	}

	/**
	 * Returns if a hash is calculated.
	 * 
	 * @return true if a hash is calculated.
	 */
	public boolean isCalculateHash()
	{
		return m_calculateHash;
	}

	/**
	 * Returns if plugins are called.
	 * 
	 * @return true if plugins are called.
	 */
	public boolean isCallPlugins()
	{
		return m_callPlugins;
	}

	/**
	 * Returns if FRS files are included.
	 * 
	 * @return true if FRS files are included.
	 */
	public boolean isIncludeFRSFiles()
	{
		return m_includeFRSFiles;
	}

	/** 
	 * Returns if security is included
	 * 
	 * @return true if security is included
	 */
	public boolean isIncludeSecurity()
	{
		return m_includeSecurity;
	}

	/**
	 * Returns if ids should be output.
	 * @return true if ids should be output
	 */
	public boolean isOutputIDs()
	{
		return m_outputIDs;
	}

	/**
	 * Sets if a hash should be calculated.
	 * 
	 * @return this
	 */
	public CommonOptions setCalculateHash(boolean calculateHash)
	{
		m_calculateHash = calculateHash;
    	return this;
	}

	/**
	 * Sets if plugins should be called
	 * 
	 * @return this
	 */
	public ICommonOptions setCallPlugins(boolean callPlugins)
	{
		m_callPlugins = callPlugins;
    	return this;
	}

	/**
	 * Sets if FRS files should be included.
	 * 
	 * @return this
	 */
	public CommonOptions setIncludeFRSFiles(boolean includeFRSFiles)
	{
		m_includeFRSFiles = includeFRSFiles;
    	return this;
	}

	/**
	 * Sets if security should be included
	 * 
	 * @return this
	 */
	public ICommonOptions setIncludeSecurity(boolean includeSecurity)
	{
		m_includeSecurity = includeSecurity;
    	return this;
	}

	/**
	 * Sets if ids should be output.
	 * @return this
	 */
	public CommonOptions setOutputIDs(boolean outputIDs)
	{
		m_outputIDs = outputIDs;
    	return this;
	}

	  /**
	   * Perform a shallow copy of all fields from opts into this.
	   * 
	   * @param opts instance to copy from.
	   * @return this
	   */
	public ICommonOptions setFrom(ICommonOptions opts)
	{
		// opts must be a CommonOptions. Any other ICommonOptions throws ClassCastException, and
		// null throws NullPointerException.
		CommonOptions copy = (CommonOptions)opts;

		m_callPlugins = copy.m_callPlugins;
		m_includeFRSFiles = copy.m_includeFRSFiles;
		m_calculateHash = copy.m_calculateHash;
		m_includeSecurity = copy.m_includeSecurity;
		m_outputIDs = copy.m_outputIDs;
		return this;
	}

	protected void setCommonOptions(long opts)
	{
        // Only these three flags come from the legacy bit mask; callPlugins and includeFRSFiles
        // keep their current values.
        m_calculateHash = XMLOptions.isIncludeHash(opts);

		m_includeSecurity = XMLOptions.isIncludeSecurity(opts);

        m_outputIDs = XMLOptions.isOutputIds(opts);
	}

	protected void setCommonOptions(long opts, java.util.Map<String, XSDVersion> pluginNSVersionOverride)
	{
		setCommonOptions(opts);
		m_pluginNSVersionOverride = pluginNSVersionOverride;
	}
}
