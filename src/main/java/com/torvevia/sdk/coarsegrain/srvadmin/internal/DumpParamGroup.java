/*
 * Turns a configuration property tree into a group of parameter views, recursing into nested trees
 * so the group mirrors the tree's shape. Leaf entries are anonymous views that keep the property
 * itself and read its value, ranges and valid values only when asked, not at construction.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParam;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamEntry;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IValidRange;

/**
 * A group of service parameters read from a configuration property tree: a nested tree becomes a
 * nested group, any other value an entry with its valid ranges and values.
 */
public class DumpParamGroup implements IDumpParamGroup
{
    private String _name;
    /**
     * Filled once by the constructor, in the order getPropNames gives; getParams hands out this
     * same collection, so changes made by a caller show in the group.
     */
    private Collection<IDumpParam> _params = new Vector<IDumpParam>();

    public DumpParamGroup(String name, IConfigProperties props)
    {
        _name = name;
        // A null tree gives an empty group, which is how FakeServiceAndParameter builds a service
        // with no parameters.
        String[] names = props == null ? new String[0] : props.getPropNames();
        for (int i = 0; i < names.length; i++)
        {
            final IConfigProperty prop = props.getProp(names[i]);
            if (prop.getValue() instanceof IConfigProperties)
            {
                // A nested tree becomes a child group named after its property, built by this same
                // constructor.
                _params.add(new DumpParamGroup(names[i], (IConfigProperties) prop.getValue()));
                continue;
            }
            // The name is copied to a final local because the anonymous entry cannot capture the
            // changing loop index.
            final String name2 = names[i];
            _params.add(new IDumpParamEntry()
            {
                public String getFriendlyName()
                {
                    return name2;
                }

                public boolean isGroup()
                {
                    return false;
                }

                public String getValue()
                {
                    // String.valueOf turns a null value into the text "null" instead of failing.
                    return String.valueOf(prop.getValue());
                }

                public List<IValidRange> getValidRanges()
                {
                    return prop.getValidRanges();
                }

                public List getValidValues()
                {
                    return prop.getValidValues();
                }
            });
        }
    }

    public String getFriendlyName()
    {
        return _name;
    }

    public boolean isGroup()
    {
        return true;
    }

    public Collection<IDumpParam> getParams()
    {
        return _params;
    }
}
