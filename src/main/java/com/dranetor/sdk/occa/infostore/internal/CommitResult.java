package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;
import com.dranetor.sdk.occa.infostore.IRenameRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A representation of the ICommitResult interface.
 */
public class CommitResult implements ICommitResult {
	private CommitErrors m_errors; // ICommitErrors
	private CommitWarnings m_warnings; // ICommitWarnings
	private SDKExceptionsCollector m_exceptionColl; 
	private List<IRenameRecord> m_renameResults; // IRenameRecord
	
	/**
	 * Constructs a CommitResult
	 */
	public CommitResult() {
		// All four holders are created here, so the getters never return null. They start empty
		// and are filled during the commit.
		m_errors = new CommitErrors();
		m_warnings = new CommitWarnings();
		m_exceptionColl = new SDKExceptionsCollector();
		m_renameResults = new ArrayList<IRenameRecord>();
	}
	
	/**
	 * Retrieves the collection of partial failures as individual
	 * objects.
	 * 
	 * @return The errors (if any).
	 */
	public ICommitErrors getErrors() {
		return m_errors;
	}
	
	/**
	 * Retrieves the collection of warnings.
	 * 
	 * @return The warnings (if any).
	 */
	public ICommitWarnings getWarnings() {
		return m_warnings;
	}
	
	/**
	 * Retrieves the collection of renames that occurred during the commit.
	 * 
	 * @return The rename results (if any).
	 */
	public List<IRenameRecord> getRenameResults() {
		return m_renameResults;
	}
	
	/**
	 * Get the fatal (if any) exception has occurred.
	 * 
	 * @return The exceptions assembled during the commit.
	 */
	public SDKException getFatalException() {
		// Built from whatever exceptions were collected into m_exceptionColl during the commit.
		return m_exceptionColl.getAssembleExceptions();
	}

    /**
     * Lets subclasses and package code record exceptions that getFatalException later assembles.
     */
    protected SDKExceptionsCollector getExceptionsCollector() {
        return m_exceptionColl;
    }
}
