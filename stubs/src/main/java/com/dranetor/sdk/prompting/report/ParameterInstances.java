// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

/**
 * A list of parameter instances.
 */
public class ParameterInstances extends ArrayList<Object> implements IXMLSerializable
{
}
