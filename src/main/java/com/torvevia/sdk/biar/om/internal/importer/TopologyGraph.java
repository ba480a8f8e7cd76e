/*
 * Holds a tree of objects keyed by CUID, each with an ID and an existing flag; a parent named
 * before it is added is kept as a placeholder node with ID 0. add links each node to its parent
 * and fills in a placeholder when the real object arrives. remove and removeSubtree detach nodes,
 * leaving a node as a placeholder while it still has children. assignOrdinals numbers each tree in
 * preorder from a counter starting at 1, so 0 means unnumbered. The read/write lock is handed to
 * callers; none of these methods take it themselves.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class TopologyGraph
{
  /**
   * A placeholder keeps only its CUID and its children; its parent is null, its ID 0 and existing
   * false.
   */
  public static class Node
  {
    private String m_CUID;
    private int m_ID;
    private long m_ordinal;
    private boolean m_existing;
    private Node m_parent;
    private List<Node> m_children;

    private Node(String CUID)
    {
      this(null, CUID, 0, false);
    }

    private Node(Node parent, String CUID, int ID, boolean existing)
    {
      // The shared empty list cannot be added to, so addChild swaps in a LinkedList when the first
      // child arrives.
      m_children = Collections.emptyList();
      m_parent = parent;
      m_CUID = CUID;
      m_ID = ID;
      m_existing = existing;
    }

    private void addChild(Node child)
    {
      if (m_children.size() == 0)
        m_children = new LinkedList<Node>();
      m_children.add(child);
    }

    private void fillInPlaceholder(Node parent, int ID, boolean existing)
    {
      m_parent = parent;
      m_ID = ID;
      m_existing = existing;
    }

    /**
     * ID 0 can mark a placeholder because add rejects ID 0 for real nodes.
     */
    private boolean isPlaceholder()
    {
      return (m_ID == 0);
    }

    private void makePlaceholder()
    {
      m_parent = null;
      m_ID = 0;
      m_existing = false;
    }

    public List<Node> getChildren()
    {
      return Collections.unmodifiableList(m_children);
    }

    /**
     * Climbs through getParent, which returns null at a placeholder, and skips non-existing
     * ancestors. With A (existing) above B (not existing) above C, C yields A; with no existing
     * ancestor it yields null.
     */
    public Node getClosestExistingAncestor()
    {
      Node n = this;
      
      do
      {
        n = n.getParent();
        if (n == null)
          return null;
      }
      while (!n.isExisting());
      
      return n;
    }
    
    public String getCUID()
    {
      return m_CUID;
    }

    public int getID()
    {
      return m_ID;
    }

    public long getOrdinal()
    {
      return m_ordinal;
    }

    public Node getParent()
    {
      // A placeholder parent is hidden here, though getParentCUID still reports its CUID.
      return (m_parent == null || m_parent.isPlaceholder()) ? null : m_parent;
    }

    public String getParentCUID()
    {
      return m_parent == null ? null : m_parent.m_CUID;
    }

    public boolean isExisting()
    {
      return m_existing;
    }
  }

  private ReadWriteLock m_lock;
  private Map<String, Node> m_nodes;
  private long m_nextOrdinal;

  public TopologyGraph()
  {
    m_lock = new ReentrantReadWriteLock();
    m_nodes = new TreeMap<String, Node>();
    m_nextOrdinal = 1;
  }

  public void add(String CUID, int ID)
  {
    add(CUID, ID, null, true);
  }

  /**
   * Returns true only if the CUID already held a real node, in which case nothing changes. It
   * returns false when a node is created or a placeholder is filled.
   */
  public boolean add(String CUID, int ID, String parentCUID, boolean existing)
  {
    if (ID == 0)
      throw new IllegalArgumentException();

    Node parentNode = null;
    if (parentCUID != null)
    {
      // if we can, use an existing node from the tree;
      // otherwise it must be a placeholder, so make it.
      parentNode = m_nodes.get(parentCUID);
      if (parentNode == null)
        parentNode = new Node(parentCUID);
    }

    // was this CUID already added?
    Node n = m_nodes.get(CUID);
    if (n != null)
    {
      // it's already there; was it just a placeholder?
      if (!n.isPlaceholder())
      {
        // not a placeholder, already added: boogie out.
        return true;
      }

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
      if (parentNode.m_children.size() == 1)
        m_nodes.put(parentCUID, parentNode);
    }

    return false;
  }

  public Node get(String CUID)
  {
    Node n = m_nodes.get(CUID);
    if (n == null || n.isPlaceholder())
      return null;
    return n;
  }

  public List<Node> getChildren(String CUID)
  {
    Node n = m_nodes.get(CUID);
    if (n == null)
      return null;

    return Collections.unmodifiableList(n.m_children);
  }

  public Lock getReadLock()
  {
    return m_lock.readLock();
  }

  public Lock getWriteLock()
  {
    return m_lock.writeLock();
  }

  // removes a single node
  public void remove(Node n)
  {
    if (n.isPlaceholder())
      return;

    Node parent = n.m_parent;
    if (parent != null)
    {
      // The parent's list holds n, so it is already a LinkedList and supports removal.
      parent.m_children.remove(n);
      if (parent.isPlaceholder() && parent.m_children.size() == 0)
        m_nodes.remove(parent.getCUID());
    }

    if (n.m_children.size() > 0)
    {
      // The node stays in the map so its children keep a parent link, and a later add with this
      // CUID fills it in again.
      n.makePlaceholder(); // can't throw it away yet
    }
    else
    {
      m_nodes.remove(n.m_CUID);
    }
  }

  public Set<String> removeSubtree(String CUID)
  {
    Node n = m_nodes.get(CUID);
    if (n == null)
      return Collections.emptySet();

    Set<String> removedCUIDs = new HashSet<String>();
    removeSubtree(n, removedCUIDs);

    return removedCUIDs;
  }

  public void assignOrdinals()
  {
    // TreeMap iterates in CUID order, so separate trees are numbered in the order of their CUIDs.
    Iterator<Node> itr = m_nodes.values().iterator();

    while (itr.hasNext())
    {
      Node n = itr.next();
      if (!n.isPlaceholder())
        assignOrdinals(n);
    }
  }

  public void assignOrdinals(Node n)
  {
    // A positive ordinal means this node's whole tree was numbered in one pass, so there is
    // nothing to do.
    if (n.getOrdinal() > 0)
      return;

    // climb to the topmost real ancestor
    while (n.m_parent != null && !n.m_parent.isPlaceholder())
      n = n.m_parent;

    assignOrdinals0(n);
  }

  private void assignOrdinals0(Node n)
  {
    // Preorder example: root R with children X and Y, where X has child Z, gives R=1, X=2, Z=3,
    // Y=4 from a fresh counter.
    n.m_ordinal = m_nextOrdinal++;
    for (Iterator<Node> itr = n.m_children.iterator(); itr.hasNext();)
      assignOrdinals0(itr.next());
  }

  private void removeSubtree(Node root, Set<String> removedCUIDs)
  {
    // Always takes child 0, because removing a child deletes it from this list; the loop ends when
    // the list is empty, and then remove drops the root from the map.
    while (root.m_children.size() > 0)
      removeSubtree(root.m_children.get(0), removedCUIDs);

    remove(root);
    removedCUIDs.add(root.m_CUID);
  }
}
