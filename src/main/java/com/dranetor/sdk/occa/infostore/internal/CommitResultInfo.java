package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchError;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.infostore.ICommitResultInfo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/*
 * A representation of the ICommitResultInfo interface.
 */
public abstract class CommitResultInfo implements ICommitResultInfo {
	private static final ILogger LOG =
	    LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.CommitResultInfo");
	
	/**
	 * These defaults remain when a constructor path does not assign them: ID 0, an empty ID set,
	 * code 0 and empty strings.
	 */
	private int m_objID = 0;
	private Set<Integer> m_objIDs = new HashSet<Integer>();
	private int m_errCode = 0;
	private String m_errCodeString = "";
	private String m_cmsMessage = "";
	SDKException m_sdke;
	
	public CommitResultInfo(final oca_abuse abuse) {
		BatchError info = null;
		
		// Without supplementary info, the ID stays 0 and the ID set stays empty. Only the first
		// failed item is kept, and failedItems must be non-empty.
		if (abuse.supplErrInfo != null) {
			info = BatchErrorHelper.extract(abuse.supplErrInfo);
			m_objID = info.failedItems[0];
			m_objIDs.add(m_objID);
		}
		
		m_sdke = InfoStoreException.map(abuse);
		m_errCode = m_sdke.getExceptionCode();
		m_errCodeString = m_sdke.getErrorCodeString();
		m_cmsMessage = abuse.details;
	}
	
	public CommitResultInfo(final SDKException sdke) {
		// The error code and code string are set only when the cause is an SDKException whose own
		// cause is an oca_abuse. Otherwise they keep their defaults, and the CMS message is always
		// empty on this path.
		if (sdke instanceof SDKException.CommitError) {
			// Saving the original SDKException with cause that held the oca_abuse.
			if(sdke.getCause() instanceof SDKException)	{
				m_sdke = (SDKException)sdke.getCause();
				Throwable t = m_sdke.getCause();
				// Translate the oca_abuse into an SDKServerException.
				if (t instanceof oca_abuse)	{
					oca_abuse abuse = (oca_abuse)t;
					m_sdke = SDKServerException.map(abuse);
					m_errCode = m_sdke.getExceptionCode();
					m_errCodeString = m_sdke.getErrorCodeString();
				}
			}
			else	{
				m_sdke = sdke;
			}

			// Failed IDs come from the outer CommitError, not from the unwrapped cause.
			m_objID = ((SDKException.CommitError)sdke).getFailedID();
	        final Set failedIDs = ((SDKException.CommitError)sdke).getFailedIDs();
	        if (failedIDs != null)
	        {
	            // The exception's set replaces the default and is held by reference, not copied.
	            m_objIDs = failedIDs;
	        }
	        else
	        {
	            m_objIDs.add(m_objID);
	        }
		}else {
			// Non-commit failures carry no object ID, so getID returns 0 and getIDs returns an
			// empty set.
			m_sdke = sdke;
			m_errCode = m_sdke.getExceptionCode();
			m_errCodeString = m_sdke.getErrorCodeString();
		}
	}
	
	/**
	 * Retrieves  the ID of the object that failed.
	 * 
	 * @return the ID of the object that failed.
	 */
	public int getID() {
		return m_objID;
	}
	
	/**
	 * Retrieves  the IDs of the object that failed.
	 * 
	 * @return the IDs of the object that failed.
	 */
	public Set<Integer> getIDs() {
		return m_objIDs;
	}
	
	/**
	 * Retrieves the message returned by the CMS explaining the cause of the failure. (Can return an empty
	 * string.)
	 * 
	 * @return the CMS message explaining the cause of the failure.
	 */
	public String getCMSMessage() {
		return m_cmsMessage;
	}
	
	/**
	 * Retrieves the string explaining the cause of the failure in the given locale.
	 * 
	 * @param locale The specific locale expected.
	 * 
	 * @return the string explaining the cause of the failure.
	 */
	public String getLocalizedMessage(final Locale locale) {
		return m_sdke.getMessage(locale);
	}
	
	/**
	 * Retrieves the exception code that represents this error. Allows access to the numerical version of the generic error code.
	 * 
	 * @return the exception code that represents this error.
	 */
	public int getExceptionCode() {
		return m_errCode;
	}
	
	/**
	 * Retrieves the exception code that represents this error. Allows access to the text version of the generic error code.
	 * 
	 * @return the exception code that represents this error.
	 */
	public String getErrorCodeString() {
		return m_errCodeString;
	}
	
	public SDKException getException() {
		return m_sdke;
	}

}
