/*
 * Wraps an entity allocator status record: it copies the plugin type, entity type and entity id,
 * and builds the memory tree through EntityMemoryInfo. It also decodes each activity property's
 * name and value bytes as UTF-8 into a Properties table. The charset-based String constructor can
 * throw, which is why the constructor declares Exception.
 */
package com.torvevia.generic.container.admin.sdk.model.memory;

import com.torvevia.corba.generic.container.GenericContainer.ActivityProperty;
import com.torvevia.corba.generic.container.GenericContainer.EntityAllocatorStatus;

import java.util.Properties;

public class EntityMemoryStatus {
    private String _pluginType = null;
    private String _entityType = null;
    private String _entityId = null;
    private EntityMemoryInfo _memInfo = null;
    private Properties _props = null;

    public EntityMemoryStatus(EntityAllocatorStatus entityMemStatus) throws Exception {
        _props = new Properties ();

        _pluginType = entityMemStatus.pluginType;
        _entityType = entityMemStatus.entityType;
        _entityId = entityMemStatus.entityId;
        _memInfo = new EntityMemoryInfo (entityMemStatus.allocInfo);

        // A null property array leaves _props empty but still non-null.
        ActivityProperty[] props = entityMemStatus.properties;
        if (props != null) {
            for (int i=0; i< props.length; i++) {
                // If two properties share a name, the later one overwrites the earlier one,
                // because put replaces existing keys.
                _props.put (new String(props[i].name, "UTF-8"), new String (props[i].value, "UTF-8"));
            }
        }
    }

    public String getPluginType () {return _pluginType;}
    public String getEntityType () {return _entityType;}
    public String getEntityId () {return _entityId;}

    public EntityMemoryInfo getMemoryInfo () {return _memInfo;}
    public Properties getActivityProperties () {return _props;}
}
