// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * The units of a prompting session.
 */
public interface IPromptingUnits extends java.util.List<Object>
{
}
