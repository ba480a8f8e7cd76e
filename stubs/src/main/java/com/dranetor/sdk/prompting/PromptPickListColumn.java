// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A column of a pick list.
 */
public class PromptPickListColumn implements IPromptPickListColumn, IXMLSerializable
{
    private String name;
    private boolean visible;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean getVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public PromptPickListColumn()
    {
        this.visible = true;
    }
}
