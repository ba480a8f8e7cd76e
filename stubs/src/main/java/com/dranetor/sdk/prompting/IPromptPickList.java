// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * The values a user picks from, one row of IValues per choice.
 */
public interface IPromptPickList
{
    int getColumnCount();
    IPromptPickListColumn getColumn(int index);
    IValues getRow(int index);
    void addRow(IValues row);
    void setSortingIndex(int columnIndex);
    int findFirstRow(String value, int columnIndex);
}
