// In-memory stand-in for the central management server (CMS) of one name (any "host:port"): logon, sessions and
// logon tokens, the InfoStore, plugin distribution, the file repository servers and server administration, all
// answered from its Store. Reached only through the stand-in ORB; nothing is contacted over a network.
package com.dranetor.stubs.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.URLEncoder;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryEx;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCApm.PluginDistribution;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.torvevia.generic.container.inproc.InprocContainerException;
import com.torvevia.generic.container.server.ContainerServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Cms {
    static final int VERSION = 1400;
    // error numbers of this stand-in (the SDK shows any of them as a server error with its number)
    static final int ERR_LOGON_FAILED = 10500;
    static final int ERR_INVALID_TOKEN = 10501;
    static final int ERR_NOT_SUPPORTED = 10503;
    static final int ERR_NOT_FOUND = 48160;
    static final int ERR_PARENT_NOT_FOUND = 48161;
    static final int ERR_BAD_QUERY = 48165;
    static final int ERR_EXISTS = 48167;
    static final int ERR_FILE_NOT_FOUND = 30001;
    static final int ERR_FILE_EXISTS = 30002;

    private static final Pattern SESSION_IN_URI = Pattern.compile("SESSIONID=([^;&/]+)");

    final String m_name;
    final Store m_store;
    private final Map<String, Session> m_sessions = new HashMap<>();
    private final Map<String, ObjectImpl> m_servers = new HashMap<>();
    private final Factory m_factory;
    private int m_serviceIds;

    Cms(String name) {
        m_name = name;
        m_store = Store.load(name);
        m_factory = new Factory(null);
        for (PropertyBag obj : m_store.m_objects.values())
            if ("Server".equalsIgnoreCase(obj.getString(PropertyIDs.SI_KIND)))
                obj.setProperty(PropertyIDs.SI_SERVER_IOR, "corbaloc::" + name + "/OSCAFactory/" + obj.getString(PropertyIDs.SI_NAME));
        for (PropertyBag obj : m_store.m_objects.values())
            runServer(obj);
    }

    /**
     * A webi or pjs server runs as an in-process container server while it is alive. A new expected
     * run state (SI_EXPECTED_RUN_STATE: 0 running, 1 stopped, 2 restart, 3 stop now, 4 recycle) moves
     * its alive flag and state (SI_SERVER_STATE: 0 stopped, 1 running); a restart ends running.
     */
    void runServer(PropertyBag obj) {
        String kind = obj.getString(PropertyIDs.SI_SERVER_KIND);
        if (!"Server".equalsIgnoreCase(obj.getString(PropertyIDs.SI_KIND))
                || !(ContainerServer.KIND_WEBI.equals(kind) || ContainerServer.KIND_PJS.equals(kind)))
            return;
        String name = obj.getString(PropertyIDs.SI_NAME);
        Property expected = obj.getItem(PropertyIDs.SI_EXPECTED_RUN_STATE);
        int state = expected == null ? -1 : expected.getInt();
        try {
            if (state == 2 || state == 4) {
                if (ContainerServer.lookup(name) != null)
                    ContainerServer.lookup(name).stop();
                obj.setProperty(PropertyIDs.SI_EXPECTED_RUN_STATE, state = 0);
            }
            if (state >= 0 && state <= 4) {
                obj.setProperty(PropertyIDs.SI_SERVER_IS_ALIVE, state == 0);
                obj.setProperty(IDHelper.define("SI_SERVER_STATE"), state == 0 ? 1 : 0);
            }
            if (obj.getBoolean(PropertyIDs.SI_SERVER_IS_ALIVE)) {
                List<String> services = new ArrayList<>();
                PropertyBag hosted = obj.getPropertyBag(IDHelper.define("SI_HOSTED_SERVICES"));
                for (int i = 1; hosted != null && i <= hosted.getInt(PropertyIDs.SI_TOTAL); i++) {
                    PropertyBag service = m_store.get(hosted.getPropertyBag(i).getInt(PropertyIDs.SI_ID));
                    if (service != null)
                        services.add(service.getString(PropertyIDs.SI_NAME));
                }
                ContainerServer.register(name, kind, services).start(false);
            } else if (ContainerServer.lookup(name) != null) {
                ContainerServer.lookup(name).stop();
            }
        } catch (InprocContainerException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The OSCAFactory of the CMS itself, or of the server of that name (a trailing '.' and case ignored). */
    synchronized com.dranetor.thirdparty.org.omg.CORBA.Object factoryOf(String server) {
        if (server == null || server.equals("OSCAFactory") || server.equalsIgnoreCase(m_name))
            return m_factory;
        String name = server.endsWith(".") ? server.substring(0, server.length() - 1) : server;
        PropertyBag obj = serverObject(name);
        if (obj == null)
            return null;
        String key = obj.getString(PropertyIDs.SI_NAME);
        ObjectImpl f = m_servers.get(key);
        if (f == null) {
            f = new Factory(key);
            m_servers.put(key, f);
        }
        return f;
    }

    PropertyBag serverObject(String name) {
        for (PropertyBag obj : m_store.m_objects.values())
            if ("Server".equalsIgnoreCase(obj.getString(PropertyIDs.SI_KIND)) && name.equalsIgnoreCase(obj.getString(PropertyIDs.SI_NAME)))
                return obj;
        return null;
    }

    static oca_abuse abuse(int code, String details) {
        return new oca_abuse(code, details, null);
    }

    static String pack(PropertyBag bag) {
        return new WireOb3Packer().pack(bag, 0, 0, true, Property.DIRTY, 0);
    }

    static PropertyBag unpack(Object packed) {
        PropertyBag bag = new PropertyBag();
        if (packed != null) {
            WireOb3Unpacker u = new WireOb3Unpacker();
            u.initialize(packed);
            bag.unpack(u);
        }
        return bag;
    }

    // ---- sessions

    static final class Session {
        final String m_id;
        final int m_userId;
        final String m_cuid = Store.newCuid();
        final String m_failoverToken;
        final String m_authType;
        boolean m_loggedOff;
        SessionServant m_servant;

        Session(String id, int userId, String failoverToken, String authType) {
            m_id = id;
            m_userId = userId;
            m_failoverToken = failoverToken;
            m_authType = authType;
        }
    }

    /** A token of GetLogonTokenEx: the user and authentication method of the session that made it, kept in the Store. */
    static final class LogonToken {
        final int m_userId;
        final String m_authType;
        final long m_expires;
        int m_logonsLeft;

        LogonToken(int userId, String authType, long expires, int logons) {
            m_userId = userId;
            m_authType = authType;
            m_expires = expires;
            m_logonsLeft = logons;
        }
    }

    /** The live session a service URI names, or null. */
    synchronized Session sessionOf(String uri) {
        if (uri == null)
            return null;
        Matcher m = SESSION_IN_URI.matcher(uri);
        Session s = m.find() ? m_sessions.get(m.group(1)) : null;
        return s == null || s.m_loggedOff ? null : s;
    }

    /** Whether a logon token (with or without its "cms@" prefix) belongs to a live session or a valid token. */
    synchronized boolean isValidToken(String token) {
        if (token == null || token.isEmpty())
            return true;
        String t = token.substring(token.lastIndexOf('@') + 1);
        for (Session s : m_sessions.values())
            if (!s.m_loggedOff && s.m_failoverToken.equals(t))
                return true;
        LogonToken lt = m_store.m_tokens.get(t);
        return lt != null && lt.m_expires > System.currentTimeMillis();
    }

    /** The user object a logon token (of a live session or made by GetLogonTokenEx) belongs to. */
    synchronized PropertyBag userOfToken(String token) throws oca_abuse {
        Session s = sessionOfToken(token);
        if (s != null)
            return m_store.get(s.m_userId);
        LogonToken lt = m_store.m_tokens.get(tokenKey(token));
        if (lt == null || lt.m_expires <= System.currentTimeMillis())
            throw abuse(ERR_INVALID_TOKEN, "The logon token is not valid.");
        return m_store.get(lt.m_userId);
    }

    /** The live session whose failover token the token names, or null. */
    private synchronized Session sessionOfToken(String token) {
        for (Session s : m_sessions.values())
            if (!s.m_loggedOff && s.m_failoverToken.equals(tokenKey(token)))
                return s;
        return null;
    }

    /** A token without the CMS name that may stand before it ("cms@token"). */
    private static String tokenKey(String token) {
        return token == null ? "" : token.substring(token.lastIndexOf('@') + 1);
    }

    private synchronized String newSession(int userId, String authType, StringHolder out) {
        String id = Store.newCuid();
        Session s = new Session(id, userId, Store.newCuid(), authType);
        m_sessions.put(id, s);
        PropertyBag user = m_store.get(userId);
        PropertyBag bag = new PropertyBag();
        bag.addItem(PropertyIDs.SESSIONID, id, 0);
        bag.addItem(PropertyIDs.SI_FAILOVER_TOKEN, s.m_failoverToken, 0);
        bag.addItem(PropertyIDs.SI_APS_NAME, m_name, 0);
        bag.addItem(PropertyIDs.SI_CLUSTER_NAME, "@" + m_name, 0);
        bag.addItem(PropertyIDs.SI_SERVER_TIMESTAMP, Long.valueOf(System.currentTimeMillis()), 0);
        bag.addItem(PropertyIDs.SI_SESSION_CUID, s.m_cuid, 0);
        bag.addItem(PropertyIDs.SI_LOGON_CLIENT_TYPE, authType, 0);
        bag.addItem(PropertyIDs.SI_USERID, userId, 0);
        bag.addItem(PropertyIDs.SI_SESSION_USER, user.getString(PropertyIDs.SI_NAME), 0);
        bag.addItem(PropertyIDs.SI_CUID, user.getString(PropertyIDs.SI_CUID), 0);
        out.value = pack(bag);
        return id;
    }

    private synchronized void logonWithToken(String token, StringHolder out) throws oca_abuse {
        String t = token == null ? "" : token.substring(token.lastIndexOf('@') + 1);
        if (t.endsWith("FAILVR"))
            t = t.substring(0, t.length() - "FAILVR".length());
        for (Session s : m_sessions.values()) {
            if (!s.m_loggedOff && s.m_failoverToken.equals(t)) {
                newSession(s.m_userId, s.m_authType, out);
                return;
            }
        }
        LogonToken lt = m_store.m_tokens.get(t);
        if (lt == null || lt.m_expires <= System.currentTimeMillis() || lt.m_logonsLeft == 0)
            throw abuse(ERR_INVALID_TOKEN, "The logon token is not valid.");
        if (lt.m_logonsLeft > 0) {
            if (--lt.m_logonsLeft == 0)
                m_store.m_tokens.remove(t);
            m_store.save();
        }
        newSession(lt.m_userId, lt.m_authType, out);
    }

    /** The CMS Logon service. */
    private final class LogonServant extends ObjectImpl implements LogonEx6 {
        public String[] _ids() {
            return new String[] {"IDL:OCA/OCAs/LogonEx6:1.0"};
        }

        public int GetVersion() {
            return VERSION;
        }

        public void UserLogon(int version, String user, String password, String authType, String packedClientInfo,
                              StringHolder logonProps) throws oca_abuse {
            boolean enterprise = authType == null || authType.isEmpty() || authType.equalsIgnoreCase("secEnterprise");
            synchronized (Cms.this) {
                // another installed method has no directory here: its user is the one with the alias "authType:user"
                if (!enterprise && m_store.pluginOfKind(authType) == null)
                    throw abuse(ERR_LOGON_FAILED, "Authentication " + authType + " is not available.");
                PropertyBag u = user == null ? null : enterprise ? m_store.user(user) : aliased(user, authType);
                if (u == null || !Store.hash(password).equals(u.getString(PropertyIDs.SI_PASSWORD))
                        || u.getBoolean(PropertyIDs.SI_DISABLED))
                    throw abuse(ERR_LOGON_FAILED, "Enterprise authentication could not log you on. Check the user name and password.");
                newSession(u.getInt(PropertyIDs.SI_ID), enterprise ? "secEnterprise" : authType, logonProps);
            }
        }

        public void UserLogonWithPrincipal(int version, String principal, String authType, String packedClientInfo,
                                           StringHolder logonProps) throws oca_abuse {
            synchronized (Cms.this) {
                PropertyBag u = aliased(principal, authType);
                if (u != null) {
                    newSession(u.getInt(PropertyIDs.SI_ID), authType, logonProps);
                    return;
                }
            }
            throw abuse(ERR_LOGON_FAILED, "No user has the " + authType + " alias " + principal + ".");
        }

        /** The enabled user who has the alias "authType:principal", or null. */
        private PropertyBag aliased(String principal, String authType) {
            for (PropertyBag u : m_store.m_objects.values())
                if ("User".equals(u.getString(PropertyIDs.SI_KIND)) && !u.getBoolean(PropertyIDs.SI_DISABLED)
                        && principals(u, authType).contains(principal))
                    return u;
            return null;
        }

        /**
         * The request is the packed logon token (a type byte, the big-endian lengths of the token and an id, then both,
         * each ending in NUL); the token may end in "SERVER", the mark of a server asking for it.
         */
        public Any AcquireSecurityContext(int version, byte[] request, String authMethod, StringHolder contextProps)
                throws oca_abuse {
            int length = java.nio.ByteBuffer.wrap(request).getInt(1);
            String token = new String(request, 9, Math.max(length - 1, 0), java.nio.charset.StandardCharsets.UTF_8);
            if (token.endsWith("SERVER"))
                token = token.substring(0, token.length() - "SERVER".length());
            Any any = ORB.init().create_any();
            synchronized (Cms.this) {
                PropertyBag user = userOfToken(token);
                Session session = sessionOfToken(token);
                String method = session == null ? m_store.m_tokens.get(tokenKey(token)).m_authType : session.m_authType;
                if (authMethod.equals("SSO:")) {
                    PropertyBag bag = new PropertyBag();
                    bag.addItem(PropertyIDs.SI_APSNAME, m_name, 0);
                    bag.addItem(PropertyIDs.SI_AUTHEN_METHOD, method, 0);
                    contextProps.value = pack(bag);
                } else if (authMethod.equals("SSO:" + method)) {
                    List<String> principals = principals(user, method);
                    String principal = principals.isEmpty() ? user.getString(PropertyIDs.SI_NAME) : principals.get(0);
                    any.insert_Value(new SsoCredential(principal),
                            ORB.init().create_struct_tc("IDL:OCA/OCAs/Credential:1.0", "Credential", null));
                } else {
                    throw abuse(ERR_NOT_SUPPORTED, "No security context for " + authMethod + ".");
                }
            }
            return any;
        }

        /** The principals of a user's aliases of one authentication type (an alias is named "authType:principal"). */
        private List<String> principals(PropertyBag user, String authType) {
            List<String> principals = new ArrayList<>();
            PropertyBag aliases = user.getPropertyBag(PropertyIDs.SI_ALIASES);
            for (int i = 1; aliases != null && i <= aliases.getInt(PropertyIDs.SI_TOTAL); i++) {
                String name = aliases.getPropertyBag(i).getString(PropertyIDs.SI_NAME);
                if (name != null && name.startsWith(authType + ":"))
                    principals.add(name.substring(authType.length() + 1));
            }
            return principals;
        }

        public void SharedSessionLogon(int version, String token, String sessionID, StringHolder logonProps) throws oca_abuse {
            synchronized (Cms.this) {
                Session s = m_sessions.get(sessionID);
                if (s != null && !s.m_loggedOff && isValidToken(token)) {
                    PropertyBag bag = new PropertyBag();
                    bag.addItem(PropertyIDs.SESSIONID, s.m_id, 0);
                    bag.addItem(PropertyIDs.SI_FAILOVER_TOKEN, s.m_failoverToken, 0);
                    bag.addItem(PropertyIDs.SI_SERVER_TIMESTAMP, Long.valueOf(System.currentTimeMillis()), 0);
                    bag.addItem(PropertyIDs.SI_SESSION_CUID, s.m_cuid, 0);
                    bag.addItem(PropertyIDs.SI_USERID, s.m_userId, 0);
                    logonProps.value = pack(bag);
                    return;
                }
            }
            logonWithToken(token, logonProps);
        }

        public void LogonWithTokenEx3(int version, String token, StringHolder logonProps) throws oca_abuse {
            logonWithToken(token, logonProps);
        }

        public void LogonWithTokenEx4(int version, String packedIpInfo, String token, StringHolder logonProps) throws oca_abuse {
            logonWithToken(token, logonProps);
        }

        /**
         * Both logons with an encrypted token always fail here with ERR_NOT_SUPPORTED, whereas a
         * real CMS that has a confidential channel logs the user on from such a token.
         */
        public void LogonWithTokenEx5(int version, byte[] encIpInfo, byte[] encToken, long ccId, SeqOctetHolder logonProps)
                throws oca_abuse {
            throw abuse(ERR_NOT_SUPPORTED, "This server has no confidential channel.");
        }

        public void SessionLogonWithToken(int version, byte[] encIpInfo, byte[] encToken, long ccId, SeqOctetHolder logonProps)
                throws oca_abuse {
            throw abuse(ERR_NOT_SUPPORTED, "This server has no confidential channel.");
        }
    }

    /** The Session service of one session. */
    private final class SessionServant extends ObjectImpl implements SessionBatchEx3 {
        private final Session m_session;

        SessionServant(Session session) {
            m_session = session;
        }

        public String[] _ids() {
            return new String[] {"IDL:OCA/OCAs/SessionBatchEx3:1.0"};
        }

        private void live() throws oca_abuse {
            if (m_session.m_loggedOff)
                throw abuse(ERR_INVALID_TOKEN, "The session has been logged off.");
        }

        public void GetLogonTokenEx(String machine, int validMinutes, int validLogons, StringHolder token) throws oca_abuse {
            live();
            synchronized (Cms.this) {
                String t = Store.newCuid();
                m_store.m_tokens.put(t, new LogonToken(m_session.m_userId, m_session.m_authType,
                        System.currentTimeMillis() + validMinutes * 60000L, validLogons));
                m_store.save();
                token.value = t;
            }
        }

        public void ReleaseTokenEx(String token) throws oca_abuse {
            synchronized (Cms.this) {
                if (m_store.m_tokens.remove(token.substring(token.lastIndexOf('@') + 1)) == null)
                    throw abuse(ERR_INVALID_TOKEN, "The logon token is not valid.");
                m_store.save();
            }
        }

        public void UserLogoff() throws oca_abuse {
            logoff();
        }

        /**
         * The owner of an object and the members of the Administrators group have every right on it; any other
         * user has the rights that GetSecurityInfo computes for it and its groups.
         */
        public boolean CheckRight(int objectID, int rightID) throws oca_abuse {
            live();
            synchronized (Cms.this) {
                PropertyBag obj = m_store.m_objects.get(objectID);
                if (obj == null)
                    throw abuse(ERR_NOT_FOUND, "No object " + objectID);
                if (obj.getInt(PropertyIDs.SI_OWNERID) == m_session.m_userId)
                    return true;
                for (int p : m_store.principals(m_session.m_userId)) {
                    PropertyBag group = m_store.get(p);
                    if (group != null && "Administrators".equals(group.getString(PropertyIDs.SI_NAME)) && "UserGroup".equals(group.getString(PropertyIDs.SI_KIND)))
                        return true;
                }
                PropertyBag rights = m_store.security(objectID, m_session.m_userId).getPropertyBag(Store.SI_RIGHTS);
                for (int i = 1; i <= rights.getInt(PropertyIDs.SI_TOTAL); i++) {
                    PropertyBag right = rights.getPropertyBag(Integer.toString(i));
                    if (right.getInt(PropertyIDs.SI_ID) == rightID)
                        return right.getBoolean(PropertyIDs.SI_RIGHT_GRANTED);
                }
                return false;
            }
        }

        public String GetSecurityInfo(int objectID, int principalID) throws oca_abuse {
            live();
            synchronized (Cms.this) {
                if (m_store.get(objectID) == null || m_store.get(principalID) == null)
                    throw abuse(ERR_NOT_FOUND, "No object " + objectID + " or principal " + principalID);
                return new WireOb3Packer().pack(m_store.security(objectID, principalID), 0, 0, true, 0, 0);
            }
        }

        public void ComponentLogoffEx() throws oca_abuse {
            logoff();
        }

        public void SessionLogoffEx() throws oca_abuse {
            logoff();
        }

        private void logoff() throws oca_abuse {
            live();
            synchronized (Cms.this) {
                m_session.m_loggedOff = true;
                m_sessions.remove(m_session.m_id);
            }
            deactivate();
        }

        /**
         * This always fails with ERR_NOT_SUPPORTED, whereas a real CMS issues the session token
         * over its confidential channel.
         */
        public void GetSessionToken(int validMinutes, SeqOctetHolder sessionToken, SeqOctetHolder newDefaultToken) throws oca_abuse {
            throw abuse(ERR_NOT_SUPPORTED, "This server has no confidential channel.");
        }

        public void free() {
        }
    }

    // ---- factories and administration

    /** The OSCAFactory of the CMS (serverName null) or of one of its servers. */
    private final class Factory extends ObjectImpl implements OSCAFactoryEx {
        private final String m_server;
        private FileStoreServant m_fileStore;

        Factory(String server) {
            m_server = server;
        }

        public String[] _ids() {
            return new String[] {"IDL:ImplServ/OSCAFactoryEx:1.0", "IDL:ImplServ/OSCAFactory:1.0"};
        }

        public String[] getServices() {
            if (m_server == null)
                return new String[] {"InfoStore", "Logon", "OCAAdministrator", "PluginDistribution", "Session"};
            PropertyBag obj = serverObject(m_server);
            String kind = obj == null ? "" : obj.getString(PropertyIDs.SI_SERVER_KIND);
            java.util.Set<String> names = new java.util.TreeSet<>(Servers.registered(m_server).keySet());
            names.add("OCAAdministrator");
            if ("fileserver".equalsIgnoreCase(kind))
                names.add("FileStoreV2");
            if ("pjs".equalsIgnoreCase(kind))
                names.add("SecurityTokenService");
            return names.toArray(new String[0]);
        }

        public com.dranetor.thirdparty.org.omg.CORBA.Object newService(String svc, String uri) throws connection_failure {
            if (!Arrays.asList(getServices()).contains(svc))
                throw new connection_failure("no service " + svc + " on " + (m_server == null ? m_name : m_server));
            com.dranetor.thirdparty.org.omg.CORBA.Object registered = m_server == null ? null : Servers.registered(m_server).get(svc);
            if (registered != null)
                return registered;
            switch (svc) {
            case "SecurityTokenService":
                return new SecurityTokenServant(Cms.this);
            case "Logon":
                return new LogonServant();
            case "OCAAdministrator":
                return new AdminServant(m_server);
            case "PluginDistribution":
                return new PluginServant();
            case "FileStoreV2":
                synchronized (this) {
                    if (m_fileStore == null)
                        m_fileStore = new FileStoreServant(Cms.this, m_server);
                    return m_fileStore;
                }
            default:
                break;
            }
            Session s = sessionOf(uri);
            if (svc.equals("InfoStore") && (s != null || (uri != null && uri.contains("S2SDSCVRY=true"))))
                return new InfoStoreServant(Cms.this, s);
            if (s == null)
                throw new connection_failure("no session for " + uri);
            synchronized (Cms.this) {
                if (s.m_servant == null)
                    s.m_servant = new SessionServant(s);
                return s.m_servant;
            }
        }

        public com.dranetor.thirdparty.org.omg.CORBA.Object newServiceEx(String svc, String uri, String packedCookieBag,
                                                                         StringHolder packedProps) throws connection_failure {
            com.dranetor.thirdparty.org.omg.CORBA.Object service = newService(svc, uri);
            PropertyBag cookie = unpack(packedCookieBag);
            String id = cookie.getString(PropertyIDs.SI_SERVICE_ID);
            if (id == null) {
                synchronized (Cms.this) {
                    id = svc + "." + (++m_serviceIds);
                }
            }
            PropertyBag props = new PropertyBag();
            props.addItem(PropertyIDs.SI_SERVICE_ID, id, 0);
            packedProps.value = pack(props);
            return service;
        }
    }

    /** The server object the administration of a server reads: the one of that name, or the CMS's own. */
    private PropertyBag adminObject(String server) {
        if (server != null)
            return serverObject(server);
        PropertyBag own = serverObject(m_name);
        if (own != null)
            return own;
        for (PropertyBag obj : m_store.m_objects.values())
            if ("Server".equalsIgnoreCase(obj.getString(PropertyIDs.SI_KIND)) && "aps".equalsIgnoreCase(obj.getString(PropertyIDs.SI_SERVER_KIND)))
                return obj;
        return null;
    }

    /** The service administrations of a server: the named entries of its SI_METRICS. */
    private List<PropertyBag> serviceAdmins(String server) {
        List<PropertyBag> list = new ArrayList<>();
        PropertyBag obj = adminObject(server);
        PropertyBag metrics = obj == null ? null : obj.getPropertyBag(PropertyIDs.SI_METRICS);
        if (metrics != null)
            for (Iterator<Property> it = metrics.iterator(); it.hasNext();) {
                Object v = it.next().getValue();
                if (v instanceof PropertyBag && ((PropertyBag) v).getString(PropertyIDs.SI_NAME) != null)
                    list.add((PropertyBag) v);
            }
        return list;
    }

    /** OCAAdministrator of a server: its service administrations are the entries of its SI_METRICS. */
    private final class AdminServant extends ObjectImpl implements OCAAdministrator {
        private final String m_server;

        AdminServant(String server) {
            m_server = server;
        }

        public String[] _ids() {
            return new String[] {"IDL:OCA/OCAa/OCAAdministrator:1.0"};
        }

        public String[] getServices() {
            List<String> names = new ArrayList<>();
            synchronized (Cms.this) {
                for (PropertyBag s : serviceAdmins(m_server))
                    names.add(s.getString(PropertyIDs.SI_NAME));
            }
            return names.toArray(new String[0]);
        }

        public String getVersion() {
            return String.valueOf(VERSION);
        }

        public OCAServiceAdmin getServiceAdmin(String name) throws oca_abuse {
            synchronized (Cms.this) {
                for (PropertyBag s : serviceAdmins(m_server))
                    if (s.getString(PropertyIDs.SI_NAME).equals(name))
                        return new ServiceAdminServant(m_server, name);
            }
            throw abuse(ERR_NOT_FOUND, "No service administration " + name);
        }
    }

    /** One service administration: its metrics (with the live counts of this CMS) and its settings. */
    private final class ServiceAdminServant extends ObjectImpl implements OCAServiceAdmin {
        private final String m_server;
        private final String m_service;

        ServiceAdminServant(String server, String service) {
            m_server = server;
            m_service = service;
        }

        public String[] _ids() {
            return new String[] {"IDL:OCA/OCAa/OCAServiceAdmin:1.0"};
        }

        private PropertyBag entry() throws oca_abuse {
            for (PropertyBag s : serviceAdmins(m_server))
                if (m_service.equals(s.getString(PropertyIDs.SI_NAME)))
                    return s;
            throw abuse(ERR_NOT_FOUND, "No service administration " + m_service);
        }

        public String getName() {
            return m_service;
        }

        public String getMetrics() throws oca_abuse {
            synchronized (Cms.this) {
                PropertyBag m = entry().copy();
                m.setProperty(IDHelper.define("SI_TOTAL_NUM_SESSIONS"), m_sessions.size());
                m.setProperty(IDHelper.define("SI_TOTAL_NUM_OBJECTS"), m_store.m_objects.size());
                m.setProperty(IDHelper.define("SI_TOTAL_NUM_FILES"), m_store.m_files.size());
                return pack(m);
            }
        }

        public String getProperties() throws oca_abuse {
            synchronized (Cms.this) {
                PropertyBag config = entry().getPropertyBag(PropertyIDs.SI_CONFIG);
                return pack(config == null ? new PropertyBag() : config);
            }
        }

        public void setProperties(String packedProperties) throws oca_abuse {
            synchronized (Cms.this) {
                PropertyBag e = entry();
                PropertyBag config = e.getPropertyBag(PropertyIDs.SI_CONFIG);
                if (config == null)
                    config = e.addItem(PropertyIDs.SI_CONFIG, null, Property.CONTAINER).getPropertyBag();
                WireOb3Unpacker u = new WireOb3Unpacker();
                u.initialize(packedProperties);
                config.merge(u);
                config.cleanupChanges();
                m_store.save();
            }
        }
    }

    /** Plugin distribution: every plugin descriptor, URL-encoded (nested bags in the wire form). */
    private final class PluginServant extends ObjectImpl implements PluginDistribution {
        public String[] _ids() {
            return new String[] {"IDL:OCA/OCApm/PluginDistribution:1.0"};
        }

        public String[] getPluginDescriptors(int version) {
            List<String> out = new ArrayList<>();
            synchronized (Cms.this) {
                for (PropertyBag p : m_store.m_plugins) {
                    StringBuilder b = new StringBuilder();
                    for (Iterator<Property> it = p.iterator(); it.hasNext();) {
                        Property prop = it.next();
                        if (b.length() > 0)
                            b.append('&');
                        b.append(URLEncoder.encode(IDHelper.idToName(prop.getID()))).append('=');
                        if (prop.getValue() instanceof PropertyBag)
                            b.append(URLEncoder.encode(pack((PropertyBag) prop.getValue()))).append(',').append(Property.CONTAINER);
                        else
                            b.append(URLEncoder.encode(String.valueOf(prop.getValue())));
                    }
                    out.add(b.toString());
                }
            }
            return out.toArray(new String[0]);
        }
    }
}
