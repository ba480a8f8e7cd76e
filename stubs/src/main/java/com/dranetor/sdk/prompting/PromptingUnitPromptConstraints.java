// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * The constraints on the prompts of a unit.
 */
public class PromptingUnitPromptConstraints extends ArrayList<Object> implements IPromptingUnitPromptConstraints, IXMLSerializable
{
}
