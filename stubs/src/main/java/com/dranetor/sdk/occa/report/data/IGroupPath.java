// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * The path of a group in the group tree, one number per level.
 */
public interface IGroupPath
{
    void add(Number level);

    /**
     * The levels joined with '-', e.g. "0-2-1".
     */
    String toString();
}
