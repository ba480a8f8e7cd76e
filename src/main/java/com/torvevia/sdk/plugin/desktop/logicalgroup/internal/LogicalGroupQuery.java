/*
 * Read-only view over one nested query bag that LogicalGroup hands in. The bag is stored as given
 * and never copied or cached from. Each getter reads its string from the bag on every call. A
 * missing value raises PropertyNotFound instead of returning null, so callers never see a null
 * tables list or where clause. If a null bag is passed in, the constructor accepts it and the
 * failure appears only when a getter runs.
 */
package com.torvevia.sdk.plugin.desktop.logicalgroup.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroupQuery;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * An implemetation of -{@link ILogicalGroupQuery}.
 */
public class LogicalGroupQuery implements ILogicalGroupQuery
{

  /**
   * @param propBag the bag holding the query properties
   */
  public LogicalGroupQuery(PropertyBag propBag)
  {
    // The bag is kept by reference, so later changes to it show up in the values the getters
    // return.
    m_propBag = propBag;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroupQuery#getTables()
   * (SI_TABLES)
   */
  public String getTables() throws SDKException
  {
    // SI_TABLES is looked up freshly on each call, with no caching of the result.
    String strTables = m_propBag.getString(PropertyIDs.SI_TABLES);

    if (strTables == null)
    {
      throw new SDKException.PropertyNotFound("SI_TABLES");
    }
    return strTables;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.sdk.plugin.desktop.logicalgroup.ILogicalGroupQuery#getWhereClause()
   * (SI_WHERE_CLAUSE)
   */
  public String getWhereClause() throws SDKException
  {
    String strWhereClause = m_propBag.getString(PropertyIDs.SI_WHERE_CLAUSE);

    if (strWhereClause == null)
    {
      // An absent where clause is an error here; only a null return triggers it, not an empty
      // string.
      throw new SDKException.PropertyNotFound("SI_WHERE_CLAUSE");
    }
    return strWhereClause;
  }

  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.logicalgroup.internal.LogicalGroupQuery");
  private PropertyBag m_propBag = null;
}
