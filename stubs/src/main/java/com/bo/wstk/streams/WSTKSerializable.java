// Stand-in for the vendor's WSTK marshalling library: an object that writes itself to and reads itself from
// a WSTK stream, and tells its marshalled size.
package com.bo.wstk.streams;

public interface WSTKSerializable {
    int objectSize(WSTKDataTypedStream stream);

    void readObject(WSTKInputStream stream);

    void writeObject(WSTKOutputStream stream);

    int marshallingVersion();

    void marshallingVersion(int version);
}
