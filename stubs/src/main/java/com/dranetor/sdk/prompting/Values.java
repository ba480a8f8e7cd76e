// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * A list of prompt values.
 */
public class Values extends ArrayList<Object> implements IValues, IXMLSerializable
{
}
