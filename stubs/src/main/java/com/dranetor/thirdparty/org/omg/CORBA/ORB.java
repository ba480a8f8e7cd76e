// Stand-in for the vendor's repackaged ORB. Everything is in-process: a reference string is either an
// "IOR:" key handed out by object_to_string, or "corbaloc:[iiop]:<host:port>/<object key>", which the
// in-memory servers (com.dranetor.stubs.cms.Servers) resolve; no network is used.
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.stubs.cms.Servers;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Resolves references in-process: object_to_string hands out numbered IOR keys that
 * string_to_object maps back through a shared static table, and corbaloc strings go to
 * Servers.resolve. Unlike a real ORB, init(args, props) ignores both arguments, IOR strings carry
 * no encoded profile, and create_sequence_tc drops the bound.
 */
public class ORB {
    private static final ORB SINGLETON = new ORB();
    private static final Map<String, Object> s_byIor = new HashMap<>();
    private static final Map<Object, String> s_iorOf = new IdentityHashMap<>();

    protected ORB() {
    }

    public static ORB init() {
        return SINGLETON;
    }

    /** The class names and initializers named in the properties are not loaded: this ORB is the only one. */
    public static ORB init(String[] args, Properties props) {
        return new ORB();
    }

    public String object_to_string(Object obj) {
        synchronized (s_byIor) {
            String ior = s_iorOf.get(obj);
            if (ior == null) {
                ior = String.format("IOR:%016x", s_byIor.size() + 1);
                s_byIor.put(ior, obj);
                s_iorOf.put(obj, ior);
            }
            return ior;
        }
    }

    public Object string_to_object(String str) {
        if (str == null)
            throw new BAD_PARAM("null object reference");
        if (str.startsWith("IOR:")) {
            synchronized (s_byIor) {
                Object obj = s_byIor.get(str);
                if (obj == null)
                    throw new OBJECT_NOT_EXIST(str);
                return obj;
            }
        }
        if (str.startsWith("corbaloc:")) {
            String rest = str.substring("corbaloc:".length());
            int colon = rest.indexOf(':');
            int slash = rest.indexOf('/');
            if (colon < 0 || slash < colon)
                throw new BAD_PARAM("bad corbaloc: " + str);
            Object obj = Servers.resolve(rest.substring(colon + 1, slash), rest.substring(slash + 1));
            if (obj == null)
                throw new OBJECT_NOT_EXIST(str);
            return obj;
        }
        throw new BAD_PARAM("bad object reference: " + str);
    }

    public Any create_any() {
        return new Any();
    }

    public Policy create_policy(int type, Any value) throws PolicyError {
        if (value == null)
            throw new PolicyError((short) 0);
        return new ValuePolicy();
    }

    public TypeCode get_primitive_tc(TCKind kind) {
        return new TypeCode(kind, null, null, null, null);
    }

    public TypeCode create_struct_tc(String id, String name, StructMember[] members) {
        return new TypeCode(TCKind.tk_struct, id, name, members, null);
    }

    public TypeCode create_exception_tc(String id, String name, StructMember[] members) {
        return new TypeCode(TCKind.tk_except, id, name, members, null);
    }

    public TypeCode create_sequence_tc(int bound, TypeCode element) {
        return new TypeCode(TCKind.tk_sequence, null, null, null, element);
    }

    public TypeCode create_alias_tc(String id, String name, TypeCode original) {
        return new TypeCode(TCKind.tk_alias, id, name, null, original);
    }

    public TypeCode create_interface_tc(String id, String name) {
        return new TypeCode(TCKind.tk_objref, id, name, null, null);
    }

    private static final class ValuePolicy extends com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl
            implements Policy {
        public String[] _ids() {
            return new String[] {"IDL:omg.org/CORBA/Policy:1.0"};
        }
    }
}
