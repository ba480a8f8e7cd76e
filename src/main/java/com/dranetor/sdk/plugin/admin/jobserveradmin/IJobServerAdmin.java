/*
 * Declares the administration of a job server. initialize binds it to a plugin name, an admin
 * object, a server URI, a server object and an internal InfoStore. Getters and setters cover the
 * job limits, the counters, the temp directory and the destinations, and commit is declared to
 * save the changes.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

/**
 * The IJobServerAdmin plugin API.
 */
public interface IJobServerAdmin
{
	public void initialize(String name, Object admin, String uri, IInfoObject serverObj, IInternalInfoStore infoStore) throws SDKException;
	public int getMaxJobs() throws com.dranetor.sdk.exception.SDKException;
	public void setMaxJobs(int n) throws com.dranetor.sdk.exception.SDKException;
	public String getObjectTypeName() throws com.dranetor.sdk.exception.SDKException;
	public String getDLLName() throws com.dranetor.sdk.exception.SDKException;
	public int getCurrentJobs() throws com.dranetor.sdk.exception.SDKException;
	public int getTotalJobs() throws com.dranetor.sdk.exception.SDKException;
	public int getFailedCreated() throws com.dranetor.sdk.exception.SDKException;
	public String getTempDir() throws com.dranetor.sdk.exception.SDKException;
	public void setTempDir(String dir) throws com.dranetor.sdk.exception.SDKException;
	public int getProcType() throws com.dranetor.sdk.exception.SDKException;
	/**
	 * Takes its own InfoStore argument, separate from the internal store given to initialize.
	 */
	public IJobServerDestination[] getDestinations(IInfoStore infostore) throws SDKException;
	/**
	 * Declared after the setters setMaxJobs and setTempDir, whose changes it is meant to save.
	 */
	public void commit() throws com.dranetor.sdk.exception.SDKException;
}
