package com.torvevia.corba.generic.container.proxy;

import java.util.List;

/**
 * This class is used to specify the type of the work entity requested to the container factory
 */
public class WorkEntitySpec {
	
	/** UNDEFINED_FAMILY is the default. SESSION_FAMILY must be set on session factory, for instance 
        SERVICE_FAMILY must be set on service factory */
	public static final int UNDEFINED_FAMILY = 0;
	/**
	 * These family values are plain ints. Nothing checks that a value passed to the constructor is
	 * one of them.
	 */
	public static final int SESSION_FAMILY   = 1;
	public static final int SERVICE_FAMILY   = 2;
	
	/** The work entity type */
	private String  _entityType    = null;
	
	/** The container plugin type */
	private String  _pluginType    = null;

	/** The required server group id */
	private int     _serverGroup   = 0;
	
	/** The required server mode id */
	private int     _serverMode    = 0;

	/** The acceptable server groups, in order of preference (null for none) */
	private List<Integer> _serverGroups = null;

	/** The acceptable server modes, in order of preference (null for none) */
	private List<Integer> _serverModes = null;

	/** The server group and mode of the server the work entity was created on */
	private int     _selectedServerGroup = 0;
	private int     _selectedServerMode  = 0;

	/** The required server name id (null for none) */
	private String  _serverName    = null;

	/** The second stage narrower for remote objects */
	private Class   _narrowerClass = null;

	/** The second stage proxy for remote objects */
    private Class   _proxyClass    = null;
    
    /** Failover policy */
    private FailoverPolicy _failoverPolicy = new FailoverPolicy();
    
    /** The requested server kind */
    private String _serverKind = "webiserver";
        
    /** The entity family. Must be set on creation only */
    protected int _entityFamily=UNDEFINED_FAMILY;
    
	/**
	 * Default constructor.
	 */
	public WorkEntitySpec() {
	}
    
    /**
     * Constructor. Must be used by derivate classes to set entity family.
     */
    public WorkEntitySpec(int anEntityFamily) {
      // There is no setter for the family. Beyond construction, only subclasses can change it
      // through the protected field.
      _entityFamily = anEntityFamily;
    }
	
	/**
	 * Copy constructor.
	 */
	public WorkEntitySpec(WorkEntitySpec aSpec) {
	    // Strings and Class references are shared with aSpec. The failover policy is copied
	    // separately below.
	    _entityFamily            = aSpec.getEntityFamily();
		_entityType              = aSpec.getWorkEntityType();
		_pluginType              = aSpec.getContainerPluginType();
		_serverGroup             = aSpec.getServerGroup();
		_serverMode              = aSpec.getServerMode();
		_serverGroups            = aSpec.getServerGroups();
		_serverModes             = aSpec.getServerModes();
		_serverName              = aSpec.getServerName();
        _serverKind              = aSpec.getServerKind();
		_narrowerClass           = aSpec.getNarrowerClass();
		_proxyClass              = aSpec.getProxyClass();
		// Settings are copied value by value into this instance's own FailoverPolicy, so later
		// changes to either spec's policy do not affect the other.
		_failoverPolicy.setFailoverEnabled(aSpec.getFailoverPolicy().isFailoverEnabled());
        _failoverPolicy.setRecoveryEnabled(aSpec.getFailoverPolicy().isRecoveryEnabled());
		_failoverPolicy.setInvocationRetryEnabled(aSpec.getFailoverPolicy().isInvocationRetryEnabled());
		_failoverPolicy.setInvocationRetryCount(aSpec.getFailoverPolicy().getInvocationRetryCount());
		_failoverPolicy.setInvocationRetryDelay(aSpec.getFailoverPolicy().getInvocationRetryDelay());
	}
    
    /** 
     * Accessor method
     */
    public int getEntityFamily() {
        return _entityFamily;
    }
    
	/**
	 * @param aPluginType
	 */
	public void setContainerPluginType(String aPluginType) {
		_pluginType = aPluginType;
	}
	
	/**
	 * @param anEntityType
	 */
	public void setWorkEntityType(String anEntityType) {
		_entityType = anEntityType;
	}

	/**
	 * @return the work entity type
	 */
	public String getWorkEntityType() {
		return _entityType;
	}
	
	/**
	 * @return the container plugin type
	 */
	public String getContainerPluginType() {
		return _pluginType;
	}
	
	/**
	 * @param aServerGroup
	 */
	public void setServerGroup(int aServerGroup) {
		_serverGroup = aServerGroup;
	}
	
	/**
	 * @return the required server group
	 */
	public int getServerGroup() {
		return _serverGroup;
	}
	
	
	/**
	 * @param aServerMode
	 */
	public void setServerMode(int aServerMode) {
		_serverMode = aServerMode;
	}
	
	/**
	 * @return the server mode
	 */
	public int getServerMode() {
		return _serverMode;
	}
	
	public void setServerGroups(List<Integer> someServerGroups) {
		_serverGroups = someServerGroups;
	}

	/**
	 * @return the acceptable server groups, or null
	 */
	public List<Integer> getServerGroups() {
		return _serverGroups;
	}

	public void setServerModes(List<Integer> someServerModes) {
		_serverModes = someServerModes;
	}

	/**
	 * @return the acceptable server modes, or null
	 */
	public List<Integer> getServerModes() {
		return _serverModes;
	}

	/**
	 * Set by the proxy when the work entity is created.
	 */
	public void setSelectedServer(int aServerGroup, int aServerMode) {
		_selectedServerGroup = aServerGroup;
		_selectedServerMode = aServerMode;
	}

	/**
	 * @return the server group of the server the work entity was created on
	 */
	public int getSelectedServerGroup() {
		return _selectedServerGroup;
	}

	/**
	 * @return the server mode of the server the work entity was created on
	 */
	public int getSelectedServerMode() {
		return _selectedServerMode;
	}

	/**
     * For internal use only
     * 
	 * @return the harcoded entity name in orb (plugin.entitytype)
	 */
	public String makeEntityName() {
		// For example, plugin "p" and entity type "t" give "p.t". A null part appears as "null" in
		// the result.
		return _pluginType + "." + _entityType;
	}
	
	/** 
	 * @param aClass
	 */
	public void setNarrowerClass(Class aClass) {
		_narrowerClass = aClass;
	}
	
	/**
	 * @return the remote narrower class for this bean 
	 */
	public Class getNarrowerClass() {
		return _narrowerClass;
	}
	
    /**
     * @param aClass
     */
    public void setProxyClass(Class aClass) {
        _proxyClass = aClass;
    }
    
    /**
     * @return the local proxy class for this bean 
     */
    public Class getProxyClass() {
        return _proxyClass;
    }
    
    /**
     * @param aServerName
     */
    public void setServerName(String aServerName) {
        _serverName = aServerName;
    }
    
    /**
     * @return the server name
     */
    public String getServerName() {
        return _serverName;
    }	
    
    /**
     * 
     * @return the failover policy
     */
    public FailoverPolicy getFailoverPolicy() {
		// This returns the live policy object. There is no setter, so failover is configured by
		// changing the returned object.
		return _failoverPolicy;
	}
    
    /**
     * Set the kind of the server to pick from the containers
     * 
     * @param kind the kind of the server
     */
    public void setServerKind(String kind) {
    	// This replaces the default kind assigned at field initialization. Null is stored as
    	// given.
    	_serverKind = kind;
    }
    
    /**
     * 
     * @return the kind of the server asked
     */
    public String getServerKind() {
    	return _serverKind;
    }
}
