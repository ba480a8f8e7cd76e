/*
 * Holds the settings for one export, on top of the options shared through CommonOptions, with
 * chained setters that return this object. Settings come one at a time, from a packed long of
 * legacy flags through setLegacyOptions, or copied from another instance with setFrom.
 * setExportFilter keeps two views of the chosen properties: the IDs and names exactly as given,
 * and a case-insensitive set of names that always adds the CUID and parent CUID properties.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IExportOptions;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.IDHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ExportOptions extends CommonOptions
	implements IExportOptions
{
	// File format major version, defaults to 3
	private byte m_majorVersion = 3;

	private boolean m_failUnresolvedIDs;

	private IExportCallback m_cb;
	
	/**
	 * Properties as the caller gave them, Integer IDs or String names; null when no filter is set.
	 */
	private Set m_exportFilter;
	/**
	 * Names only, matched regardless of case, plus CUID and parent CUID; null exactly when
	 * m_exportFilter is null.
	 */
	private Set m_normalizedFilter;
	
	private boolean m_includeDependencies, m_exportAsCustom, m_strict, m_WSStrict, m_logFRSErrors;

	private boolean m_includeComments;

	private java.util.HashMap<String, java.util.ArrayList<com.sap.businessobjects.commentary.common.internal.Comment>> m_comments;

	public boolean isExportAsCustom()
	{
		return m_exportAsCustom;
	}

	public boolean isFailUnresolvedIDs()
	{
		return m_failUnresolvedIDs;
	}

	public boolean isIncludeDependencies()
	{
		return m_includeDependencies;
	}

	public boolean isLogFRSErrors()
	{
		return m_logFRSErrors;
	}
	
	public boolean isStrict()
	{
		return m_strict;
	}

	public boolean isWSStrict()
	{
		return m_WSStrict;
	}

	public IExportCallback getCallback()
	{
		return m_cb;
	}

	public Set getExportFilter()
	{
		return m_exportFilter;
	}

	public boolean isIncludeComments()
	{
		return m_includeComments;
	}

	public java.util.HashMap<String, java.util.ArrayList<com.sap.businessobjects.commentary.common.internal.Comment>> getComments()
	{
		return m_comments;
	}

	public byte getMajorVersion()
	{
		return m_majorVersion;
	}
	
	public Set getNormalizedExportFilter()
	{
		return m_normalizedFilter;
	}

	public IExportOptions setCallback(IExportCallback cb)
	{
		m_cb = cb;
		return this;
	}

	public ExportOptions setExportAsCustom(boolean exportAsCustom)
	{
		m_exportAsCustom = exportAsCustom;
		return this;
	}

	/**
	 * A null set throws NullPointerException. An element that is neither Integer nor String throws
	 * IllegalArgumentException before any field changes, so the old filter stays. Example: {an
	 * Integer ID, "SI_NAME", "si_name"} keeps all three in the export filter, but the normalized
	 * set holds the ID's name, one entry for both spellings, the CUID and the parent CUID.
	 */
	public ExportOptions setExportFilter(Set ids)
	{
		Set exportFilter = new HashSet(ids.size());
		Map normalizedFilter = new CaseInsensHashMap(ids.size());

		for (Iterator itr = ids.iterator(); itr.hasNext();) {
			Object id = itr.next();
			if (id instanceof Integer) {
				normalizedFilter.put(IDHelper.idToName((Integer)id), null);
			}
			else if (id instanceof String) {
				normalizedFilter.put(id, null);
			}
			else	throw new IllegalArgumentException("Illegal set element: " + id + '.');
			
			exportFilter.add(id);
		}

		m_exportFilter = Collections.unmodifiableSet(exportFilter);

		// The CUID and parent CUID are always part of the normalized filter
		normalizedFilter.put(InfoObjectPropertyList.cuid, null);
		// Added after the caller's entries, so even an empty input set yields a normalized filter
		// with these two names.
		normalizedFilter.put(IDHelper.idToName(InfoObjectPropertyList.parentcuid_i), null);

		m_normalizedFilter = Collections.unmodifiableSet(normalizedFilter.keySet());

		return this;
	}

	public IExportOptions setFailUnresolvedIDs(boolean failUnresolvedIDs)
	{
		m_failUnresolvedIDs = failUnresolvedIDs;
		return this;
	}

	public IExportOptions setIncludeDependencies(boolean includeDependencies)
	{
		m_includeDependencies = includeDependencies;
		return this;
	}
	
	public ExportOptions setLogFRSErrors(boolean logFRSErrors)
	{
		m_logFRSErrors = logFRSErrors;
		return this;
	}

	public ExportOptions setStrict(boolean strict)
	{
		m_strict = strict;
		return this;
	}

	public ExportOptions setWSStrict(boolean WSStrict)
	{
		m_WSStrict = WSStrict;
		return this;
	}

	public ExportOptions setMajorVersion(byte majorVersion)
	{
		m_majorVersion = majorVersion;
		return this;
	}

	/**
	 * Common flags go through setCommonOptions and export flags through XMLOptions; everything the
	 * flags cannot express returns to its default, so earlier setter calls on those fields are
	 * lost.
	 */
	public ExportOptions setLegacyOptions(long opts)
	{
		setCommonOptions(opts);

		setCallPlugins(XMLOptions.isExportCallPlugins(opts));
		setIncludeFRSFiles(XMLOptions.isExportFileFromFRS(opts));

		m_includeDependencies = XMLOptions.isExportDependencies(opts);
		m_exportAsCustom = XMLOptions.isExportAsCustom(opts);
		m_strict = XMLOptions.isExportStrict(opts);
		m_WSStrict = XMLOptions.isExportToWSStrict(opts);
		m_logFRSErrors = XMLOptions.isLogFRSErrorsOnly(opts);

		// Reset the options not carried by the legacy flags
		m_majorVersion = 3;
		m_failUnresolvedIDs = false;
		m_cb = null;
		m_exportFilter = null;
		m_normalizedFilter = null;

		return this;
	}

	/**
	 * The one-argument form resets the version to 3, so the given version has to be applied after
	 * it.
	 */
	public ExportOptions setLegacyOptions(long opts, byte majorVersion)
	{
		setLegacyOptions(opts);
		m_majorVersion = majorVersion;
		return this;
	}

	/**
	 * The cast means any other IExportOptions implementation throws ClassCastException; the filter
	 * sets are shared with the source, not rebuilt.
	 */
	public IExportOptions setFrom(IExportOptions opts)
	{
		super.setFrom(opts);
		
		ExportOptions other = (ExportOptions)opts;

		m_failUnresolvedIDs = other.m_failUnresolvedIDs;

		m_includeDependencies = other.m_includeDependencies;
		m_exportAsCustom = other.m_exportAsCustom;
		m_strict = other.m_strict;
		m_WSStrict = other.m_WSStrict;
		m_logFRSErrors = other.m_logFRSErrors;

		m_majorVersion = other.m_majorVersion;
		m_cb = other.m_cb;
		m_exportFilter = other.m_exportFilter;
		m_normalizedFilter = other.m_normalizedFilter;

		return this;
	}
}
