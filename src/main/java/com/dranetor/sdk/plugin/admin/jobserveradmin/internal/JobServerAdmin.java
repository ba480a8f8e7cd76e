/*
 * Administers one job server through the server object given to initialize. The job limit and temp
 * directory are read from and written to its container's config properties, while counts and names
 * are read as metrics. initialize must run first, since it stores the server, its container and
 * the hosted service that later calls depend on. getDestinations builds the destinations on demand
 * and keeps them in a field, so commit can commit each one before committing the service admin.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.uri.ObURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerDestinations;

import java.util.Set;

class JobServerAdmin extends AbstractServerAdmin implements IJobServerAdmin
{
	private IConfiguredService m_configuredService = null;
	/**
	 * Set only when initialize receives an IServer; the limit and temp-directory methods
	 * dereference it, so they need that call first.
	 */
	private IConfiguredContainer m_configuredContainer = null;
	private static final ILogger LOG = LoggerManager
			.getLogger("com.dranetor.sdk.plugin.admin.jobserveradmin.internal.JobServerAdmin");

	private static final String s_jobServerDestinationListClassName = "JSDL";
	private IServer m_serverObj = null;
	/**
	 * Filled by getDestinations and reused by commit; stays null until getDestinations builds it.
	 */
	private IJobServerDestination[] m_dests;

	@Override
	public void initialize(String name, Object admin, String uri, IInfoObject serverObj, IInternalInfoStore infoStore)
			throws SDKException
	{
		super.initialize(name, admin, uri, serverObj, infoStore);

		this.initServiceAdmin("JobServerAdmin");
		if (serverObj instanceof IServer)
		{
			this.getServiceAdmin().setServerObject((IServer) serverObj);
			m_serverObj = (IServer) serverObj;
			m_configuredContainer = ((IServer) serverObj).getContainer();
			IConfiguredServices configuredServices = ((IServer) serverObj).getHostedServices();
			Object[] serviceIDs = configuredServices.getConfiguredServiceIDs().toArray();
			// Find the hosted service with this CUID
			for (int i = 0; i < serviceIDs.length; i++)
			{
				// The cast assumes every ID in the set is an Integer, the key type get() takes.
				Integer serviceID = (Integer) serviceIDs[i];
				IConfiguredService currentService = configuredServices.get(serviceID);
				String currentServiceCuid = currentService.getCUID();

				if (currentServiceCuid.equals("Aevwbbdd8atBvhFtwxx6uFA"))
				{
					m_configuredService = currentService;
					break;
				}
			}
		}
	}

	public int getMaxJobs() throws com.dranetor.sdk.exception.SDKException
	{
		IConfigProperties configProperties = m_configuredContainer.getConfigProps();
		return (getIntProp("maxJobs", configProperties));
	}

	public void setMaxJobs(int n) throws com.dranetor.sdk.exception.SDKException
	{
		// Rejects zero and negative counts, so setMaxJobs(0) throws InvalidArg while setMaxJobs(1)
		// goes on to be stored.
		if (n <= 0)
		{
			throw new SDKException.InvalidArg(n);
		}
		IConfigProperties configProperties = m_configuredContainer.getConfigProps();
		this.getServiceAdmin().setServerProperty("maxJobs", new Integer(n),
				configProperties);
	}

	public String getObjectTypeName() throws com.dranetor.sdk.exception.SDKException
	{
		return getStringMetric("ISPROP_IPROC_OBJTYPENAME");
	}

	public String getDLLName() throws com.dranetor.sdk.exception.SDKException
	{
		return getStringMetric("ISPROP_IPROC_DLLNAME");
	}

	public int getCurrentJobs() throws com.dranetor.sdk.exception.SDKException
	{
		// Job counts come from server metrics, unlike maxJobs, which is read from the container's
		// config properties.
		return getIntMetric("ISPROP_IPROC_CURJOBS");
	}

	public int getTotalJobs() throws com.dranetor.sdk.exception.SDKException
	{
		return getIntMetric("ISPROP_IPROC_TOTALJOBS");
	}

	public int getFailedCreated() throws com.dranetor.sdk.exception.SDKException
	{
		return getIntMetric("ISPROP_IPROC_FAILEDCREATED");
	}

	public String getTempDir() throws com.dranetor.sdk.exception.SDKException
	{
		IConfigProperties configProperties = m_configuredContainer.getConfigProps();
		return (getStringProp("dir", configProperties));
	}

	public void setTempDir(String dir) throws com.dranetor.sdk.exception.SDKException
	{
		IConfigProperties configProperties = m_configuredContainer.getConfigProps();
		this.getServiceAdmin().setServerProperty("dir", dir, configProperties);
	}

	public int getProcType() throws com.dranetor.sdk.exception.SDKException
	{
		return getIntMetric("ProcType");
	}

	public IJobServerDestination[] getDestinations(IInfoStore infostore)
			throws SDKException
	{
		String destListURI;

		destListURI = getStringMetric("ISPROP_DEST_LIST");

		ObURL destListURL = null;
		try
		{
			destListURL = new ObURL(destListURI);

		} catch (SILibException silibException)
		{
			// A malformed metric string surfaces as URIFormat, carrying the string and the
			// underlying cause.
			throw new SDKException.URIFormat(destListURI, silibException);
		}

		destListURL.getProperties();

		// Destinations are rebuilt only when the URL names the destination-list class; otherwise
		// the array from an earlier call, or null, is returned unchanged.
		if (s_jobServerDestinationListClassName.equals(destListURL.getClassName()))
		{
			IServerDestinations serverDestinations = this.m_serverObj.getServerDestinations();

			Set destsSet = serverDestinations.getDestinationProgIDs();
			Object destsObj[] = destsSet.toArray();
			// Builds one wrapper per prog ID, in the set's iteration order, and each wrapper
			// shares this admin's service admin.
			m_dests = new IJobServerDestination[destsObj.length];
			for (int j = 0; j < destsObj.length; j++)
			{
				m_dests[j] = new JobServerDestination(serverDestinations.getServerDestination((String) destsObj[j]),
						this.getServiceAdmin());
			}
		}
		return m_dests;
	}

	public void commit() throws com.dranetor.sdk.exception.SDKException
	{
		// If getDestinations was never called, only the service admin is committed.
		if (m_dests != null)
		{
			for (int i = 0; i < m_dests.length; i++)
			{
				// The cast below relies on getDestinations having filled the array only with
				// JobServerDestination objects.
				LOG.assertTrue(m_dests[i] instanceof JobServerDestination);
				JobServerDestination dest = ((JobServerDestination) m_dests[i]);
				dest.commit();
			}
		}
		// Runs after every destination has committed, so the service admin's commit comes last.
		this.getServiceAdmin().commit();
	}
}
