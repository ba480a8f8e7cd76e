/*
 * Exposes a stored logical group's settings by reading the info object's property store through
 * properties(). Flags and the display option are read again on every call. The root folder list,
 * the two queries and the dependency rules are built on first request, kept in fields and returned
 * as the same instance afterwards. Required string and bag properties that are missing raise
 * PropertyNotFound instead of returning null. For event type 2 the listener chain gets an extra
 * link that rejects the event while the object is still new.
 */
package com.torvevia.sdk.plugin.desktop.logicalgroup.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IDMRules;
import com.torvevia.sdk.plugin.desktop.common.internal.DMRules;
import com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup;
import com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroupQuery;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collections;
import java.util.List;

/**
 * An implementation of -{@link ILogicalGroup}
 */
public class LogicalGroup
  extends AbstractInfoObject
  implements ILogicalGroup
{

  /**
   * Constructor.
   */
  public LogicalGroup()
  {
    // Each lazy cache starts null and is filled by its own getter on first use; null means "not
    // built yet", not "absent".
    m_rootFolderCUIDs = null;

    m_contentQuery = null;
    m_containerQuery = null;

    m_dmRules = null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#initialize
   * (com.dranetor.sdk.occa.security.internal.ISecuritySession,
   * com.dranetor.sdk.occa.infostore.IInfoObjects,
   * com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex,
   * short)
   */
  public void initialize(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final short type) throws SDKException
  {
    // Only delegates to the base class; no logical-group state is prepared here, because every
    // cached value is built on demand.
    super.initialize(session, collection, id, type);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getInfoObjectEventListener
   * (int)
   */
  public IInfoObjectEventListener getInfoObjectEventListener(final int type)
  {
    // The base listener is captured in a final local so that the wrapper below can hand it back
    // from getSuperEventListener and keep the chain intact.
    final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);
    IInfoObjectEventListener obj = superListener;
    switch (type)
    {
      // Only event type 2 is wrapped; every other type falls through and returns the base listener
      // unchanged.
      case 2:
      {
        obj = new AbstractInfoObjectEventListener()
        {
          /**
           * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener#getSuperEventListener()
           */
          protected IInfoObjectEventListener getSuperEventListener()
          {
            return superListener;
          }

          /**
           * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener#processEvent(com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent)
           */
          protected void processEvent(final IInfoObjectEvent event) throws SDKException
          {
            // Verify that CRUD is not used on uninitialized objects
            if (LogicalGroup.this.isNew())
            {
              // isNew() still being true means the object was never loaded or saved, so processing
              // this event is refused with a plugin initialization error.
              throw new SDKException.PluginInitialization("CrystalEnterprise.LogicalGroup");
            }
          }
        };
        break;
      }
    }
    ;
    return obj;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#getTopLevelContainerCUID()
   */
  public String getTopLevelContainerCUID() throws SDKException
  {
    // A null string means the property is absent, and that is reported as PropertyNotFound rather
    // than passed on to the caller.
    String cuid = properties().getString(PropertyIDs.SI_TOP_LEVEL_CONTAINER);
    if (cuid == null)
    {
      throw new SDKException.PropertyNotFound("SI_TOP_LEVEL_CONTAINER");
    }
    return cuid;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#getRootFolderCUIDs()
   * (SI_ROOT_FOLDERS)
   */
  public List<String> getRootFolderCUIDs() throws SDKException
  {
    // Once built, the list is reused even when it is empty, so a missing bag is looked up only on
    // the first call.
    if (m_rootFolderCUIDs == null)
    {
      PropertyBag bag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_ROOT_FOLDERS);
      if (bag == null)
      {
        // Unlike the queries, a missing SI_ROOT_FOLDERS bag is not an error: callers get an empty
        // immutable list.
        m_rootFolderCUIDs = Collections.emptyList();
      }
      else
      {
        // The bag's numbered entries, counted by SI_TOTAL, exposed as a read-only list
        m_rootFolderCUIDs = Collections.unmodifiableList(new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL));
      }
    }
    // Every call returns the same read-only list, and callers cannot add or remove folder CUIDs
    // through it.
    return m_rootFolderCUIDs;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#getContainerQuery()
   * (SI_CONTAINER_QUERY)
   */
  public ILogicalGroupQuery getContainerQuery() throws SDKException
  {
    // If the bag is missing, the exception leaves the field null, so each later call looks the bag
    // up again instead of caching the failure.
    if (m_containerQuery == null)
    {
      PropertyBag bag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_CONTAINER_QUERY);
      if (bag == null)
      {
        throw new SDKException.PropertyNotFound("SI_CONTAINER_QUERY");
      }
      // The query wrapper holds only the nested bag; its tables and where clause are read later,
      // on each call to the query.
      m_containerQuery = new LogicalGroupQuery(bag);
    }
    return m_containerQuery;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#getContentQuery()
   * (SI_CONTENT_QUERY)
   */
  public ILogicalGroupQuery getContentQuery() throws SDKException
  {
    // Same lazy pattern as the container query, but built from SI_CONTENT_QUERY and cached in its
    // own field.
    if (m_contentQuery == null)
    {
      PropertyBag bag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_CONTENT_QUERY);
      if (bag == null)
      {
        throw new SDKException.PropertyNotFound("SI_CONTENT_QUERY");
      }
      m_contentQuery = new LogicalGroupQuery(bag);
    }
    return m_contentQuery;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#getDisplayOption() (SI_DISPLAY_OPTION)
   */
  public int getDisplayOption()
  {
    // Not cached: the value is read from the property store on every call, so it reflects the
    // current properties.
    return properties().getInt(PropertyIDs.SI_DISPLAY_OPTION);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#isDMNeededForContainer()
   * (SI_CONTAINER_NEED_DM)
   */
  public boolean isDMNeededForContainer()
  {
    // Read on every call, with no check for absence; a missing flag gives whatever getBoolean
    // returns.
    return properties().getBoolean(PropertyIDs.SI_CONTAINER_NEED_DM);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#isDMNeededForContent()
   * (SI_CONTENT_NEED_DM)
   */
  public boolean isDMNeededForContent()
  {
    return properties().getBoolean(PropertyIDs.SI_CONTENT_NEED_DM);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#isGroupByKind()
   * (SI_GROUP_BY_KIND)
   */
  public boolean isGroupByKind()
  {
    return properties().getBoolean(PropertyIDs.SI_GROUP_BY_KIND);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#importRootFolderSecurity()
   * (SI_IMPORT_ROOT_FOLDER_SECURITY)
   */
  public boolean importRootFolderSecurity()
  {
    return properties().getBoolean(PropertyIDs.SI_IMPORT_ROOT_FOLDER_SECURITY);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroup#getDMRules()
   * (SI_DEPENDENCY_RULES)
   */
  public IDMRules getDMRules() throws SDKException
  {
    if (m_dmRules == null)
    {
      // The rules object is created and assigned first, then bound to SI_DEPENDENCY_RULES with
      // this object as its owner; later calls return the same instance.
      m_dmRules = new DMRules();
      ((DMRules) m_dmRules).initialize(PropertyIDs.SI_DEPENDENCY_RULES, "SI_DEPENDENCY_RULES", this);
    }
    return m_dmRules;
  }

  /**
   * Caches an immutable view of SI_ROOT_FOLDERS; it is built once by getRootFolderCUIDs.
   */
  private List<String> m_rootFolderCUIDs;

  /**
   * Each query field holds the wrapper for its own nested bag and stays null until a lookup
   * succeeds.
   */
  private ILogicalGroupQuery m_contentQuery;
  private ILogicalGroupQuery m_containerQuery;

  /**
   * Dependency rules created once by getDMRules and bound to this object.
   */
  private IDMRules m_dmRules;

  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.logicalgroup.internal.LogicalGroup");
}
