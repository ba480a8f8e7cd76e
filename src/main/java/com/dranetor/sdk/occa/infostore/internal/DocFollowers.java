/*
 * Presents the followers of an info object as a set of integer IDs, made of an explicit follower
 * list bound to the object's properties plus, for instances, the followers inherited from the
 * parent. The constructor checks the parent, binds the explicit list and then builds the effective
 * set once as a union. Every read goes to that effective set. Every mutator throws for instances;
 * for other objects it writes to both the explicit list and the effective set, which keeps the two
 * aligned. Inherited followers come from the supplied parent when it already carries the follower
 * property, and otherwise from a query for the parent.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DocFollowers implements Set<Integer> {

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.DocFollowers");

    /**
     * The three property names are resolved once from their IDs and handed to the explicit
     * follower list as its stored, added and deleted property names.
     */
    private static final String SI_DOC_FOLLOWERS = PropertyIDs.idToName(PropertyIDs.SI_DOC_FOLLOWERS);
    private static final String SI_ADM_ADD_SI_DOC_FOLLOWERS = PropertyIDs.idToName(PropertyIDs.SI_ADM_ADD_SI_DOC_FOLLOWERS);
    private static final String SI_ADM_DEL_SI_DOC_FOLLOWERS = PropertyIDs.idToName(PropertyIDs.SI_ADM_DEL_SI_DOC_FOLLOWERS);

    private IInfoObject m_obj;                       // The object to which this docfollowers belongs to.
    /**
     * Explicit followers live in the object's own property bag, so changes made here are recorded
     * on the object itself.
     */
    private ObjectRelatives m_explicitFollowers;
    /**
     * Stays null for non-instances and for instances whose parent could not be resolved.
     */
    private Collection<Integer> m_inheritedFollowers;
    /**
     * Built only in the constructor; size, contains, iteration, equals and hashCode all read this
     * set.
     */
    private Collection<Integer> m_effectiveFollowers;

    public DocFollowers(IInfoObject obj, IInfoObject parent)
            throws SDKException
    {
        // Runs first, so a mismatched parent throws before any state is built.
        validateInput(obj, parent);

        m_explicitFollowers = new ObjectRelatives();
        m_explicitFollowers.initialize(
                obj.properties(),
                SI_DOC_FOLLOWERS,
                SI_ADM_ADD_SI_DOC_FOLLOWERS,
                SI_ADM_DEL_SI_DOC_FOLLOWERS,
                null, null, false, true, false,
                ((IInternalInfoObject) obj).isNew());

        // Must be assigned before ensureEffectiveFollowers, because getInheritedFollowers reads
        // m_obj.
        m_obj = obj;

        ensureEffectiveFollowers(parent);
    }

    /**
     * Validates that the input to the constructor describes a valid object.
     *
     * @throws InvalidObjectID
     *             if an instance of DocFollowers is created with a non NULL
     *             parent object, the parent's ID not being equal to the child's
     *             parentID.
     * @throws PropertyNotFound
     */
    private void validateInput(IInfoObject obj, IInfoObject parent)
            throws SDKException.InvalidObjectID,
            SDKException.PropertyNotFound
    {
        // Only instances with a supplied parent are checked; a parent with ID 10 given for an
        // object whose parent ID is 12 throws InvalidObjectID(10).
        if (obj.isInstance() && parent != null) {
            if (parent.getID() != obj.getParentID()) {
                throw new SDKException.InvalidObjectID(parent.getID());
            }
        }
    }

    /**
     * Private method to calculate the effective followers.
     *
     * Currently, this is a simple union of the explicitly set followers and the
     * inherited followers.
     *
     * @param parent  The parent of the object to which these doc followers belong.
     * @throws SDKException
     */
    private void ensureEffectiveFollowers(IInfoObject parent)
            throws SDKException {
                // Fills m_inheritedFollowers as a side effect, so it must run before the union
                // below.
                getInheritedFollowers(parent);

                // A set collapses overlaps: explicit {1, 2} and inherited {2, 3} give {1, 2, 3}.
                m_effectiveFollowers = new HashSet<>();
                m_effectiveFollowers.addAll(m_explicitFollowers);
                if (m_obj.isInstance() && m_inheritedFollowers != null) {
                    m_effectiveFollowers.addAll(m_inheritedFollowers);
                }
            }

            /**
     * Private method to retrieve the effective followers further up in the
     * object hierarchy.
     *
     * @param parent the parent of the object we are getting the inherited folowers of. Could be null.
     *
     * @throws SDKException
     */
    private void getInheritedFollowers(IInfoObject parent) throws SDKException {
        // Only instances inherit followers from their parent; other objects
        // need no inherited followers.
        if (m_obj.isInstance()) {
            int parentID = m_obj.getParentID();
            // The supplied parent is used directly only when it is present and already holds the
            // follower property; otherwise its followers are fetched.
            boolean queryParent = ((parent == null) ||
                    (!parent.properties().containsKey(PropertyIDs.SI_DOC_FOLLOWERS)));

            if (queryParent) {
                //Parent did not come with effective Follower, get effectiveFollower from DB.
                IInfoStore is = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA("", ((IInternalInfoObject) m_obj).getSession());
                // Fetches only the follower property of the object whose ID is this object's
                // parent ID.
                StringBuilder query =  new StringBuilder("select si_doc_followers from ci_infoobjects where si_id =" + parentID);
                IInfoObjects objs = is.query(query.toString());
                for (Object o : objs) {
                    IInfoObject obj = (IInfoObject) o;
                    // Only a result with the matching ID replaces parent; if none matches, the
                    // original argument is kept, which may be null.
                    if (obj.getID() == parentID) {
                        parent = obj;
                    }
                }
            }

            if (parent != null) {
                m_inheritedFollowers =
                        ((AbstractSendableObject) parent).getFollowers();
            }
        }
    }

    @Override
    public boolean add(Integer relativeId) {
        // Instances cannot take explicit followers, so every mutator throws for them.
        if (m_obj.isInstance()) {
            LOG.assertTrue(false, "This version does not support explicitly following an instance");
            throw new SDKRuntimeException.Unexpected();
        }

        m_explicitFollowers.add(relativeId);
        // The result comes from the effective set, so it is false when the ID was already present
        // there.
        return m_effectiveFollowers.add(relativeId);
    }

    @Override
    public boolean remove(Object relativeId) {
        if (m_obj.isInstance()) {
            LOG.assertTrue(false, "This version does not support explicitly following an instance");
            throw new SDKRuntimeException.Unexpected();
        }

        m_explicitFollowers.remove(relativeId);
        return m_effectiveFollowers.remove(relativeId);
    }

    @Override
    public boolean addAll(Collection<? extends Integer> c) {
        if (m_obj.isInstance()) {
            LOG.assertTrue(false, "This version does not support explicitly following an instance");
            throw new SDKRuntimeException.Unexpected();
        }

        boolean modified = false;
        // Each element goes through add, so both collections are updated and the instance guard
        // applies.
        for (Integer aC : c) {
            if (add(aC)) {
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        if (m_obj.isInstance()) {
            LOG.assertTrue(false, "This version does not support explicitly following an instance");
            throw new SDKRuntimeException.Unexpected();
        }

        boolean modified = false;
        for (Object aC : c) {
            // The non-short-circuit |= makes sure every element is removed even after one removal
            // has succeeded.
            modified |= remove(aC);
        }
        return modified;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        // Doomed IDs are collected first, because removing from the effective set while its
        // iterator is open would break the iteration. For example, {1, 2, 3} retaining {2} removes
        // {1, 3}; for instances the call still ends in removeAll's guard and throws.
        HashSet toBeRemoved = new HashSet();
        Iterator<Integer> e = iterator();
        while (e.hasNext()) {
            Integer next = e.next();
            if (!c.contains(next)) {
                toBeRemoved.add(next);
            }
        }

        return removeAll(toBeRemoved);
    }

    @Override
    public void clear() {
        if (m_obj.isInstance()) {
            LOG.assertTrue(false, "This version does not support explicitly following an instance");
            throw new SDKRuntimeException.Unexpected();
        }

        // Both collections are cleared together so they stay aligned.
        m_explicitFollowers.clear();
        m_effectiveFollowers.clear();
    }

    @Override
    public int size() {
        return m_effectiveFollowers.size();
    }

    @Override
    public boolean isEmpty() {
        return m_effectiveFollowers.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return m_effectiveFollowers.contains(o);
    }

    @Override
    public Iterator<Integer> iterator() {
        return m_effectiveFollowers.iterator();
    }

    @Override
    public Object[] toArray() {
        return m_effectiveFollowers.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return m_effectiveFollowers.toArray(a);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return m_effectiveFollowers.containsAll(c);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode delegate to the effective set, so this object compares equal to
        // any set with the same IDs.
        return m_effectiveFollowers.equals(o);
    }

    @Override
    public int hashCode() {
        return m_effectiveFollowers.hashCode();
    }
}
