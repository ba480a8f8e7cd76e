package com.torvevia.sdk.biar.om.internal.importer;

import edu.emory.mathcs.backport.java.util.concurrent.locks.Lock;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReadWriteLock;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantReadWriteLock;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Structure that stores a subset of a repository's topology. This structure allows fast deletion and randomly placed
 * insertion.
 * <p>
 * The node representing a subtree-parent should have all of its children listed in a list named <i>children</i>. A parent-child
 * relation can be efficiently established in any order, and this information can be used for efficiently computing subtrees
 * that depend on a deleted node.
 * <p>
 * Insertion-order is irrelevant when establishing parent-child relationships, but is still very important when considering a
 * node's siblings. In this case, sibling-relationships are based on the index of the list <i>children</i> to which the node
 * belongs.
 */
class TopologyGraph
{
    /**
     * A node in the topology.
     */
    public static class Node
    {
        // a node is a placeholder if it has ID=0
        private String m_CUID;
        /**
         * An ID of 0 marks a placeholder, which is why add rejects 0.
         */
        private int m_ID;
        private boolean m_existing;

        /**
         * Stays 0 until assignOrdinals runs. Assigned ordinals start at 1.
         */
        private long m_ordinal;

        private Node m_parent;
        private List m_children;

        private Node(String CUID)
        {
            this(null, CUID, 0, false);
        }

        // we optimize by assuming most nodes will be leaves (with no children). The move from constant empty list to non-constant will only occur if necessary
        private Node(Node parent, String CUID, int ID, boolean existing)
        {
            // A shared immutable empty list. addChild swaps in a LinkedList on the first child, so
            // other code must not add to m_children directly.
            m_children = Collections.EMPTY_LIST;
            m_parent = parent;
            m_CUID = CUID;
            m_ID = ID;
            m_existing = existing;
        }

        private void addChild(Node child)
        {
            // Also true for a LinkedList emptied by remove, which is then replaced with a new one.
            if (m_children.size() == 0)
            {
                m_children = new LinkedList();
            }
            m_children.add(child);
        }

        private void fillInPlaceholder(Node parent, int ID, boolean existing)
        {
            // Children already attached to the placeholder stay attached.
            m_parent = parent;
            m_ID = ID;
            m_existing = existing;
        }

        private boolean isPlaceholder()
        {
            return m_ID == 0;
        }

        private void makePlaceholder()
        {
            m_parent = null;
            m_ID = 0;
        }

        /**
         * Gets the direct children of this node. Can be empty, never null.
         *
         * @return a list of direct children
         */
        public List getChildren()
        {
            return Collections.unmodifiableList(m_children);
        }

        /**
         * Gets the closest ancestor to this node that is present in the repository-topology.
         *
         * @return the first ancestor that is marked as "existing", null if no such ancestor is found
         */
        public Node getClosestExistingAncestor()
        {
            // Starts from the parent, so the node itself is never returned, even if it exists.
            Node n = this;
            do
            {
                // getParent hides placeholders, so the walk ends with null at the first
                // placeholder ancestor.
                n = n.getParent();
                if (n == null) return null;
            }
            while (!n.isExisting());
            return n;
        }

        /**
         * Gets the CUID stored inside this node.
         *
         * @return the CUID from this node
         */
        public String getCUID()
        {
            return m_CUID;
        }

        /**
         * Gets the ID stored inside this node.
         *
         * @return the ID from this node
         */
        public int getID()
        {
            return m_ID;
        }

        /**
         * Gets this node's ordinal number.
         * <p>
         * To build the ordinals, call {@link TopologyGraph#assignOrdinals()} to compute the ordinals into this node. Then, this
         * property returns the node's ordinal number.
         * <p>
         * Ordinals have the characteristics that the parent is always sorted before one of its children and the child traversal
         * is performed in insertion order.
         *
         * @return the order number of this node
         * @see TopologyGraph#assignOrdinals()
         */
        public long getOrdinal()
        {
            return m_ordinal;
        }

        /**
         * Gets the parent of this node. Can be null in the case of disconnected trees.
         *
         * @return the parent node
         */
        public Node getParent()
        {
            // A placeholder parent is reported as no parent, so callers see the node as a root.
            return m_parent == null || m_parent.isPlaceholder() ? null : m_parent;
        }

        /**
         * Gets the CUID of the parent. Can be null in the case of disconnected trees.
         * <p>
         * Unlike {@link #getParent()}, this also returns the CUID of a placeholder parent.
         * 
         * @return the parent CUID
         */
        public String getParentCUID()
        {
            return m_parent == null ? null : m_parent.m_CUID;
        }

        /**
         * Gets whether an object with the same CUID as this node exists in the repository.
         *
         * @return true if an object with the same CUID exists in the repository, false otherwise
         */
        public boolean isExisting()
        {
            return m_existing;
        }
    }

    /**
     * No method of this class takes the lock. Callers must hold the read or write lock around
     * access themselves.
     */
    private ReadWriteLock m_lock = new ReentrantReadWriteLock();
    /**
     * Sorted by CUID, so assignOrdinals reaches separate trees in CUID order.
     */
    private Map m_nodes = new TreeMap();

    /**
     * Adds an existing CUID->ID entry to the topology.
     *
     * @param CUID the CUID of the entry
     * @param ID the ID of the entry
     * @see #add(String, int, String, boolean)
     */
    public void add(String CUID, int ID)
    {
        add(CUID, ID, null, true);
    }

    /**
     * Adds the specified CUID->ID entry in the topology. An optional parent CUID specification can be made, in which case the
     * parent node is searched for and, if it exists, it is attached to the entry. If no parent node exists, a placeholder node
     * is built and inserted as the added entry's parent. If a placeholder node is already registered with the specified CUID,
     * it is filled in with the specified values.
     *
     * @param CUID the CUID of the entry
     * @param ID the ID of the entry
     * @param parentCUID the parent CUID, if any (can be null if unspecified)
     * @param existing true if an object having the specified CUID already exists in the repository, false otherwise
     * @throws IllegalArgumentException if <code>ID</code> is 0
     * @return true if the node specified by <i>CUID</i> had been previously added to the topology, false otherwise
     */
    public boolean add(String CUID, int ID, String parentCUID, boolean existing)
    {
        // ID 0 is reserved as the placeholder marker.
        if (ID == 0) throw new IllegalArgumentException();

        // check if parent-object entry exists, and add child there.
        Node parentNode = null;
        if (parentCUID != null)
        {
            parentNode = (Node)m_nodes.get(parentCUID);
            if (parentNode == null)
            {
                // A new placeholder is not put in the map yet. If the entry turns out to be a
                // duplicate, it is dropped without touching the map.
                parentNode = new Node(parentCUID);
            }
        }

        // check if node was already traversed (a placeholder might have been created)
        Node n = (Node)m_nodes.get(CUID);
        if (n != null)
        {
            // For a duplicate of a real entry nothing changes, including its parent.
            if (!n.isPlaceholder()) return true;

            n.fillInPlaceholder(parentNode, ID, existing);
        }
        else
        {
            n = new Node(parentNode, CUID, ID, existing);
            m_nodes.put(CUID, n);
        }

        if (parentNode != null)
        {
            parentNode.addChild(n);

            // the parent node only needs registering when it gets its first child
            if (parentNode.m_children.size() == 1)
                m_nodes.put(parentCUID, parentNode);
        }
        return false;
    }

    /**
     * Gets the node corresponding to the specified CUID, null if unspecified.
     *
     * @param CUID the CUID of the node
     * @return the corresponding node, null if unspecified
     */
    public Node get(String CUID)
    {
        // placeholder nodes are only kept around as ancestors of other nodes and are not reported
        Node n = (Node)m_nodes.get(CUID);
        if (n == null || n.isPlaceholder()) return null;

        return n;
    }

    /**
     * Gets the read lock of this topology graph.
     *
     * @return the read lock
     */
    public Lock getReadLock()
    {
        return m_lock.readLock();
    }

    /**
     * Gets the write lock of this topology graph.
     *
     * @return the write lock
     */
    public Lock getWriteLock()
    {
        return m_lock.writeLock();
    }

    /**
     * Removes the specified node from the topology. If the node has children, it is kept for them with its parent link cut;
     * otherwise it is dropped.
     *
     * @param n the node to remove
     */
    public void remove(Node n)
    {
        // Placeholders are kept only for their children and are not removed directly.
        if (n.isPlaceholder()) return;

        // remove node from its parent
        Node parent = n.m_parent;
        if (parent != null)
        {
            parent.m_children.remove(n);

            if (parent.isPlaceholder() && parent.m_children.size() == 0)
                m_nodes.remove(parent.m_CUID);
        }

        // once we remove the node links, see what to do with the children. we can:
        //  * make the node a placeholder (if it has children)
        //  * remove the node altogether (if it has no children)
        if (n.m_children.size() > 0)
        {
            n.makePlaceholder();
        }
        else
        {
            // A leaf leaves the map entirely, so get returns null for its CUID afterwards.
            m_nodes.remove(n.m_CUID);
        }
    }

    /**
     * Removes the subtree rooted at the node with the specified CUID.
     *
     * @param CUID the CUID of the subtree root
     * @return the set of removed CUIDs
     */
    public Set removeSubtree(String CUID)
    {
        // if we don't know about the node at this point, it's
        // safe to ignore, since its children must be unknown as well
        Node n = (Node)m_nodes.get(CUID);
        if (n == null) return Collections.EMPTY_SET;

        // Holds the root and every descendant visited, including placeholders that remove leaves
        // in the map.
        Set removedCUIDs = new HashSet();
        removeSubtree(n, removedCUIDs);
        return removedCUIDs;
    }

    /**
     * Traverses all nodes and assigns them an ordinal number. <code>Node</code> objects for which ordinals were properly
     * computed can return the assigned order number through property {@link Node#getOrdinal()}. Parent nodes always have
     * smaller ordinal numbers than children.
     */
    public void assignOrdinals()
    {
        // Starting at 1 lets 0 mean "not yet assigned", which the check below relies on.
        long nextOrdinal = 1;
        for (Iterator itr = m_nodes.values().iterator(); itr.hasNext();)
        {
            Node n = (Node)itr.next();
            // Already numbered as part of a tree reached from an earlier entry.
            if (n.getOrdinal() > 0) continue;

            /* Go up as far as possible before starting the traversal. Traversal is only allowed downward.
             */
            while (!n.isPlaceholder() && n.m_parent != null)
            {
                // Climbs to the topmost node reachable through parent links, stopping at a
                // placeholder. Numbering from there keeps every parent before its children.
                n = n.m_parent;
            }

            // Example: root A with children B then C, where B has child D, gives A=1, B=2, D=3,
            // C=4; the next tree starts at 5.
            nextOrdinal = assignOrdinals(n, nextOrdinal);
        }
    }

    private long assignOrdinals(Node n, long nextOrdinal)
    {
        // Pre-order numbering: a node is numbered before any child. Recursion depth equals tree
        // depth.
        n.m_ordinal = nextOrdinal++;

        // we rely on the fact that the children-list is not backed by a sorted map to traverse the
        // list in insertion order
        for (Iterator itr = n.m_children.iterator(); itr.hasNext();)
        {
            nextOrdinal = assignOrdinals((Node)itr.next(), nextOrdinal);
        }
        return nextOrdinal;
    }

    private void removeSubtree(Node root, Set removedCUIDs)
    {
        // iterate over a copy, since removing a child detaches it from the root's children list
        for (Iterator itr = new LinkedList(root.m_children).iterator(); itr.hasNext();)
        {
            // Children go first, so a non-placeholder root has no children left when removed and
            // is dropped from the map rather than kept.
            removeSubtree((Node)itr.next(), removedCUIDs);
        }

        remove(root);

        // Added even when remove returned early for a placeholder.
        removedCUIDs.add(root.m_CUID);
    }
}
