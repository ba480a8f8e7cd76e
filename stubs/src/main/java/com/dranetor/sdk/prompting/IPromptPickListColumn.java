// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A column of a pick list.
 */
public interface IPromptPickListColumn
{
    boolean getVisible();
    void setVisible(boolean visible);
}
