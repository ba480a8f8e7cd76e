// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * The prompts of a group.
 */
public interface IPrompts extends java.util.List<Object>
{
}
