// Part of the in-memory stand-in for the central management server (CMS): the repository of one CMS name
// (objects by id, plugin descriptors, file repository content, logon tokens), seeded from cms-seed.txt and, when
// -Dcms.store.file names a file, loaded from and saved to it.
package com.dranetor.stubs.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {
    static final Integer SI_SECURITY_COMMIT = IDHelper.define("SI_SECURITY_COMMIT");
    static final Integer SI_RIGHTS = IDHelper.define("SI_RIGHTS");
    static final Integer SI_LIMITS = IDHelper.define("SI_LIMITS");
    static final Integer SI_INHERITED = IDHelper.define("SI_INHERITED");
    static final Integer SI_INHERIT_FOLDERS = IDHelper.define("SI_INHERIT_FOLDERS");
    static final String INFO = "CI_INFOOBJECTS";
    static final String SEED = "cms-seed.txt";
    static final String FILE_PROPERTY = "cms.store.file";
    private static final String CUID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_";
    private static final SecureRandom RANDOM = new SecureRandom();

    final String m_name;
    final Map<Integer, PropertyBag> m_objects = new TreeMap<>();
    final List<PropertyBag> m_plugins = new ArrayList<>();
    final Map<String, String> m_tableOfKind = new LinkedHashMap<>();
    final Map<String, byte[]> m_files = new TreeMap<>();
    final Map<String, Cms.LogonToken> m_tokens = new TreeMap<>();
    private int m_nextId;

    private Store(String name) {
        m_name = name;
    }

    /** The saved section of this CMS name if there is one, else the seed. */
    static Store load(String name) {
        Store store = new Store(name);
        Map<String, List<String>> saved = readSaved();
        List<String> lines = saved.get(name);
        if (lines == null) {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED)) {
                if (in == null)
                    throw new IllegalStateException(SEED + " is missing");
                lines = Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        DataFile.read(lines, store);
        for (PropertyBag obj : store.m_objects.values()) {
            PropertyBag parent = store.m_objects.get(obj.getInt(PropertyIDs.SI_PARENTID));
            if (parent != null && parent != obj && obj.getString(PropertyIDs.SI_PARENT_CUID) == null)
                obj.setProperty(PropertyIDs.SI_PARENT_CUID, parent.getString(PropertyIDs.SI_CUID));
        }
        return store;
    }

    private static Path savePath() {
        String file = System.getProperty(FILE_PROPERTY);
        return file == null || file.isEmpty() ? null : Paths.get(file);
    }

    private static Map<String, List<String>> readSaved() {
        Map<String, List<String>> sections = new LinkedHashMap<>();
        Path path = savePath();
        if (path == null || !Files.exists(path))
            return sections;
        try {
            List<String> current = null;
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.startsWith("cms ")) {
                    current = new ArrayList<>();
                    sections.put(line.substring(4).trim(), current);
                } else if (current != null) {
                    current.add(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        return sections;
    }

    /** Writes this store into the save file, keeping the sections of the other CMS names. */
    void save() {
        Path path = savePath();
        if (path == null)
            return;
        synchronized (Store.class) {
            Map<String, List<String>> sections = readSaved();
            StringBuilder mine = new StringBuilder();
            DataFile.write(mine, this);
            sections.put(m_name, Arrays.asList(mine.toString().split("\n")));
            StringBuilder out = new StringBuilder();
            for (Map.Entry<String, List<String>> s : sections.entrySet()) {
                out.append("cms ").append(s.getKey()).append('\n');
                for (String l : s.getValue())
                    out.append(l).append('\n');
            }
            try {
                Files.write(path, out.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + path, e);
            }
        }
    }

    void put(PropertyBag obj) {
        int id = obj.getInt(PropertyIDs.SI_ID);
        m_objects.put(id, obj);
        m_nextId = Math.max(m_nextId, id + 1);
    }

    PropertyBag get(int id) {
        return m_objects.get(id);
    }

    synchronized int newId() {
        m_nextId = Math.max(m_nextId, 1000);
        return m_nextId++;
    }

    static String newCuid() {
        StringBuilder b = new StringBuilder("A");
        for (int i = 0; i < 22; i++)
            b.append(CUID_CHARS.charAt(RANDOM.nextInt(CUID_CHARS.length())));
        return b.toString();
    }

    String tableOf(PropertyBag obj) {
        String kind = obj.getString(PropertyIDs.SI_KIND);
        String table = kind == null ? null : m_tableOfKind.get(kind.toLowerCase());
        return table == null ? INFO : table;
    }

    PropertyBag findByCuid(String cuid) {
        for (PropertyBag obj : m_objects.values())
            if (cuid.equals(obj.getString(PropertyIDs.SI_CUID)))
                return obj;
        return null;
    }

    PropertyBag pluginOfType(int type) {
        for (PropertyBag p : m_plugins)
            if (p.getInt(PropertyIDs.SI_PLUGIN_TYPE) == type)
                return p;
        return null;
    }

    PropertyBag pluginOfKind(String kind) {
        for (PropertyBag p : m_plugins)
            if (kind.equalsIgnoreCase(p.getString(PropertyIDs.SI_PLUGIN_KIND)))
                return p;
        return null;
    }

    /** The user object of that name, or null. */
    PropertyBag user(String name) {
        for (PropertyBag obj : m_objects.values())
            if ("User".equalsIgnoreCase(obj.getString(PropertyIDs.SI_KIND)) && name.equalsIgnoreCase(obj.getString(PropertyIDs.SI_NAME)))
                return obj;
        return null;
    }

    /** Stored passwords are "sha256:" and the hex digest of the UTF-8 password. */
    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder("sha256:");
            for (byte x : d)
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ids of the object and everything below it. */
    List<Integer> subtree(int id) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        for (int i = 0; i < ids.size(); i++)
            for (PropertyBag obj : m_objects.values())
                if (obj.getInt(PropertyIDs.SI_PARENTID) == ids.get(i) && obj.getInt(PropertyIDs.SI_ID) != ids.get(i))
                    ids.add(obj.getInt(PropertyIDs.SI_ID));
        return ids;
    }

    /** A deep copy of the objects, to undo an atomic commit that fails. */
    Map<Integer, PropertyBag> snapshot() {
        Map<Integer, PropertyBag> copy = new HashMap<>();
        for (Map.Entry<Integer, PropertyBag> e : m_objects.entrySet())
            copy.put(e.getKey(), e.getValue().copy());
        return copy;
    }

    void restore(Map<Integer, PropertyBag> snapshot) {
        m_objects.clear();
        m_objects.putAll(snapshot);
    }

    /**
     * The principal and the groups it is in, directly or through other groups: a group's SI_GROUP_MEMBERS
     * and a member's SI_USERGROUPS both count, since the SDK writes a user's groups on the user.
     */
    List<Integer> principals(int principalID) {
        List<Integer> principals = new ArrayList<>();
        principals.add(principalID);
        for (int i = 0; i < principals.size(); i++) {
            PropertyBag principal = get(principals.get(i));
            PropertyBag groups = principal == null ? null : principal.getPropertyBag(PropertyIDs.SI_USERGROUPS);
            for (int g = 1; groups != null && g <= groups.getInt(PropertyIDs.SI_TOTAL); g++)
                if (!principals.contains(groups.getInt(Integer.toString(g))))
                    principals.add(groups.getInt(Integer.toString(g)));
            for (PropertyBag group : m_objects.values()) {
                PropertyBag members = group.getPropertyBag(PropertyIDs.SI_GROUP_MEMBERS);
                for (int m = 1; members != null && m <= members.getInt(PropertyIDs.SI_TOTAL); m++)
                    if (members.getInt(Integer.toString(m)) == principals.get(i) && !principals.contains(group.getInt(PropertyIDs.SI_ID)))
                        principals.add(group.getInt(PropertyIDs.SI_ID));
            }
        }
        return principals;
    }

    /**
     * The rights and limits of a principal on an object, from the explicit entries that objects hold in
     * SI_PRINCIPALS (the SDK's explicit principals: SI_PRINCIPAL_ID, SI_INHERIT_FOLDERS, SI_RIGHT and
     * SI_LIMITS lists of SI_RIGHT_ID, SI_RIGHT_SCOPE and SI_RIGHT_GRANTED or SI_VALUE) and in
     * SI_SECURITY_COMMIT ("#principal" -> "right or limit id" -> SI_RIGHT_GRANTED or SI_VALUE): the
     * nearest object on the way up to the root decides, and on one object the principal's own entry
     * comes before those of the groups it is in; a principal whose entry does not inherit from folders
     * takes nothing from the folders above it.
     */
    PropertyBag security(int objectID, int principalID) {
        List<Integer> principals = principals(principalID);
        Map<Integer, PropertyBag> rights = new LinkedHashMap<>(), limits = new LinkedHashMap<>();
        boolean inherited = true;
        List<Integer> notFromFolders = new ArrayList<>();
        for (PropertyBag obj = get(objectID); obj != null; obj = obj.getInt(PropertyIDs.SI_PARENTID) == obj.getInt(PropertyIDs.SI_ID)
                ? null : get(obj.getInt(PropertyIDs.SI_PARENTID))) {
            boolean self = obj.getInt(PropertyIDs.SI_ID) == objectID;
            PropertyBag acl = obj.getPropertyBag(SI_SECURITY_COMMIT);
            PropertyBag explicit = obj.getPropertyBag(PropertyIDs.SI_PRINCIPALS);
            List<Integer> cut = new ArrayList<>();
            for (int p : principals) {
                if (notFromFolders.contains(p))
                    continue;
                for (int i = 1; explicit != null && i <= explicit.getInt(PropertyIDs.SI_TOTAL); i++) {
                    PropertyBag principal = explicit.getPropertyBag(Integer.toString(i));
                    if (principal.getInt(PropertyIDs.SI_PRINCIPAL_ID) != p)
                        continue;
                    if (principal.getProperty(SI_INHERIT_FOLDERS) != null && !principal.getBoolean(SI_INHERIT_FOLDERS))
                        cut.add(p);
                    for (PropertyBag list : new PropertyBag[] {principal.getPropertyBag(PropertyIDs.SI_RIGHT), principal.getPropertyBag(SI_LIMITS)})
                        for (int r = 1; list != null && r <= list.getInt(PropertyIDs.SI_TOTAL); r++) {
                            PropertyBag entry = list.getPropertyBag(Integer.toString(r));
                            // a right of scope "this" holds on the object only, one of scope "descendants" below it only
                            if ((self ? "descendants" : "this").equals(entry.getString(PropertyIDs.SI_RIGHT_SCOPE)))
                                continue;
                            (entry.getProperty(PropertyIDs.SI_VALUE) != null ? limits : rights).putIfAbsent(entry.getInt(PropertyIDs.SI_RIGHT_ID), entry);
                            inherited &= !self || p != principalID;
                        }
                }
                PropertyBag entries = acl == null ? null : acl.getPropertyBag("#" + p);
                for (java.util.Iterator<Property> it = entries == null ? null : entries.iterator(); it != null && it.hasNext();) {
                    Property e = it.next();
                    PropertyBag entry = e.getPropertyBag();
                    int id = Integer.parseInt(IDHelper.idToName(e.getID()));
                    (entry.getProperty(PropertyIDs.SI_VALUE) != null ? limits : rights).putIfAbsent(id, entry);
                    inherited &= !self || p != principalID;
                }
            }
            notFromFolders.addAll(cut);
        }
        PropertyBag result = new PropertyBag();
        result.addItem(PropertyIDs.SI_NAME, get(principalID).getString(PropertyIDs.SI_NAME), 0);
        result.addItem(SI_INHERITED, inherited, 0);
        list(result.addItem(SI_RIGHTS, null, Property.CONTAINER).getPropertyBag(), rights, PropertyIDs.SI_RIGHT_GRANTED);
        list(result.addItem(SI_LIMITS, null, Property.CONTAINER).getPropertyBag(), limits, PropertyIDs.SI_VALUE);
        return result;
    }

    private static void list(PropertyBag out, Map<Integer, PropertyBag> entries, Integer value) {
        out.addItem(PropertyIDs.SI_TOTAL, entries.size(), 0);
        int i = 0;
        for (Map.Entry<Integer, PropertyBag> e : entries.entrySet()) {
            PropertyBag item = out.addItem(IDHelper.define(String.valueOf(++i)), null, Property.CONTAINER).getPropertyBag();
            item.addItem(PropertyIDs.SI_ID, e.getKey(), 0);
            item.addItem(value, e.getValue().getItem(value).getValue(), 0);
        }
    }
}
