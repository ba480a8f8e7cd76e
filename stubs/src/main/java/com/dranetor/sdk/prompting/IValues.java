// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * A list of prompt values.
 */
public interface IValues extends java.util.List<Object>
{
}
