/*
 * Checks the marshaling service in three ways. An InitInstanceRequest is turned into a data holder
 * and back under both the XMLSchema and JavaSerializer protocols, and its attributes are compared
 * before and after. A bean holding an empty array must still hold an empty array after its
 * attributes are copied to another bean. Last, the JavaSerializer marshaler must refuse serialized
 * data of an unrelated class without Note's readObject having run.
 */
package com.torvevia.sdk.core.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.server.internal.requests.InitInstanceRequest;
import com.torvevia.sdk.core.server.marshalling.IMarshalingService;
import com.torvevia.sdk.core.server.marshalling.IServerDataHolder;
import com.torvevia.sdk.core.server.marshalling.IServerMessageMarshaler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Server messages marshaled to data holders and back, by identifier and protocol. */
class MarshalingTest {

    @AfterEach
    void stopCore() {
        Core.signal(9);
    }

    @Test
    void messageGoesToDataHolderAndBack() {
        IMarshalingService service = Core.getService(IMarshalingService.class);
        InitInstanceRequest request = new InitInstanceRequest("client", Locale.FRANCE, "key", "fr");
        // The identifier carries a core prefix, and that same identifier picks the marshaler for
        // each protocol.
        assertEquals("core.InitInstanceRequest", service.getIdentifier(request));
        for (String protocol : new String[] {"XMLSchema", "JavaSerializer"}) {
            IServerMessageMarshaler marshaler = service.getMarshaler(service.getIdentifier(request), protocol);
            IServerDataHolder holder = marshaler.marshal(request);
            assertEquals(protocol, holder.getProtocol());
            // Compares getAttributes maps, so the round trip is judged by attribute values and not
            // by object identity.
            assertEquals(service.getAttributes(request, false), service.getAttributes(marshaler.unmarshal(holder), false));
        }
    }

    /**
     * A bean with a single array property, used to follow an empty array through getAttributes and
     * setAttributes.
     */
    public static class Names {
        private String[] names;
        public String[] getNames() { return names; }
        public void setNames(String[] someNames) { names = someNames; }
    }

    @Test
    void emptyArrayComesBackAsAnEmptyArray() {
        IMarshalingService service = Core.getService(IMarshalingService.class);
        Names names = new Names();
        names.setNames(new String[0]);
        Names back = new Names();
        // back starts with names set to null. After the copy it must hold an array of length 0; if
        // it were left null, getNames().length would throw.
        service.setAttributes(back, service.getAttributes(names, false));
        assertEquals(0, back.getNames().length);
    }

    /** Serializable, but no server message nor a value one carries. */
    public static class Note implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Set by readObject. It is static so the test can check it after unmarshal without holding
         * any Note instance.
         */
        static boolean read;
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            read = true;
        }
    }

    @Test
    void javaSerializerRefusesDataOfAnotherClassWithoutMakingIt() throws IOException {
        IMarshalingService service = Core.getService(IMarshalingService.class);
        IServerMessageMarshaler marshaler = service.getMarshaler("core.InitInstanceRequest", "JavaSerializer");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Note());
        }
        // A holder filled by hand: protocol JavaSerializer, with the serialized Note bytes under
        // the data key.
        IServerDataHolder holder = Core.create(IServerDataHolder.class);
        holder.setProtocol("JavaSerializer");
        holder.setData("data", bytes.toByteArray());
        // The marshaler must throw ServerException while Note.read stays false. This shows the
        // class is refused before its readObject runs.
        assertThrows(ServerException.class, () -> marshaler.unmarshal(holder));
        assertFalse(Note.read);
    }
}
