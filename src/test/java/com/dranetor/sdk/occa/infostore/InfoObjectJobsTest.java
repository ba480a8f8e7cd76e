/*
 * Runs single-object jobs against the CMS at "objects:6400" with the Administrator session from
 * CmsLogon: scheduling, sending to a destination, inbox delivery, Java serialization and deltas,
 * followers, effective rights and limits, streamed commits and locks. Most tests create a fresh
 * object under object 4 with create, then fetch it again with read or where, and run each job on
 * the fetched copy. All tests share one server and session, so lookups by name also fix a parent
 * or ID to keep the hits unique. The as helper opens a second session for another user and always
 * logs it off, even when the body fails.
 */
package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject;
import com.dranetor.sdk.occa.infostore.internal.Destinations;
import com.dranetor.sdk.occa.infostore.internal.ICommitStream;
import com.dranetor.sdk.occa.infostore.internal.InfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoObject;
import com.dranetor.sdk.occa.infostore.internal.IProxyHandler;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs on single objects against the CMS stand-in: schedule, send, serialize, deltas, followers, rights. */
class InfoObjectJobsTest extends CmsLogon
{
    /**
     * Runs once before the tests of this class and logs on to the APS that they use.
     */
    @BeforeAll
    static void logon() throws SDKException
    {
        logon("objects:6400");
    }

    /**
     * Commits a new object of the given kind under object 4 and returns the local instance, whose
     * ID the callers use to read the object back.
     */
    private static IInfoObject create(String kind, String title) throws SDKException
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        IInfoObject obj = objs.add(kind);
        obj.setTitle(title);
        obj.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        s_store.commit(objs);
        return obj;
    }

    private static IInfoObjects read(int id) throws SDKException
    {
        // Reads all properties of one object by ID from both tables, giving a new collection on
        // each call so that a job on one copy does not touch another.
        return s_store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID=" + id);
    }

    private static IInfoObjects where(String condition) throws SDKException
    {
        // The condition is put into the query text unchanged, so callers quote string values
        // themselves, as in SI_NAME='Scheduled'.
        return s_store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE " + condition);
    }

    @Test
    void scheduleSendAndDeliverMakeInstancesAndInboxCopies() throws Exception
    {
        int id = create("CrystalEnterprise.Report", "Scheduled").getID();
        IInfoObjects objs = read(id);
        IInfoObject doc = (IInfoObject) objs.get(0);
        assertTrue(doc instanceof ISchedulable);
        // Schedule type 1 is set on the fetched copy, and the instance made from it must carry the
        // same type.
        doc.getSchedulingInfo().properties().setProperty(PropertyIDs.SI_SCHEDULE_TYPE, 1);
        s_store.schedule(objs);
        // Scheduling makes exactly one instance under the report, titled like the report, with
        // status 9.
        IInfoObjects instances = where("SI_INSTANCE=1 AND SI_PARENTID=" + id);
        assertEquals(1, instances.size());
        IInfoObject instance = (IInfoObject) instances.get(0);
        assertEquals("Scheduled", instance.getTitle());
        assertEquals(9, instance.getSchedulingInfo().getStatus());
        assertEquals(1, instance.getSchedulingInfo().properties().getInt(PropertyIDs.SI_SCHEDULE_TYPE));

        // without a destination the object cannot be sent; to a managed destination it makes a pending instance
        assertThrows(SDKException.class, () -> s_store.sendTo(read(id)));
        IInfoObjects toSend = read(id);
        // The destination is added on one copy and moved into a second copy's list with addAll, so
        // Destinations.addAll between objects is exercised before the send.
        IInfoObject other = (IInfoObject) read(id).get(0);
        other.getSchedulingInfo().getDestinations().add("CrystalEnterprise.StreamWork");
        IDestinations destinations = ((IInfoObject) toSend.get(0)).getSchedulingInfo().getDestinations();
        ((Destinations) destinations).addAll(other.getSchedulingInfo().getDestinations());
        assertEquals(1, destinations.size());
        s_store.sendTo(toSend);
        // The sent object shows up as an instance under parent 49 that carries the StreamWork
        // destination, not under the report itself.
        IInfoObjects sent = where("SI_INSTANCE=1 AND SI_PARENTID=49 AND SI_NAME='Scheduled'");
        assertEquals(1, sent.size());
        assertEquals("CrystalEnterprise.StreamWork",
                ((IDestination) ((IInfoObject) sent.get(0)).getSchedulingInfo().getDestinations().get(0)).getName());

        IInfoObjects toDeliver = read(id);
        ((AbstractSendableObject) toDeliver.get(0)).getDeliverToInboxPrincipals().add(2);
        s_store.deliverToInbox(toDeliver);
        IInfoObjects inbox = where("SI_PARENTID=" + s_store.getMyInbox().getID() + " AND SI_NAME='Scheduled'");
        assertEquals(1, inbox.size());
        // The inbox copy is a plain object, not an instance.
        assertFalse(((IInfoObject) inbox.get(0)).isInstance());
        // the object itself stays where it is
        assertEquals(4, ((IInfoObject) read(id).get(0)).getParentID());
    }

    @Test
    void serializationAndDeltaOfAnObject() throws Exception
    {
        int id = create("CrystalEnterprise.Folder", "Serialized").getID();
        IInfoObject obj = (IInfoObject) read(id).get(0);
        obj.setTitle("Changed");
        // The delta is taken after setTitle, so it holds the title change relative to the state
        // read from the store.
        String delta = ((InfoObject) obj).getDelta();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try-with-resources closes the stream, flushing every byte before the array is read
        // back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(obj);
        }
        // The deserialized object keeps both the ID and the uncommitted title, so local changes
        // survive Java serialization.
        IInfoObject back = (IInfoObject) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(id, back.getID());
        assertEquals("Changed", back.getTitle());

        IInfoObject fresh = (IInfoObject) read(id).get(0);
        ((InfoObject) fresh).applyDelta(delta);
        assertEquals("Changed", fresh.getTitle());
    }

    @Test
    void followersAndRightsOfTheOwner() throws Exception
    {
        int id = create("CrystalEnterprise.Report", "Followed").getID();
        AbstractSendableObject doc = (AbstractSendableObject) read(id).get(0);
        // follow must return true for user 12, the Administrator's ID; the follower list reaches
        // the store by committing a new collection that holds the fetched object.
        assertTrue(doc.follow(12));
        IInfoObjects objs = s_store.newInfoObjectCollection();
        objs.add(doc);
        s_store.commit(objs);
        assertTrue(((AbstractSendableObject) read(id).get(0)).getFollowers().contains(12));
        // Right 6, full control for Administrators in the seed, is granted to the Administrator on
        // the object.
        assertTrue(doc.getSecurityInfo2().checkRight(6, null, false));
    }

    /**
     * Collects rights as ID to granted flag and limits as ID to value in a TreeMap, so toString
     * lists the IDs in ascending order and the expected strings can be compared exactly. Any
     * element that is not an IEffectiveRight is cast to IEffectiveLimit.
     */
    private static java.util.Map<Integer, Object> security(java.util.Iterator<?> it)
    {
        java.util.Map<Integer, Object> found = new java.util.TreeMap<>();
        while (it.hasNext())
        {
            Object o = it.next();
            if (o instanceof IEffectiveRight)
                found.put(((IEffectiveRight) o).getID(), ((IEffectiveRight) o).isGranted());
            else
                found.put(((IEffectiveLimit) o).getID(), ((IEffectiveLimit) o).getValue());
        }
        return found;
    }

    @Test
    void rightsAndLimitsOfAPrincipalComeFromItsGroupsOnTheFoldersAbove() throws Exception
    {
        // the seed grants Everyone (1) view (3) and limit 1 = 10, Administrators (2) full control (6)
        // and limit 2 = 100, on the Root Folder
        IInfoObject folder = (IInfoObject) read(create("CrystalEnterprise.Folder", "Secured").getID()).get(0);
        // The Administrator, ID 12, gets view from Everyone and full control from Administrators,
        // along with both groups' limits: {3=true, 6=true} and {1=10, 2=100}.
        IEffectivePrincipal admin = folder.getSecurityInfo2().getAnyPrincipal(12);
        assertEquals("{3=true, 6=true}", security(admin.getRights().iterator()).toString());
        assertEquals("{1=10, 2=100}", security(admin.getLimits().iterator()).toString());
        IEffectivePrincipal everyone = folder.getSecurityInfo2().getAnyPrincipal(1);
        assertEquals("{3=true}", security(everyone.getRights().iterator()).toString());
        assertEquals("{1=10}", security(everyone.getLimits().iterator()).toString());

        // a right set explicitly on the folder comes before the inherited one
        IInfoObjects objs = read(folder.getID());
        IInfoObject same = (IInfoObject) objs.get(0);
        // Adds Everyone as an explicit principal with view denied, then commits the fetched copy
        // so the explicit entry is stored.
        same.getSecurityInfo2().getExplicitPrincipals().add(1).getRights().add(new RightDescriptor(3, "", false)).setGranted(false);
        s_store.commit(objs);
        assertEquals("{3=false}", security(same.getSecurityInfo2().getAnyPrincipal(1).getRights().iterator()).toString());
        // The denial reaches the Administrator through Everyone while full control from
        // Administrators stays, giving {3=false, 6=true}.
        assertEquals("{3=false, 6=true}", security(same.getSecurityInfo2().getAnyPrincipal(12).getRights().iterator()).toString());
        IExplicitPrincipal explicit = same.getSecurityInfo2().getExplicitPrincipals().iterator().next();
        // The explicit right is looked up with a newly built descriptor, so get has to match
        // descriptors by value.
        assertFalse(explicit.getRights().get(new RightDescriptor(3, "", false)).isGranted());

        // a limit of scope "this" holds on the folder, not below it
        explicit.getLimits().add(new RightDescriptor(1, null, false, "this", null)).setValue(3);
        // Value 3 overrides Everyone's inherited limit 1 = 10 on the folder only: the folder reads
        // {1=3}, while a child folder created below it still reads {1=10}.
        s_store.commit(objs);
        IInfoObjects children = s_store.newInfoObjectCollection();
        IInfoObject child = children.add("CrystalEnterprise.Folder");
        child.setTitle("Below secured");
        child.properties().setProperty(PropertyIDs.SI_PARENTID, same.getID());
        s_store.commit(children);
        assertEquals("{1=3}", security(same.getSecurityInfo2().getAnyPrincipal(1).getLimits().iterator()).toString());
        assertEquals("{1=10}", security(child.getSecurityInfo2().getAnyPrincipal(1).getLimits().iterator()).toString());

        // set through the security model of CMS versions before 1200
        same.getSecurityInfo().getObjectPrincipals(1).add(2).getLimits().add(2).setValue(7);
        // Limit 2 = 7 is set for Administrators through the older API on the same object; the
        // Administrator then sees {1=3, 2=7}, since both explicit limits override the inherited 10
        // and 100.
        s_store.commit(objs);
        assertEquals("{1=3, 2=7}", security(same.getSecurityInfo2().getAnyPrincipal(12).getLimits().iterator()).toString());
    }

    /** What a test does in the InfoStore of a session of another user. */
    private interface AsUser
    {
        void run(IInfoStore store) throws Exception;
    }

    /**
     * Logs on as the named user with the same method and server as the shared session, hands the
     * body that user's InfoStore, and logs off in finally so that a failing assertion does not
     * leave the session open.
     */
    private static void as(String user, AsUser body) throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(user, "", "objects:6400", "secEnterprise");
        try
        {
            body.run((IInfoStore) session.getService("InfoStore"));
        }
        finally
        {
            session.logoff();
        }
    }

    @Test
    void rightsGrantedToAGroupReachTheUsersTheSdkPutInIt() throws Exception
    {
        IInfoObjects groups = s_store.newInfoObjectCollection();
        // Group Readers is created under parent 20, then user alice under parent 19, with her
        // membership set on the user side through getGroups.
        IInfoObject group = groups.add("CrystalEnterprise.UserGroup");
        group.setTitle("Readers");
        group.properties().setProperty(PropertyIDs.SI_PARENTID, 20);
        s_store.commit(groups);
        IInfoObjects users = s_store.newInfoObjectCollection();
        IUser alice = (IUser) users.add("CrystalEnterprise.User");
        alice.setTitle("alice");
        alice.properties().setProperty(PropertyIDs.SI_PARENTID, 19);
        alice.getGroups().add(group.getID());
        s_store.commit(users);

        IInfoObjects objs = read(create("CrystalEnterprise.Folder", "Granted").getID());
        IInfoObject folder = (IInfoObject) objs.get(0);
        // Right 61 is granted to the group explicitly on a new folder; alice must see it together
        // with view from Everyone, giving {3=true, 61=true}.
        folder.getSecurityInfo2().getExplicitPrincipals().add(group.getID()).getRights().add(new RightDescriptor(61, "", false)).setGranted(true);
        s_store.commit(objs);
        assertEquals("{3=true, 61=true}", security(folder.getSecurityInfo2().getAnyPrincipal(alice.getID()).getRights().iterator()).toString());
        as("alice", store -> {
            // The folder is read in alice's own session, so checkRight answers for her.
            ISecurityInfo2 security = ((IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + folder.getID()).get(0)).getSecurityInfo2();
            assertTrue(security.checkRight(61, null, false));
            // Alice is not given right 6, which the seed grants to Administrators.
            assertFalse(security.checkRight(6, null, false));
            // out of the group, the right is gone for her open session when asked without the cache
            IInfoObjects again = s_store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID=" + alice.getID());
            ((IUser) again.get(0)).getGroups().remove(group.getID());
            // The membership change is committed through the Administrator's s_store while alice's
            // session stays open, and her existing security object must then deny right 61.
            s_store.commit(again);
            assertFalse(security.checkRight(61, null, false));
        });
        // Operator is in Everyone, which may view the Root Folder
        as("Operator", store -> assertTrue(((IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=4").get(0))
                .getSecurityInfo2().checkRight(3, null, false)));
    }

    @Test
    void aUserMadeThroughTheSdkIsInEveryoneAndHasAnInbox() throws Exception
    {
        IInfoObjects users = s_store.newInfoObjectCollection();
        // bob is given no group here; the test checks that he still has view on object 4 through
        // Everyone and an inbox that receives a delivery.
        IUser bob = (IUser) users.add("CrystalEnterprise.User");
        bob.setTitle("bob");
        bob.properties().setProperty(PropertyIDs.SI_PARENTID, 19);
        s_store.commit(users);
        IInfoObjects toDeliver = read(create("CrystalEnterprise.Report", "ForBob").getID());
        ((AbstractSendableObject) toDeliver.get(0)).getDeliverToInboxPrincipals().add(bob.getID());
        // Delivery to bob's ID is checked from his own session, where getMyInbox returns his
        // inbox.
        s_store.deliverToInbox(toDeliver);
        as("bob", store -> {
            assertTrue(((IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=4").get(0)).getSecurityInfo2().checkRight(3, null, false));
            assertEquals(1, store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='ForBob' AND SI_PARENTID="
                    + store.getMyInbox().getID()).size());
        });
    }

    @Test
    void wordDocumentIsSentAndDeliveredToTheOperatorsInbox() throws Exception
    {
        int id = create("CrystalEnterprise.Word", "Memo").getID();
        IInfoObjects toSend = read(id);
        ((IInfoObject) toSend.get(0)).getSchedulingInfo().getDestinations().add("CrystalEnterprise.StreamWork");
        // The Word document is sent with only the StreamWork destination and must yield one
        // instance named Memo under parent 49, like the report earlier.
        s_store.sendTo(toSend);
        assertEquals(1, where("SI_INSTANCE=1 AND SI_PARENTID=49 AND SI_NAME='Memo'").size());

        IInfoObjects toDeliver = read(id);
        // a content object comes as a proxy of its interfaces; the inbox principals are on the object behind it
        ((AbstractSendableObject) ((IProxyHandler) Proxy.getInvocationHandler(toDeliver.get(0))).getObject())
                .getDeliverToInboxPrincipals().add(13);
        // The delivery goes to principal 13, and the Operator session then finds the copy in its
        // own inbox.
        s_store.deliverToInbox(toDeliver);
        as("Operator", store -> assertEquals(1, store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='Memo' AND SI_PARENTID="
                + store.getMyInbox().getID()).size()));
    }

    @Test
    void streamCommitCreatesEveryObject() throws Exception
    {
        IInfoObjects objs = s_store.newInfoObjectCollection();
        for (int i = 0; i < 3; i++)
        {
            IInfoObject folder = objs.add("CrystalEnterprise.Folder");
            folder.setTitle("Streamed" + i);
            folder.properties().setProperty(PropertyIDs.SI_PARENTID, 4);
        }
        // A hand-written commit stream over the three folders: next walks objs by index and reset
        // rewinds to the first object; the buffer size of 2 is smaller than the three objects.
        ICommitStream stream = new ICommitStream()
        {
            private int m_next;

            public int getBufferSize()
            {
                return 2;
            }

            public int getSize()
            {
                return objs.size();
            }

            public boolean hasNext()
            {
                return m_next < objs.size();
            }

            public IInfoObject next()
            {
                return (IInfoObject) objs.get(m_next++);
            }

            // Nothing is recorded per object; success is judged from the result and from a query
            // afterwards.
            public void onUpdate(IInfoObject obj)
            {
            }

            public void reset()
            {
                m_next = 0;
            }
        };
        ICommitResult result = ((InfoStore) s_store).getInternalInfoStore().commit(stream, 0, false, CommitMode.STRICT,
                null, null);
        // A null fatal exception and an empty error list show that the commit went through, and
        // the name query confirms that all three folders exist.
        assertNull(result.getFatalException());
        assertEquals(0, result.getErrors().size());
        assertEquals(3, s_store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME LIKE 'Streamed%'").size());
    }

    @Test
    void lockIsHeldUntilUnlocked() throws Exception
    {
        int id = create("CrystalEnterprise.Folder", "Locked").getID();
        IInfoObjects objs = read(id);
        InfoObject obj = (InfoObject) objs.get(0);
        // Sets lock status 1 in the object's lock-info property bag and commits it, after which a
        // fresh read reports the lock held.
        obj.properties().getProperties(PropertyIDs.SI_LOCK_INFO, true).setProperty(PropertyIDs.SI_LOCK_STATUS, 1);
        s_store.commit(objs);
        InfoObject locked = (InfoObject) read(id).get(0);
        assertTrue(locked.isLockHeld());
        // unlockNow frees the lock without a separate commit, since the next fresh read already
        // shows it free.
        locked.unlockNow();
        assertFalse(((InfoObject) read(id).get(0)).isLockHeld());
    }
}
