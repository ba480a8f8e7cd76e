// Stand-in for the report engine's XML serializer (another product's SDK), which no registry serves:
// only the members the project calls. Objects are written and read with java.beans.XMLEncoder/XMLDecoder.
package com.dranetor.xml.serialization;

/**
 * Save options of a serializer. The JDK encoder already leaves out null properties and writes an
 * object met twice once, by reference, so both options hold what the caller asked for.
 */
public class SaveOption
{
    private boolean excludeNullObjects;
    private boolean skipWritingIdenticalObject;

    public void setExcludeNullObjects(boolean excludeNullObjects)
    {
        this.excludeNullObjects = excludeNullObjects;
    }

    public void setSkipWritingIdenticalObject(boolean skipWritingIdenticalObject)
    {
        this.skipWritingIdenticalObject = skipWritingIdenticalObject;
    }
}
