// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * The kind of one end of a range.
 */
public enum RangeValueBoundType
{
    exclusive, inclusive, noBound
}
