package com.torvevia.sdk.biar.om.internal.db;

/**
 * An additional column of the object table; it holds the object property of the same name.
 */
public class ColumnDescriptor
{
   private final String m_name;
   private final Type m_type;

   public ColumnDescriptor(String name, Type type)
   {
      m_name = name;
      m_type = type;
   }

   public String getName()
   {
      return m_name;
   }

   public String getColumnDecl()
   {
      return m_name + ' ' + m_type.getSQLName();
   }
}
