package com.torvevia.sdk.biar.om.internal.db;

/**
 * SQL type of an additional column of the object table.
 */
public final class Type
{
   public static final Type BOOLEAN = new Type("BOOLEAN");

   private final String m_sqlName;

   private Type(String sqlName)
   {
      m_sqlName = sqlName;
   }

   String getSQLName()
   {
      return m_sqlName;
   }
}
