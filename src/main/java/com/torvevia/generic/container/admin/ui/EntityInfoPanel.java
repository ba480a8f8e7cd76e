/*
 * Info panel that keeps an entity's connection, plugin type, entity type and stateful flag but
 * adds no components of its own.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminConnection;

import javax.swing.JPanel;

/**
 * Info panel holding the description of an entity.
 */
public class EntityInfoPanel extends JPanel implements IInfoPanel
{
	private IAdminConnection _conn = null;
	private String _pluginType = null;
	private String _entityType = null;
	private boolean _isStateful = false;
	
	public EntityInfoPanel(IAdminConnection conn, String pluginType, String entityType, boolean isStateful)
	{
		super();
		_conn = conn;
		_pluginType = pluginType;
		_entityType = entityType;
		_isStateful = isStateful;
	}
	
	/**
	 * Does nothing when the server instance changes, as it shows nothing that depends on it.
	 */
	public void onUpdateServerInstance(){}
	
}
