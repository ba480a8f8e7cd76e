package com.dranetor.celib.properties;

import java.util.Iterator;

/**
 * Reads a bag written as text: next() gives one {@link Output} per property, or null at the end.
 * A nested bag comes as its own text with the container flag, read by an unpacker of
 * getNestedUnpackerFactory(). A lazy unpacker gives raw values that unpackRawValue converts.
 */
public interface IBagUnpacker extends Iterator
{
    void initialize(Object source);

    IBagUnpackerFactory getNestedUnpackerFactory();

    boolean isLazy();

    Object unpackRawValue(Object rawValue, int type, IPropertyFactory bag) throws UnsupportedOperationException;

    class Output
    {
        public final Integer id;
        public final Object value;
        public final int flag;

        public Output(Integer id, Object value, int flag)
        {
            this.id = id;
            this.value = value;
            this.flag = flag;
        }
    }

    interface IBagUnpackerFactory
    {
        IBagUnpacker makeUnpacker();
    }
}
