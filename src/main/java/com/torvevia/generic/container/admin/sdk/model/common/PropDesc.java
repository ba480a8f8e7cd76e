/*
 * Holds the inputs of a properties lookup: plugin type, entity type, entity id and a type code.
 * Values are set once in the constructor and have no setters; Parameters.refresh reads them to
 * choose and call its fetch.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

// The PropDesc structure describes a properties method parameters (input).
public class PropDesc {
    private String _pluginType = null;
    private String _entityType = null;
    private String _entityId   = null;

    private int    _type = 0;

    public PropDesc(String pluginType, String entityType, String entityId, int type) {
	_pluginType = pluginType;
	_entityType = entityType;
	_entityId   = entityId;
	_type       = type;
    }

    public int getType() { return _type; }
    public String getPluginType() { return _pluginType; }
    public String getEntityType() { return _entityType; }
    public String getEntityId()   { return _entityId; }

}
