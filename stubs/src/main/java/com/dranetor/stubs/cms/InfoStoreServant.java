// Part of the in-memory stand-in for the central management server (CMS): its InfoStore service (query in
// batches, batch query, commit with errors and warnings, new ids and CUIDs) over the Store, for one session.
package com.dranetor.stubs.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchError;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsBatch3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InfoStoreServant extends ObjectImpl implements InfoStoreEx4 {
    static final int BATCH_SIZE = 100;
    private static final int NEW = 0x100000, DELETE = 0x200000, PARENT_BY_CUID = 0x08000000;
    /** the reasons of a commit other than saving: schedule (on the object itself with SELF), send, deliver to inbox */
    private static final int SELF = 0x400000, SCHEDULE = 0x1000000, SEND = 0x4000000, INBOX = 0x40000000, PENDING = 9;
    private static final String PARAMS_CUID = "AZEBpfhVGAdKiuhpCJ9Q974";
    private static final Integer SI_TIMESTAMP = IDHelper.define("SI_TIMESTAMP");

    private final Cms m_cms;
    private final Store m_store;
    private final Cms.Session m_session;
    /** objects of atomic batches still in progress, by batch id */
    private final Map<Integer, List<info_wire_ob3>> m_batches = new HashMap<>();
    private int m_nextBatch;

    InfoStoreServant(Cms cms, Cms.Session session) {
        m_cms = cms;
        m_store = cms.m_store;
        m_session = session;
    }

    public String[] _ids() {
        return new String[] {"IDL:OCA/OCAi/InfoStoreEx4:1.0", "IDL:OCA/OCAi/InfoStoreEx3:1.0"};
    }

    private void live() throws oca_abuse {
        if (m_session != null && m_session.m_loggedOff)
            throw Cms.abuse(Cms.ERR_INVALID_TOKEN, "The session has been logged off.");
    }

    // ---- queries

    public int queryEx3(int version, int flags, String query, InfoWireObjects3Holder out, InfoObjectWireIteratorEx3Holder itr)
            throws oca_abuse {
        live();
        List<info_wire_ob3> rows = run(query);
        int first = Math.min(rows.size(), BATCH_SIZE);
        out.value = rows.subList(0, first).toArray(new info_wire_ob3[0]);
        itr.value = first < rows.size() ? new Batches(rows.subList(first, rows.size())) : null;
        return rows.size();
    }

    public void batchQuery(int version, String[] queries, InfoWireObjectsBatch3Holder out, InfoObjectWireIteratorBatch3Holder itrs)
            throws oca_abuse {
        live();
        out.value = new info_wire_ob3[queries.length][];
        itrs.value = new InfoObjectWireIteratorEx3[queries.length];
        for (int i = 0; i < queries.length; i++) {
            InfoWireObjects3Holder o = new InfoWireObjects3Holder();
            InfoObjectWireIteratorEx3Holder it = new InfoObjectWireIteratorEx3Holder();
            queryEx3(version, 0, queries[i], o, it);
            out.value[i] = o.value;
            itrs.value[i] = it.value;
        }
    }

    private List<info_wire_ob3> run(String text) throws oca_abuse {
        Query q;
        try {
            q = Query.parse(text);
        } catch (RuntimeException e) {
            throw Cms.abuse(Cms.ERR_BAD_QUERY, "Bad query: " + e.getMessage());
        }
        List<info_wire_ob3> rows = new ArrayList<>();
        if (q == null)
            return rows;
        synchronized (m_cms) {
            List<PropertyBag> found = q.run(m_store);
            int n = q.m_top >= 0 ? Math.min(q.m_top, found.size()) : found.size();
            for (PropertyBag obj : found.subList(0, n)) {
                PropertyBag row = q.project(obj);
                if (q.m_columns.stream().anyMatch("SI_PATH"::equalsIgnoreCase))
                    path(obj, row);
                rows.add(wire(obj, row));
            }
            if (n < found.size()) {
                PropertyBag size = new PropertyBag();
                size.addItem(PropertyIDs.SI_RESULT_SIZE, found.size(), 0);
                rows.add(new info_wire_ob3(0, 0, "", (short) 0, 0, 0, new WireOb3Packer().packToChar(size, 0, 0, true, 0, 0),
                        new char[0], new char[0]));
            }
        }
        return rows;
    }

    /** SI_PATH, computed from the parent chain: SI_NUM_FOLDERS and the names SI_FOLDER_NAME1..n, the parent first. */
    private void path(PropertyBag obj, PropertyBag row) {
        PropertyBag path = row.addItem(PropertyIDs.SI_PATH, null, Property.CONTAINER).getPropertyBag();
        int n = 0;
        for (PropertyBag p = m_store.get(obj.getInt(PropertyIDs.SI_PARENTID)); p != null && p != obj; p = m_store.get(p.getInt(PropertyIDs.SI_PARENTID)))
            path.addItem(IDHelper.define("SI_FOLDER_NAME" + ++n), p.getString(PropertyIDs.SI_NAME), 0);
        path.addItem(PropertyIDs.SI_NUM_FOLDERS, n, 0);
    }

    /** The rows after the first batch, handed out BATCH_SIZE at a time. */
    private final class Batches extends ObjectImpl implements InfoObjectWireIteratorEx3 {
        private final List<info_wire_ob3> m_rows;
        private int m_next;

        Batches(List<info_wire_ob3> rows) {
            m_rows = rows;
        }

        public String[] _ids() {
            return new String[] {"IDL:OCA/OCAi/InfoObjectWireIteratorEx3:1.0"};
        }

        public int getNextBatchEx3(int version, InfoWireObjects3Holder out, BooleanHolder more) throws oca_abuse {
            checkAlive();
            int end = Math.min(m_rows.size(), m_next + BATCH_SIZE);
            out.value = m_rows.subList(m_next, end).toArray(new info_wire_ob3[0]);
            m_next = end;
            more.value = m_next < m_rows.size();
            return out.value.length;
        }

        public void free() {
            deactivate();
        }
    }

    static info_wire_ob3 wire(PropertyBag obj, PropertyBag selected) {
        WireOb3Packer packer = new WireOb3Packer();
        PropertyBag sched = obj.getPropertyBag(PropertyIDs.SI_SCHEDULEINFO);
        PropertyBag proc = obj.getPropertyBag(PropertyIDs.SI_PROCESSINFO);
        short type = (short) (obj.getInt(PropertyIDs.SI_OBTYPE) | (obj.getBoolean(PropertyIDs.SI_INSTANCE) ? 0x8000 : 0));
        return new info_wire_ob3(obj.getInt(PropertyIDs.SI_ID), obj.getInt(PropertyIDs.SI_PARENTID), obj.getString(PropertyIDs.SI_NAME),
                type, 0, obj.getInt(SI_TIMESTAMP), packer.packToChar(selected, 0, 0, true, Property.DIRTY, 0),
                sched == null ? new char[0] : packer.packToChar(sched, 0, 0, true, Property.DIRTY, 0),
                proc == null ? new char[0] : packer.packToChar(proc, 0, 0, true, Property.DIRTY, 0));
    }

    // ---- ids

    public void prepare_commitEx3(int version, int numIDs, InfoWireObjectIDExsHolder out) throws oca_abuse {
        live();
        out.value = new ObjectID_Ex[numIDs];
        for (int i = 0; i < numIDs; i++)
            out.value[i] = new ObjectID_Ex(m_store.newId(), Store.newCuid());
    }

    public void getUIDsEx3(int version, int numUIDs, UIDsHolder out) throws oca_abuse {
        live();
        out.value = new String[numUIDs];
        for (int i = 0; i < numUIDs; i++)
            out.value[i] = Store.newCuid();
    }

    public void free() {
    }

    // ---- commit

    public int commitEx4(int version, int commitArg, info_wire_ob3[] objs, InfoWireObjects3Holder out, SeqAnyHolder errors,
                         SeqAnyHolder warnings) throws oca_abuse {
        live();
        int state = commitArg & 3;
        boolean atomic = (commitArg & 4) != 0;
        int batchId = commitArg >>> 25;
        List<info_wire_ob3> work = new ArrayList<>();
        synchronized (m_cms) {
            if (batchId != 0 && m_batches.containsKey(batchId))
                work.addAll(m_batches.remove(batchId));
            for (info_wire_ob3 o : objs)
                work.add(o);
            errors.value = new Any[0];
            warnings.value = new Any[0];
            out.value = new info_wire_ob3[0];
            if (state == 2)
                return 0;
            if (state == 3) {
                int id = ++m_nextBatch;
                m_batches.put(id, work);
                return id;
            }
            apply(work, atomic, out, errors);
        }
        return 0;
    }

    private void apply(List<info_wire_ob3> work, boolean atomic, InfoWireObjects3Holder out, SeqAnyHolder errors) {
        boolean test = false;
        String pattern = null;
        List<info_wire_ob3> objs = new ArrayList<>(work);
        if (!objs.isEmpty() && objs.get(0).uid == 0) {
            PropertyBag params = Cms.unpack(objs.remove(0).propBag);
            if (PARAMS_CUID.equals(params.getString(PropertyIDs.SI_CUID))) {
                test = params.getBoolean(PropertyIDs.SI_INFOSTORE_USE_TEST_COMMIT);
                pattern = params.getString(PropertyIDs.SI_INFOSTORE_RENAMING_PATTERN);
            }
        }
        Map<Integer, PropertyBag> before = m_store.snapshot();
        List<Any> errs = new ArrayList<>();
        List<PropertyBag> changed = new ArrayList<>();
        List<String[]> renames = new ArrayList<>();
        for (info_wire_ob3 o : objs) {
            try {
                PropertyBag obj = commitOne(o, pattern, renames);
                if (obj != null)
                    changed.add(obj);
            } catch (oca_abuse e) {
                Any failed = Servers.orb().create_any();
                BatchErrorHelper.insert(failed, new BatchError(new int[] {o.uid}));
                e.supplErrInfo = failed;
                Any any = Servers.orb().create_any();
                oca_abuseHelper.insert(any, e);
                errs.add(any);
            }
        }
        errors.value = errs.toArray(new Any[0]);
        if (test || (atomic && !errs.isEmpty())) {
            m_store.restore(before);
            return;
        }
        List<info_wire_ob3> result = new ArrayList<>();
        for (PropertyBag obj : changed)
            if (m_store.get(obj.getInt(PropertyIDs.SI_ID)) == obj)
                result.add(wire(obj, withoutSecrets(obj)));
        if (!renames.isEmpty()) {
            PropertyBag all = new PropertyBag();
            PropertyBag list = all.addItem(PropertyIDs.SI_INFOSTORE_RENAMING_RESULTS, null, Property.CONTAINER).getPropertyBag();
            list.addItem(PropertyIDs.SI_TOTAL, renames.size(), 0);
            for (int i = 0; i < renames.size(); i++) {
                PropertyBag r = list.addItem(IDHelper.define(String.valueOf(i + 1)), null, Property.CONTAINER).getPropertyBag();
                r.addItem(PropertyIDs.SI_ID, Integer.valueOf(renames.get(i)[0]), 0);
                r.addItem(PropertyIDs.SI_CUID, renames.get(i)[1], 0);
                r.addItem(PropertyIDs.SI_NAME, renames.get(i)[2], 0);
                r.addItem(PropertyIDs.SI_PREVIOUS, null, Property.CONTAINER).getPropertyBag().addItem(PropertyIDs.SI_NAME, renames.get(i)[3], 0);
            }
            result.add(new info_wire_ob3(0, 0, "", (short) 0, 0, 0, new WireOb3Packer().packToChar(all, 0, 0, true, Property.DIRTY, 0),
                    new char[0], new char[0]));
        }
        out.value = result.toArray(new info_wire_ob3[0]);
        m_store.save();
    }

    private static PropertyBag withoutSecrets(PropertyBag obj) {
        PropertyBag copy = obj.copy();
        copy.removeLocal(PropertyIDs.SI_PASSWORD);
        return copy;
    }

    /** Applies one object; returns it, or null when it was deleted. */
    private PropertyBag commitOne(info_wire_ob3 o, String pattern, List<String[]> renames) throws oca_abuse {
        PropertyBag stored = m_store.get(o.uid);
        if ((o.options & DELETE) != 0) {
            if (stored == null)
                throw Cms.abuse(Cms.ERR_NOT_FOUND, "Object " + o.uid + " does not exist.");
            for (Integer id : m_store.subtree(o.uid))
                m_store.m_objects.remove(id);
            return null;
        }
        if ((o.options & (SCHEDULE | SEND | INBOX)) != 0 && (o.options & SELF) == 0)
            return instances(o, stored);
        PropertyBag incoming = Cms.unpack(o.propBag);
        boolean isNew = (o.options & NEW) != 0;
        if (isNew && stored != null)
            throw Cms.abuse(Cms.ERR_EXISTS, "Object " + o.uid + " already exists.");
        if (!isNew && stored == null)
            throw Cms.abuse(Cms.ERR_NOT_FOUND, "Object " + o.uid + " does not exist.");
        int oldParent = isNew ? 0 : stored.getInt(PropertyIDs.SI_PARENTID);
        String oldName = isNew ? null : stored.getString(PropertyIDs.SI_NAME);
        PropertyBag obj = merged(isNew ? null : stored, o);

        // a property sent with the object wins over the header field, which wins when it changed
        int parent = incoming.getProperty(PropertyIDs.SI_PARENTID) != null ? incoming.getInt(PropertyIDs.SI_PARENTID)
                : o.parentId != oldParent ? o.parentId : obj.getInt(PropertyIDs.SI_PARENTID);
        if ((o.options & PARENT_BY_CUID) != 0 && obj.getString(PropertyIDs.SI_PARENT_CUID) != null) {
            PropertyBag p = m_store.findByCuid(obj.getString(PropertyIDs.SI_PARENT_CUID));
            if (p == null)
                throw Cms.abuse(Cms.ERR_PARENT_NOT_FOUND, "No parent " + obj.getString(PropertyIDs.SI_PARENT_CUID));
            parent = p.getInt(PropertyIDs.SI_ID);
        }
        if (parent != 0 && m_store.get(parent) == null)
            throw Cms.abuse(Cms.ERR_PARENT_NOT_FOUND, "Parent " + parent + " does not exist.");
        String name = incoming.getString(PropertyIDs.SI_NAME) != null ? incoming.getString(PropertyIDs.SI_NAME)
                : o.name != null && !o.name.isEmpty() && !o.name.equals(oldName) ? o.name : obj.getString(PropertyIDs.SI_NAME);
        int type = (o.objType & 0x7FFF) != 0 ? o.objType & 0x7FFF : obj.getInt(PropertyIDs.SI_OBTYPE);

        obj.setProperty(PropertyIDs.SI_ID, o.uid);
        obj.setProperty(PropertyIDs.SI_PARENTID, parent);
        obj.setProperty(PropertyIDs.SI_OBTYPE, type);
        if (obj.getString(PropertyIDs.SI_KIND) == null && m_store.pluginOfType(type) != null) {
            PropertyBag plugin = m_store.pluginOfType(type);
            obj.setProperty(PropertyIDs.SI_KIND, plugin.getString(PropertyIDs.SI_PLUGIN_KIND));
            obj.setProperty(PropertyIDs.SI_PROGID, plugin.getString(PropertyIDs.SI_PLUGIN_PROGID));
        }
        if ((o.objType & 0x8000) != 0 || obj.getItem(PropertyIDs.SI_INSTANCE) == null)
            obj.setProperty(PropertyIDs.SI_INSTANCE, Boolean.valueOf((o.objType & 0x8000) != 0));
        if (obj.getString(PropertyIDs.SI_CUID) == null)
            obj.setProperty(PropertyIDs.SI_CUID, Store.newCuid());
        if (parent != 0 && m_store.get(parent) != null)
            obj.setProperty(PropertyIDs.SI_PARENT_CUID, m_store.get(parent).getString(PropertyIDs.SI_CUID));
        name = uniqueName(obj, parent, name, pattern, renames, oldName);
        obj.setProperty(PropertyIDs.SI_NAME, name);
        Date now = new Date();
        if (isNew) {
            obj.setProperty(PropertyIDs.SI_CREATION_TIME, now);
            if (m_session != null && obj.getString(PropertyIDs.SI_OWNERID) == null)
                obj.setProperty(PropertyIDs.SI_OWNERID, m_session.m_userId);
        }
        obj.setProperty(PropertyIDs.SI_UPDATE_TS, now);
        obj.setProperty(SI_TIMESTAMP, obj.getInt(SI_TIMESTAMP) + 1);
        if ((o.options & SCHEDULE) != 0)
            obj.setProperty(PropertyIDs.SI_SCHEDULE_STATUS, PENDING);
        password(obj, incoming);
        secondaryCredentials(obj);
        if (isNew && "User".equals(obj.getString(PropertyIDs.SI_KIND)))
            everyoneAndInbox(obj);
        m_cms.runServer(obj);
        obj.cleanupChanges();
        m_store.put(obj);
        return obj;
    }

    /**
     * Schedule, send and deliver to inbox leave the object as it is stored and make new objects of it as the request
     * has it: a pending instance below it (schedule), a pending instance in the folder the request names (send), a
     * copy in the inbox of each user of the principals to deliver to.
     */
    private PropertyBag instances(info_wire_ob3 o, PropertyBag stored) throws oca_abuse {
        PropertyBag request = merged(stored, o);
        int type = (o.objType & 0x7FFF) != 0 ? o.objType & 0x7FFF : request.getInt(PropertyIDs.SI_OBTYPE);
        PropertyBag plugin = m_store.pluginOfType(type);
        if (request.getString(PropertyIDs.SI_KIND) == null && plugin != null) {
            request.setProperty(PropertyIDs.SI_KIND, plugin.getString(PropertyIDs.SI_PLUGIN_KIND));
            request.setProperty(PropertyIDs.SI_PROGID, plugin.getString(PropertyIDs.SI_PLUGIN_PROGID));
        }
        Map<Integer, Integer> parentToOwner = new java.util.LinkedHashMap<>();
        if ((o.options & INBOX) != 0) {
            PropertyBag principals = request.getPropertyBag(PropertyIDs.SI_DELIVER_TO_PRINCIPALS);
            for (int i = 1; principals != null && i <= principals.getInt(PropertyIDs.SI_TOTAL); i++)
                for (int user : users(principals.getInt(Integer.toString(i))))
                    for (PropertyBag inbox : m_store.m_objects.values())
                        if ("Inbox".equals(inbox.getString(PropertyIDs.SI_KIND)) && inbox.getInt(PropertyIDs.SI_OWNERID) == user)
                            parentToOwner.put(inbox.getInt(PropertyIDs.SI_ID), user);
        } else {
            PropertyBag incoming = Cms.unpack(o.propBag);
            int parent = (o.options & SEND) == 0 ? o.uid
                    : incoming.getProperty(PropertyIDs.SI_PARENTID) != null ? incoming.getInt(PropertyIDs.SI_PARENTID) : o.parentId;
            if (m_store.get(parent) == null)
                throw Cms.abuse(Cms.ERR_PARENT_NOT_FOUND, "Parent " + parent + " does not exist.");
            parentToOwner.put(parent, m_session == null ? request.getInt(PropertyIDs.SI_OWNERID) : m_session.m_userId);
        }
        Date now = new Date();
        for (Map.Entry<Integer, Integer> target : parentToOwner.entrySet()) {
            PropertyBag made = request.copy();
            made.removeLocal(PropertyIDs.SI_DELIVER_TO_PRINCIPALS);
            made.setProperty(PropertyIDs.SI_ID, m_store.newId());
            made.setProperty(PropertyIDs.SI_CUID, Store.newCuid());
            made.setProperty(PropertyIDs.SI_PARENTID, target.getKey());
            made.setProperty(PropertyIDs.SI_PARENT_CUID, m_store.get(target.getKey()).getString(PropertyIDs.SI_CUID));
            made.setProperty(PropertyIDs.SI_NAME, o.name != null && !o.name.isEmpty() ? o.name : request.getString(PropertyIDs.SI_NAME));
            made.setProperty(PropertyIDs.SI_OBTYPE, type);
            made.setProperty(PropertyIDs.SI_OWNERID, target.getValue());
            if ((o.options & INBOX) == 0) {
                made.setProperty(PropertyIDs.SI_INSTANCE, Boolean.TRUE);
                made.setProperty(PropertyIDs.SI_SCHEDULE_STATUS, PENDING);
            }
            made.setProperty(PropertyIDs.SI_CREATION_TIME, now);
            made.setProperty(PropertyIDs.SI_UPDATE_TS, now);
            made.setProperty(SI_TIMESTAMP, 1);
            made.cleanupChanges();
            m_store.put(made);
        }
        return stored;
    }

    /** A new user, as the seed's Operator: a member of Everyone (1) on both sides, and the owner of its inbox under Inboxes (48). */
    private void everyoneAndInbox(PropertyBag user) {
        int id = user.getInt(PropertyIDs.SI_ID);
        append(user, PropertyIDs.SI_USERGROUPS, 1);
        append(m_store.get(1), PropertyIDs.SI_GROUP_MEMBERS, id);
        PropertyBag inbox = new PropertyBag();
        inbox.setProperty(PropertyIDs.SI_ID, m_store.newId());
        inbox.setProperty(PropertyIDs.SI_PARENTID, 48);
        inbox.setProperty(PropertyIDs.SI_NAME, user.getString(PropertyIDs.SI_NAME));
        inbox.setProperty(PropertyIDs.SI_KIND, "Inbox");
        inbox.setProperty(PropertyIDs.SI_OBTYPE, 5);
        inbox.setProperty(PropertyIDs.SI_CUID, Store.newCuid());
        inbox.setProperty(PropertyIDs.SI_PARENT_CUID, m_store.get(48).getString(PropertyIDs.SI_CUID));
        inbox.setProperty(PropertyIDs.SI_OWNERID, id);
        inbox.cleanupChanges();
        m_store.put(inbox);
    }

    /** Adds an id to a list (SI_TOTAL and 1..n) that does not hold it yet. */
    private static void append(PropertyBag obj, Integer list, int id) {
        PropertyBag ids = obj.getPropertyBag(list);
        if (ids == null)
            ids = obj.addItem(list, null, Property.CONTAINER).getPropertyBag();
        int n = ids.getInt(PropertyIDs.SI_TOTAL);
        for (int i = 1; i <= n; i++)
            if (ids.getInt(Integer.toString(i)) == id)
                return;
        ids.setProperty(Integer.toString(n + 1), id);
        ids.setProperty(PropertyIDs.SI_TOTAL, n + 1);
    }

    /** A user, or the users in a group and the groups in it. */
    private List<Integer> users(int principal) {
        List<Integer> users = new ArrayList<>();
        for (PropertyBag obj : m_store.m_objects.values())
            if ("User".equals(obj.getString(PropertyIDs.SI_KIND)) && m_store.principals(obj.getInt(PropertyIDs.SI_ID)).contains(principal))
                users.add(obj.getInt(PropertyIDs.SI_ID));
        return users;
    }

    /** A copy of the stored object (or a new one) with the properties, schedule and processing info the request sends. */
    private static PropertyBag merged(PropertyBag stored, info_wire_ob3 o) {
        PropertyBag obj = stored == null ? new PropertyBag() : stored.copy();
        WireOb3Unpacker u = new WireOb3Unpacker();
        u.initialize(o.propBag);
        obj.merge(u);
        if (o.scheduleInfo != null && o.scheduleInfo.length > 0)
            mergeNested(obj, PropertyIDs.SI_SCHEDULEINFO, o.scheduleInfo);
        if (o.processingInfo != null && o.processingInfo.length > 0)
            mergeNested(obj, PropertyIDs.SI_PROCESSINFO, o.processingInfo);
        return obj;
    }

    private static void mergeNested(PropertyBag obj, Integer id, char[] packed) {
        PropertyBag bag = obj.getPropertyBag(id);
        if (bag == null)
            bag = obj.addItem(id, null, Property.CONTAINER).getPropertyBag();
        WireOb3Unpacker u = new WireOb3Unpacker();
        u.initialize(packed);
        bag.merge(u);
    }

    /** Passwords are kept as hashes only: a new one comes as SI_PASSWORD (new users) or ADM_NEW_PASSWORD. */
    private void password(PropertyBag obj, PropertyBag incoming) throws oca_abuse {
        String newPassword = incoming.getString(PropertyIDs.ADM_NEW_PASSWORD);
        String given = incoming.getString(PropertyIDs.SI_PASSWORD);
        if (newPassword == null && given != null && !given.startsWith("sha256:"))
            newPassword = given;
        if (newPassword != null) {
            String old = incoming.getString(PropertyIDs.ADM_OLD_PASSWORD);
            boolean own = m_session != null && m_session.m_userId == obj.getInt(PropertyIDs.SI_ID);
            if (own && old != null && !Store.hash(old).equals(m_store.get(obj.getInt(PropertyIDs.SI_ID)).getString(PropertyIDs.SI_PASSWORD)))
                throw Cms.abuse(Cms.ERR_LOGON_FAILED, "The old password is not correct.");
            obj.setProperty(PropertyIDs.SI_PASSWORD, Store.hash(newPassword));
        }
        obj.removeLocal(PropertyIDs.ADM_NEW_PASSWORD);
        obj.removeLocal(PropertyIDs.ADM_OLD_PASSWORD);
    }

    /**
     * A user's secondary credentials (SI_2ND_CREDS, by name, kept as hashes) take the pending removals and additions;
     * these, like every other admin property (SI_ADM_...), are carried out, not kept.
     */
    private static void secondaryCredentials(PropertyBag obj) {
        PropertyBag add = obj.getPropertyBag(PropertyIDs.SI_ADM_ADD_2ND_CREDES), del = obj.getPropertyBag(PropertyIDs.SI_ADM_REMOVE_2ND_CREDS);
        PropertyBag creds = obj.getPropertyBag(PropertyIDs.SI_2ND_CREDS);
        if (creds == null && add != null)
            creds = obj.addItem(PropertyIDs.SI_2ND_CREDS, null, Property.CONTAINER).getPropertyBag();
        for (int i = 1; del != null && creds != null && i <= del.getInt(PropertyIDs.SI_TOTAL); i++)
            creds.removeLocal(IDHelper.define(del.getPropertyBag(i).getString(PropertyIDs.SI_NAME)));
        for (int i = 1; add != null && i <= add.getInt(PropertyIDs.SI_TOTAL); i++)
            creds.setProperty(IDHelper.define(add.getPropertyBag(i).getString(PropertyIDs.SI_NAME)),
                    Store.hash(add.getPropertyBag(i).getString(PropertyIDs.SI_VALUE)));
        List<Integer> admin = new ArrayList<>();
        for (java.util.Iterator<Property> it = obj.iterator(); it.hasNext();) {
            Integer id = it.next().getID();
            if (IDHelper.idToName(id).startsWith("SI_ADM_"))
                admin.add(id);
        }
        for (Integer id : admin)
            obj.removeLocal(id);
    }

    /** Folders (and the session folders) need a name that no sibling has; a renaming pattern {0} name, {1} number makes one. */
    private String uniqueName(PropertyBag obj, int parent, String name, String pattern, List<String[]> renames, String oldName)
            throws oca_abuse {
        String kind = obj.getString(PropertyIDs.SI_KIND);
        if (name == null || !(parent == 49 || "Folder".equalsIgnoreCase(kind) || "FavoritesFolder".equalsIgnoreCase(kind)))
            return name;
        String candidate = name;
        for (int n = 2; taken(parent, candidate, obj.getInt(PropertyIDs.SI_ID)); n++) {
            if (pattern == null)
                throw Cms.abuse(Cms.ERR_EXISTS, "An object named " + name + " already exists here.");
            candidate = MessageFormat.format(pattern, name, n);
        }
        if (!candidate.equals(name))
            renames.add(new String[] {String.valueOf(obj.getInt(PropertyIDs.SI_ID)), obj.getString(PropertyIDs.SI_CUID), candidate, name});
        return candidate;
    }

    private boolean taken(int parent, String name, int self) {
        for (PropertyBag other : m_store.m_objects.values())
            if (other.getInt(PropertyIDs.SI_PARENTID) == parent && other.getInt(PropertyIDs.SI_ID) != self
                    && name.equalsIgnoreCase(other.getString(PropertyIDs.SI_NAME)))
                return true;
        return false;
    }
}
