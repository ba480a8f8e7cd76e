// Stand-in for the report engine's XML serializer (another product's SDK), which no registry serves:
// only the members the project calls. Objects are written and read with java.beans.XMLEncoder/XMLDecoder.
package com.dranetor.xml.serialization;

/**
 * Marks the objects that XMLObjectSerializer writes: public beans with a no-argument constructor.
 */
public interface IXMLSerializable
{
}
