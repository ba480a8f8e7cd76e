package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject;
import com.dranetor.sdk.occa.infostore.internal.ICommitStream;
import com.dranetor.sdk.occa.infostore.internal.InfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs on single objects against the CMS stand-in: schedule, send, serialize, deltas, followers, rights. */
class InfoObjectJobsTest
{
    private static IEnterpriseSession s_session;
    private static IInfoStore s_store;

    @BeforeAll
    static void logon() throws SDKException
    {
        s_session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "objects:6400", "secEnterprise");
        s_store = (IInfoStore) s_session.getService("InfoStore");
    }

    @AfterAll
    static void logoff()
    {
        s_session.logoff();
    }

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
        return s_store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID=" + id);
    }

    @Test
    void scheduleAndDeliverCarryTheSchedulingInfoAndSendNeedsADestination() throws Exception
    {
        int id = create("CrystalEnterprise.WebIntelligence", "Scheduled").getID();
        IInfoObjects objs = read(id);
        IInfoObject doc = (IInfoObject) objs.get(0);
        assertTrue(doc instanceof ISchedulable);
        doc.getSchedulingInfo().properties().setProperty(PropertyIDs.SI_SCHEDULE_TYPE, 1);
        s_store.schedule(objs);
        assertEquals(1, ((IInfoObject) read(id).get(0)).getSchedulingInfo().properties().getInt(PropertyIDs.SI_SCHEDULE_TYPE));
        s_store.deliverToInbox(read(id));
        // no managed destination is configured, so the object cannot be sent
        assertThrows(SDKException.class, () -> s_store.sendTo(read(id)));
    }

    @Test
    void serializationAndDeltaOfAnObject() throws Exception
    {
        int id = create("CrystalEnterprise.Folder", "Serialized").getID();
        IInfoObject obj = (IInfoObject) read(id).get(0);
        obj.setTitle("Changed");
        String delta = ((InfoObject) obj).getDelta();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(obj);
        }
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
        int id = create("CrystalEnterprise.WebIntelligence", "Followed").getID();
        AbstractSendableObject doc = (AbstractSendableObject) read(id).get(0);
        assertTrue(doc.follow(12));
        IInfoObjects objs = s_store.newInfoObjectCollection();
        objs.add(doc);
        s_store.commit(objs);
        assertTrue(((AbstractSendableObject) read(id).get(0)).getFollowers().contains(12));
        assertTrue(doc.getSecurityInfo2().checkRight(6, null, false));
    }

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
        IEffectivePrincipal admin = folder.getSecurityInfo2().getAnyPrincipal(12);
        assertEquals("{3=true, 6=true}", security(admin.getRights().iterator()).toString());
        assertEquals("{1=10, 2=100}", security(admin.getLimits().iterator()).toString());
        IEffectivePrincipal everyone = folder.getSecurityInfo2().getAnyPrincipal(1);
        assertEquals("{3=true}", security(everyone.getRights().iterator()).toString());
        assertEquals("{1=10}", security(everyone.getLimits().iterator()).toString());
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
        obj.properties().getProperties(PropertyIDs.SI_LOCK_INFO, true).setProperty(PropertyIDs.SI_LOCK_STATUS, 1);
        s_store.commit(objs);
        InfoObject locked = (InfoObject) read(id).get(0);
        assertTrue(locked.isLockHeld());
        locked.unlockNow();
        assertFalse(((InfoObject) read(id).get(0)).isLockHeld());
    }
}
