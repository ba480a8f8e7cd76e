// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * The units of a prompting session, also as resolved by the user.
 */
public class PromptingUnits extends ArrayList<Object> implements IPromptingUnits, IPromptingResolveUnits, IXMLSerializable
{
}
