/*
 * Implements the admin connection for in-process mode, backed by an in-process container passed to
 * the constructor. The only state is one admin model, created lazily and shared by getAdminModel
 * and connectAdminModel; both run under the instance lock. Only getAdminModel initializes the
 * model; connectAdminModel just hands it out. Server lifecycle actions, the PJS manager, server
 * status and settings lookups throw; cluster, instance and service queries return null or fresh
 * empty collections; connect, disconnect and deleteServer do nothing.
 */
package com.torvevia.generic.container.admin.sdk.internal;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.IFormulaEngine;
import com.torvevia.generic.container.admin.sdk.formula.FormulaEngine;
import com.torvevia.generic.container.admin.sdk.IPJSManager;
import com.torvevia.generic.container.admin.sdk.model.common.ClusterNodeInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec;
import com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceProcessInfo;
import com.torvevia.generic.container.admin.sdk.model.common.ServerMetricNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerParamNames;
import com.torvevia.generic.container.admin.sdk.model.common.ServerStatus;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceInfo;
import com.torvevia.generic.container.admin.sdk.model.common.UserSetting;
import com.torvevia.generic.container.admin.sdk.model.common.WebiAppSettings;
import com.torvevia.generic.container.admin.sdk.model.common.WebiServerInstanceSpec;
import com.torvevia.generic.container.inproc.IInprocContainer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class InprocAdminConnnectionImpl implements IAdminConnection {
	
	/**
	 * Created on the first model request and reused by every later call, so all callers of this
	 * connection share one model instance.
	 */
	private AdminModelImpl _model = null;

	/**
	 * Used only when the model is created, which is where it is passed on.
	 */
	private IInprocContainer _container = null;
	
	public InprocAdminConnnectionImpl(IInprocContainer iContainer) {
		_container = iContainer;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#connect()
	 */
	public void connect() throws Exception {
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#disableServer(java.lang.String)
	 */
	public void disableServer(String name) throws Exception {
		// Server lifecycle control has no in-process equivalent, so callers always get this
		// exception.
		throw new Exception("this method is not available in inproc connection mode");
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#disconnect()
	 */
	public void disconnect() throws Exception {
		
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#enableServer(java.lang.String)
	 */
	public void enableServer(String name) throws Exception {
		throw new Exception("this method is not available in inproc connection mode");
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getAdminModel(java.lang.String, boolean, boolean)
	 */
	public synchronized IAdminModel getAdminModel(String objectName, boolean watch, boolean refresh) throws Exception {
		// Lazy creation happens under the instance lock, so two threads calling at once cannot
		// each build a separate model.
		if (_model == null) {
			_model = new AdminModelImpl(_container);
		}
		
		// The first initialization always refreshes, whatever the caller asked for. For example,
		// getAdminModel(name) passes refresh=false, but on a model that is not yet initialized
		// init(true) is called. objectName and watch are not used here.
		if (!_model.isInitialized()) {
			refresh = true;
		}
		// init runs on every request, not only the first one, with the caller's refresh flag once
		// the model is initialized.
		_model.init(refresh);
		return _model;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#connectAdminModel(java.lang.String, boolean)
	 */
	public synchronized IAdminModel connectAdminModel(String objectName, boolean watch) throws Exception {
		// Unlike getAdminModel, this never calls init, so the returned model may still be
		// uninitialized until getAdminModel is called.
		if (_model == null) {
			_model = new AdminModelImpl(_container);
		}
		return _model;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getAdminModel(java.lang.String)
	 */
	public synchronized IAdminModel getAdminModel(String objectName) throws Exception {
		// Both methods are synchronized on the same object; Java monitors are reentrant, so this
		// nested call does not deadlock.
		return getAdminModel(objectName, false, false);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getClusterName()
	 */
	public String getClusterName() {
		// There is no cluster in this mode, so callers must handle null.
		return null;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getCms()
	 */
	public String getCms() {
		// There is no CMS in this mode, so callers must handle null.
		return null;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getContainerServerInstanceInfoList()
	 */
	public Collection getContainerServerInstanceInfoList() throws Exception {
		// A new empty Vector is returned on each call, so changes a caller makes to it affect
		// nothing else.
		return new Vector();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getContainerServerInstanceNames()
	 */
	public Collection getContainerServerInstanceNames() throws Exception {
		return new Vector();
	}

	/**
	 * Returns null for any name, since no container server instances exist in this mode.
	 */
	public ServerInstanceProcessInfo getContainerServerInstanceInfo(String instanceName) throws Exception {
		return null;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getId()
	 */
	public int getId() {
		// Every in-process connection reports the same fixed id.
		return 1;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getUser()
	 */
	public String getUser() {
		return null;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#restartServer(java.lang.String)
	 */
	public void restartServer(String name) throws Exception {
		throw new Exception("this method is not available in inproc connection mode");
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#startServer(java.lang.String)
	 */
	public void startServer(String name) throws Exception {
		throw new Exception("this method is not available in inproc connection mode");
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#stopServer(java.lang.String, boolean)
	 */
	public void stopServer(String name, boolean force) throws Exception {
		throw new Exception("this method is not available in inproc connection mode");
	}

	/*
	 *  (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getPJSManagement()
	 */
	public IPJSManager getPJSManagement() throws Exception {
		// Throws instead of returning null, so a caller cannot go on without a manager.
		throw new Exception("PJS Manager not supported in inproc mode");
	}

    /*
     *  (non-Javadoc)
     * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getClusterNodeInfoList()
     */
    public HashMap getClusterNodeInfoList() throws Exception {
        // A fresh empty map: no cluster nodes exist in this mode.
        return new HashMap();
    }

    /*
     *  (non-Javadoc)
     * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getClusterNodeInfo(int)
     */
    public ClusterNodeInfo getClusterNodeInfo(int nodeId) throws Exception {
        return null;
    }

	/* (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#cloneServer(com.torvevia.generic.container.admin.sdk.model.common.ServerInstanceBaseSpec)
	 */
	public ServerInstanceProcessInfo cloneServer(ServerInstanceBaseSpec spec) throws Exception {
		// No server is created; null signals that no process info exists.
		return null;
	}

    public ServerInstanceProcessInfo createWebiServerInstance(WebiServerInstanceSpec spec) throws Exception {
        // No Webi instance is created; null is returned for any spec.
        return null;
    }
    
	/* (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#deleteServer(java.lang.String)
	 */
	public void deleteServer(String objectName) throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getServiceDescriptions()
	 */
	public Collection getServiceDescriptions() throws Exception {
		// Returns null rather than an empty collection, so callers must check for null before
		// iterating.
		return null;
	}
	
	/**
	 * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getFormulaEngine()
	 */
	public IFormulaEngine getFormulaEngine() {
		// A new engine bound to this connection is built on each call, so engines are not shared
		// between callers.
		return new FormulaEngine(this);
	}
    
    /**
     * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getServerMetricNames(String[])
     */
    public Collection<ServerMetricNames> getServerMetricNames(String[] serverTypes) throws Exception{
        // Null for any server types, including a null or empty array.
        return null;
    }
    
    /**
     * @see com.torvevia.generic.container.admin.sdk.IAdminConnection#getServerParamNames(String[])
     */
    public Collection<ServerParamNames> getServerParamNames(String[] serverTypes) throws Exception{
        return null;
    }

	public HashMap<String, ServiceInfo> getServiceInfoList() throws Exception {
		return null;
	}

    public ServerStatus getServerStatus(String serverInstanceObjectId) throws Exception {
        // Status is not tracked in-process; this always throws.
        throw new Exception("no server status available in inproc mode");
    }

    @Override
    public WebiAppSettings getApplicationSettings() throws Exception {
        // Always throws; there is no settings source in this mode.
        throw new Exception("no app settings available");
        
    }

	@Override
	public Collection<UserSetting> getUserSettings(String userId) throws Exception {
		
		// Throws for any userId, including null.
		throw new Exception("no user settings available");
	}
   
	
}
