/*
 * Turns a server message into a byte array with Java object serialization, and turns the array
 * back into a message. The bytes are stored under the key "data" of a data holder that is tagged
 * with the protocol "JavaSerializer" and the message's class name. Marshaling writes the whole
 * object graph in one writeObject call. Unmarshaling first checks the protocol tag, then reads the
 * bytes through checkClass, an input filter that judges each class in the stream; hasDataMarshaler
 * asks the core registry which types have a data marshaler. Any I/O or class-loading failure is
 * rethrown as a ServerException, while a failure to close a stream is ignored.
 */
package com.torvevia.sdk.core.server.internal.marshaling.java;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.model.Qualifier;
import com.torvevia.sdk.core.server.IServerMessage;
import com.torvevia.sdk.core.server.IServerStatus;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.ServerException;
import com.torvevia.sdk.core.server.marshalling.IDataMarshaler;
import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Marshals and unmarshals IServerMessage objects to and from IServerDataHolder
 * objects using java native serialization.
 * 
 */
@SuppressWarnings("nls")
public class SerializableMarshaler implements IServerMessageMarshaler
{

    /**
     * The following variable reflects the protocol (type of marshaling)
     */
    public static final String PROTOCOL = "JavaSerializer";

    public SerializableMarshaler()
    {
    }

    public final IServerDataHolder marshal(IServerMessage message)
    {
        IServerDataHolder dataHolder = Core.create(IServerDataHolder.class);
        ObjectOutputStream serOOS = null;

        // The bytes stay in memory, and toByteArray is read only after the finally block has
        // closed the stream, so every written byte is included.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            serOOS = new ObjectOutputStream(baos);
            serOOS.writeObject(message);
            // Pushes out block data the stream still buffers, so the array is complete even if the
            // close below fails.
            serOOS.flush();
        }
        catch (IOException e)
        {
            throw ExceptionBuilder.make(ServerException.class, e);
        }
        finally
        {
            try
            {
                if (serOOS != null)
                {
                    serOOS.close();
                }
            }
            catch (IOException e)
            {
                // A failed close is swallowed, because the object was already written and flushed,
                // so the bytes collected so far are still used.
                serOOS = null;
            }
        }
        // The identifier is the fully qualified name of the message's runtime class.
        dataHolder.setIdentifier(getIdentifier(message));
        dataHolder.setProtocol(PROTOCOL);
        dataHolder.setData("data", baos.toByteArray());
        return dataHolder;
    }

    public final IServerMessage unmarshal(IServerDataHolder dataHolder)
    {
        Check.isNotNull(dataHolder, "dataHolder");
        // Only holders tagged by marshal above are accepted, so a holder tagged "XMLSchema" by the
        // XML marshalers fails this check.
        Check.isTrue(PROTOCOL.equals(dataHolder.getProtocol()),
                "dataHolder.getProtocol()");
        IServerMessage object = null;
        ObjectInputStream objectOIS = null;

        try
        {

            // The constructor already reads the stream header, so a truncated or foreign byte
            // array fails here with an IOException, which becomes a ServerException.
            objectOIS = new ObjectInputStream(new ByteArrayInputStream(
                    (byte[]) dataHolder.getData("data")));
            // The filter must be set before readObject, because the stream refuses a new filter
            // once reading has started. From then on it is asked about every class and array met
            // in the graph.
            objectOIS.setObjectInputFilter(SerializableMarshaler::checkClass);
            Object o = null;
            o = objectOIS.readObject();
            // A stream holding some other allowed type fails this cast with a ClassCastException,
            // which is not wrapped.
            object = (IServerMessage) o;
        }
        catch (IOException e)
        {
            throw ExceptionBuilder.make(ServerException.class, e);
        }
        catch (ClassNotFoundException e)
        {
            throw ExceptionBuilder.make(ServerException.class, e);
        }
        finally
        {
            try
            {
                if (objectOIS != null)
                {
                    objectOIS.close();
                }
            }
            catch (IOException e)
            {
                objectOIS = null;
            }
        }
        return object;
    }

    /**
     * Admits the classes that a server message carries, the same that the XML marshaling handles:
     * messages with their technical response and status, primitives, java.lang and java.util
     * values, enums, arrays of these, and the types a data marshaler is bound for. Any other class
     * in the data is rejected before an instance of it is made, which fails the unmarshaling.
     */
    private static ObjectInputFilter.Status checkClass(ObjectInputFilter.FilterInfo info)
    {
        Class<?> type = info.serialClass();
        // Arrays are judged by their innermost element type, so String[][] is judged as String and
        // int[] as int.
        while (type != null && type.isArray())
        {
            type = type.getComponentType();
        }
        // serialClass is null when the stream asks only about limits such as depth or reference
        // count, and UNDECIDED then leaves that decision to any other configured filter.
        if (type == null)
        {
            return ObjectInputFilter.Status.UNDECIDED;
        }
        String pkg = type.getPackageName();
        // The package checks are exact, so subpackages such as java.util.concurrent are not
        // admitted by them.
        boolean allowed = type.isPrimitive() || "java.lang".equals(pkg) || "java.util".equals(pkg)
                || Enum.class.isAssignableFrom(type) || IServerMessage.class.isAssignableFrom(type)
                || ITechnicalResponse.class.isAssignableFrom(type)
                || IServerStatus.class.isAssignableFrom(type) || hasDataMarshaler(type);
        return allowed ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
    }

    /**
     * Compares the type's name against the IDs of all qualifiers registered for IDataMarshaler,
     * using the value of its Qualified annotation when present and the class name otherwise. This
     * runs for every class the filter is asked about that the earlier tests did not admit.
     */
    private static boolean hasDataMarshaler(Class<?> type)
    {
        Qualified qualified = type.getAnnotation(Qualified.class);
        String name = qualified == null ? type.getName() : qualified.value();
        for (Qualifier qualifier : Core.getAvailableQualifiers(IDataMarshaler.class))
        {
            if (name.equals(qualifier.getID()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the runtime class name, so each subclass of a message gets its own identifier.
     */
    private String getIdentifier(IServerMessage srvMsg)
    {
        return srvMsg.getClass().getName();
    }

}
