/*
 * Holds the name, the one additional column and the sort direction of an extra index on the object
 * table; all three are set in the constructor and never change afterwards.
 */
package com.torvevia.sdk.biar.om.internal.db;

/**
 * An additional index of the object table, over one additional column.
 */
public class IndexDescriptor
{
   private final String m_name;
   private final ColumnDescriptor m_column;
   private final boolean m_ascending;

   public IndexDescriptor(String name, ColumnDescriptor column, boolean ascending)
   {
      m_name = name;
      m_column = column;
      m_ascending = ascending;
   }

   public String getName()
   {
      return m_name;
   }

   public ColumnDescriptor getColumn()
   {
      return m_column;
   }

   public boolean isAscending()
   {
      return m_ascending;
   }
}
