/*
 * A Parameter that also records whether it is managed, a flag fixed at construction.
 */
package com.torvevia.generic.container.admin.sdk.model.plugins;

import com.torvevia.generic.container.admin.sdk.model.common.Parameter;

public class AdminParameter extends Parameter {
    private boolean _isManaged = false;
   
    public AdminParameter (String name, Object value, int type, String descr, boolean isManaged) {
        // The constructor takes type before descr, but the superclass receives them as descr,
        // type.
        super(name, value, descr, type);
        _isManaged = isManaged;
    }
   
    public boolean isManaged () {
        return _isManaged;
    }
}
