package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Vector;

/**
 * A ServerInstanceInfo object contains information about a server instance.
 *
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class ServerInstanceInfo {

    private int _id = 0;
    private String _cuid = null;
    private String _serverKind = null;
    private String _currCmdLine = null;
    private String _name = null;
    private String _friendlyName = null;
    private String _description = null;
    private String _srvIor = null;
    private int _pid = 0;
    private boolean _requiresRestart = false;
    private String _siaHost = null;
    private int _commProtocol = 0;
    private String _serverName = null;
    /**
     * Every field is a plain holder filled by setters; nothing is validated, and unset fields stay
     * null, 0 or false.
     */
    private Collection _adminIfaces = null;

    /**
     * ServerInstanceInfo constructor.
     */
    public ServerInstanceInfo() {
	// Starts empty so addAdminInterface can append without a null check.
	_adminIfaces = new Vector();
    }

    /**
     * Add an AdminInterface to this object.
     *
     * @param ai an AdminInterface object.
     */
    public void addAdminInterface(AdminInterface ai) {
	// Entries are appended in order; null and repeated entries are kept as given.
	_adminIfaces.add(ai);
    }

    /**
     * Get the list of AdminInterface objects associated to this ServerInstanceInfo object.
     *
     * @return a Collection of AdminInterface objects.
     */
    public Collection getAdminInterfaces() {
	// Returns the live list, not a copy; changes through it change this object.
	return _adminIfaces;
    }

    /**
     * Set server's container ID.
     *
     * @param id an integer.
     */
    public void setId(int id) {
	_id = id;
    }


    /**
     * Get server's unique container ID.
     *
     * @return the server's container ID.
     */
    public int getid() {
	// The getter is spelled getid, unlike setId; renaming it changes the method callers compile
	// against.
	return _id;
    }

    /**
     * Set server's CUID.
     *
     * @param cuid the server's CUID.
     */
    public void setCuid(String cuid) {
	_cuid = cuid;
    }

    /**
     * Get server's CUID.
     *
     * @return a String containing the server's CUID.
     */
    public String getCuid() {
	return _cuid;
    }

    /**
     * Set server's kind name.
     *
     * @param kind a String containing the server kind name.
     */
    public void setServerKind(String kind) {
	_serverKind = kind;
    }

    /**
     * Get server's kind name.
     *
     * @return a String containing the server kind name.
     */
    public String getServerKind() {
	return _serverKind;
    }

    /**
     * Set server's communication protocol.
     *
     * @param protocol the server's communication protocol.
     */
    public void setCommunicationProtocol(int protocol) {
	// Kept as a raw int; this class does no mapping of protocol values.
	_commProtocol = protocol;
    }

    /**
     * Get server's communication protocol.
     *
     * @return the server's communication protocol.
     */
    public int getCommunicationProtocol() {
	return _commProtocol;
    }

    /**
     * Set server's current command line.
     *
     * @param cmdLine the current command line for the server.
     */
    public void setCurrentCommandLine(String cmdLine) {
	_currCmdLine = cmdLine;
    }

    /**
     * Get server's current command line.
     *
     * @return a String containing the server's current command line.
     */
    public String getCurrentCommandLine() {
	return _currCmdLine;
    }

    /**
     * Set server's name.
     *
     * @param name the server's name.
     */
    public void setServerName(String name) {
	// _serverName and _name are separate fields; setServerName and setInstanceName do not affect
	// each other.
	_serverName = name;
    }

    /**
     * Get server's name.
     *
     * @return a String containing the server's name.
     */
    public String getServerName() {
	return _serverName;
    }

    /**
     * Set server instance's name.
     *
     * @param name the server's instance name.
     */
    public void setInstanceName(String name) {
	_name = name;
    }

    /**
     * Get server's instance name.
     * @return a String containing the server's instance name.
     */
    public String getInstanceName() {
	return _name;
    }

    /**
     * Set server instance's friendly name.
     * @param name the server instance's friendly name.
     */
    public void setFriendlyName(String name) {
	_friendlyName = name;
    }

    /**
     * Get server instance's friendly name.
     * @return a String containing the server's friendly name.
     */
    public String getFriendlyName() {
	return _friendlyName;
    }

    /**
     * Set server's description.
     * @param description the server's description.
     */
    public void setDescription(String description) {
	_description = description;
    }

    /**
     * Get server's description.
     * @return a String containing the description of the server.
     */
    public String getDescription() {
	return _description;
    }

    /**
     * Set server's IOR.
     * @param ior the server's IOR.
     */
    public void setServerIor(String ior) {
	_srvIor = ior;
    }

    /**
     * Get server's IOR.
     * @return a String containing the server's IOR.
     */
    public String getServerIor() {
	return _srvIor;
    }

    /**
     * Set server process ID.
     * @param pid the system process ID.
     */
    public void setPid(int pid) {
	// Stays 0 until set.
	_pid = pid;
    }

    /**
     * Get server process ID.
     * @return a process ID.
     */
    public int getPid() {
	return _pid;
    }

    /**
     * Set server requires restart flag.
     * @param flag true if the server requires a restart, false otherwise.
     */
    public void setRequiresRestart(boolean flag) {
	// Stays false until set.
	_requiresRestart = flag;
    }

    /**
     * Get server requires restart flag.
     * @return true if the server requires a restart, false otherwise.
     */
    public boolean getRequiresRestart() {
	return _requiresRestart;
    }

    /**
     * Set SIA host name.
     * @param hostname the SIA host name.
     */
    public void setSiaHost(String hostname) {
	_siaHost = hostname;
    }

    /**
     * Get SIA host name.
     * @return a String containing SIA host name.
     */
    public String getSiaHost() {
	return _siaHost;
    }
}
