/*
 * Holds one row of the object table and converts between its stored bytes and live objects.
 * extractRecord fills in the raw OBJ_DATA bytes and, when annotated, the ANNOTATION bytes;
 * getObject and getAnnotation unpack them on first use and drop the bytes, while the setters
 * replace the value and discard the bytes. The setColumnsFor methods bind or update a row: bytes
 * that are still packed are written unchanged, and live values are packed first. With a key, pack
 * seals the serialized bytes with AES-GCM, stored as a random 12-byte IV followed by ciphertext
 * and tag, and unpack reverses this.
 */
package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One row of the object table: an InfoObject (Java-serialized into OBJ_DATA), an optional
 * annotation (serialized into ANNOTATION), the import ordinal, and the additional columns, which
 * take the object's properties of the same names. With a key, both data columns are encrypted.
 */
public class ObjectRecord
{
   /**
    * Length in bytes of the GCM nonce written in front of each sealed value; unpack reads the
    * nonce from the same leading span, so pack and unpack must agree on it.
    */
   private static final int IV_LENGTH = 12;

   private final AnnotatedObjectStore m_store;
   private final String m_cuid;
   private final int m_id;
   /**
    * AES key for both data columns, or null to store plain serialized bytes; Cipher.init accepts
    * it only if it is 16, 24 or 32 bytes long.
    */
   private final byte[] m_key;
   private IInfoObject m_object;
   /**
    * Still-packed object bytes as read from the row; while non-null they take precedence over
    * m_object, and they are cleared once unpacked or replaced.
    */
   private byte[] m_objectData;
   private Object m_annotation;
   private byte[] m_annotationData;
   /**
    * Set when the record was read annotated or setAnnotation was called; it decides whether the
    * ANNOTATION column is bound on update.
    */
   private boolean m_hasAnnotation;
   private long m_ordinal;
   /**
    * The ORDINAL column is written on update only when this is set.
    */
   private boolean m_hasOrdinal;

   public ObjectRecord(AnnotatedObjectStore store, String cuid, int id, byte[] key)
   {
      m_store = store;
      m_cuid = cuid;
      m_id = id;
      m_key = key;
   }

   /**
    * Reads the row the result set stands on.
    */
   public static ObjectRecord extractRecord(AnnotatedObjectStore store, ResultSet result, boolean annotated, byte[] key)
      throws SQLException, IOException
   {
      // Only the CUID, the ID and the data columns are read; ORDINAL is not, so an extracted
      // record starts with hasOrdinal false.
      final ObjectRecord record = new ObjectRecord(store, result.getString("SI_CUID"), result.getInt("SI_ID"), key);
      record.m_objectData = result.getBytes("OBJ_DATA");
      if (annotated) {
         record.m_annotationData = result.getBytes("ANNOTATION");
         // A null ANNOTATION value still counts as annotated, so a later update writes it back as
         // null.
         record.m_hasAnnotation = true;
      }
      return record;
   }

   public int getId()
   {
      return m_id;
   }

   public String getCUID()
   {
      return m_cuid;
   }

   /**
    * The object, read from the stored data on first use.
    */
   public IInfoObject getObject()
      throws OMException.StorageException
   {
      // Nulling the bytes after unpacking makes later calls return the cached object; if unpacking
      // throws, the bytes stay and the next call tries again.
      if (m_objectData != null) {
         m_object = (IInfoObject) unpackStored(m_objectData);
         m_objectData = null;
      }
      return m_object;
   }

   public void setObject(IInfoObject obj)
   {
      m_object = obj;
      // Clearing the bytes makes the next save pack this object instead of writing the old stored
      // data.
      m_objectData = null;
   }

   public Object getAnnotation()
      throws OMException.StorageException
   {
      if (m_annotationData != null) {
         m_annotation = unpackStored(m_annotationData);
         m_annotationData = null;
      }
      return m_annotation;
   }

   public void setAnnotation(Object annotation)
   {
      m_annotation = annotation;
      m_annotationData = null;
      m_hasAnnotation = true;
   }

   private Object unpackStored(byte[] data)
      throws OMException.StorageException
   {
      try {
         return unpack(data);
      }
      catch (IOException ioe) {
         throw new OMException.StorageException(ioe);
      }
   }

   public boolean hasAnnotation()
   {
      return m_hasAnnotation;
   }

   public void setOrdinal(long ordinal)
   {
      m_ordinal = ordinal;
      m_hasOrdinal = true;
   }

   public boolean hasOrdinal()
   {
      return m_hasOrdinal;
   }

   /**
    * Binds SI_CUID, SI_ID, SI_KIND, OBJ_DATA, ANNOTATION and the additional columns.
    */
   public void setColumnsForInsert(PreparedStatement stmt)
      throws SQLException, IOException
   {
      // The parameter order must match the insert statement: 1 CUID, 2 ID, 3 kind, 4 object data,
      // 5 annotation, then one per additional column from 6 on.
      stmt.setString(1, m_cuid);
      stmt.setInt(2, m_id);
      stmt.setString(3, getKind());
      stmt.setBytes(4, getObjectData());
      // Without an annotation, the column is bound to SQL NULL.
      stmt.setBytes(5, m_hasAnnotation ? getAnnotationData() : null);
      setAdditionalColumns(stmt, 6);
   }

   /**
    * Binds SI_KIND, [ORDINAL], OBJ_DATA, [ANNOTATION], the additional columns and SI_ID.
    */
   public void setColumnsForUpdate(PreparedStatement stmt)
      throws SQLException, IOException
   {
      // Optional columns shift every later index; with an ordinal, an annotation and two
      // additional columns: kind=1, ordinal=2, data=3, annotation=4, columns 5 and 6, and SI_ID=7.
      int i = 1;
      stmt.setString(i++, getKind());
      if (m_hasOrdinal)
         stmt.setLong(i++, m_ordinal);
      stmt.setBytes(i++, getObjectData());
      if (m_hasAnnotation)
         stmt.setBytes(i++, getAnnotationData());
      i = setAdditionalColumns(stmt, i);
      // SI_ID goes into the last parameter, so the statement must list its SET columns in this
      // same order and put the ID in its WHERE clause last.
      stmt.setInt(i, m_id);
   }

   /**
    * Writes the same values as the statement form, but by column name into the current row of an
    * updatable result set; nothing here calls updateRow.
    */
   public void setColumnsForUpdate(ResultSet result)
      throws SQLException, IOException
   {
      result.updateString("SI_KIND", getKind());
      if (m_hasOrdinal)
         result.updateLong("ORDINAL", m_ordinal);
      result.updateBytes("OBJ_DATA", getObjectData());
      if (m_hasAnnotation)
         result.updateBytes("ANNOTATION", getAnnotationData());
      final ColumnDescriptor[] columns = m_store.getAdditionalColumns();
      for (int c = 0; c < columns.length; ++c) {
         final Object value = getColumnValue(columns[c]);
         if (value == null)
            result.updateNull(columns[c].getName());
         else
            result.updateObject(columns[c].getName(), value);
      }
   }

   private byte[] getObjectData()
      throws IOException
   {
      // Stored bytes are reused as they are, so an unchanged object is rewritten without
      // decrypting or reserializing it.
      return m_objectData != null ? m_objectData : pack(m_object);
   }

   private byte[] getAnnotationData()
      throws IOException
   {
      return m_annotationData != null ? m_annotationData : pack(m_annotation);
   }

   /**
    * Binds one parameter per additional column starting at first and returns the next free index;
    * for example, first=6 with three columns binds 6, 7 and 8 and returns 9.
    */
   private int setAdditionalColumns(PreparedStatement stmt, int first)
      throws SQLException, IOException
   {
      final ColumnDescriptor[] columns = m_store.getAdditionalColumns();
      int i = first;
      for (int c = 0; c < columns.length; ++c, ++i) {
         final Object value = getColumnValue(columns[c]);
         if (value == null)
            stmt.setNull(i, Types.BOOLEAN);
         else
            stmt.setObject(i, value);
      }
      return i;
   }

   private Object getColumnValue(ColumnDescriptor column)
      throws IOException
   {
      // Binding a column value unpacks the stored object, so every save with additional columns
      // needs that object to decrypt and deserialize.
      final IInfoObject obj = getUnpackedObject();
      if (obj == null)
         return null;
      try {
         final IProperty prop = obj.properties().getProperty(column.getName());
         // A property the object lacks gives null, which the callers write as SQL NULL.
         return prop == null ? null : prop.getValue();
      }
      catch (Exception e) {
         // Property lookup failures are wrapped as IOException to fit the callers' throws clauses.
         throw new IOException(e);
      }
   }

   private String getKind()
      throws IOException
   {
      final IInfoObject obj = getUnpackedObject();
      try {
         // A record with no object stores a null kind.
         return obj == null ? null : obj.getKind();
      }
      catch (Exception e) {
         throw new IOException(e);
      }
   }

   private IInfoObject getUnpackedObject()
      throws IOException
   {
      // Same lazy unpack as getObject, but it lets IOException through for the binding methods
      // instead of wrapping it.
      if (m_objectData != null) {
         m_object = (IInfoObject) unpack(m_objectData);
         m_objectData = null;
      }
      return m_object;
   }

   private byte[] pack(Object o)
      throws IOException
   {
      if (o == null)
         return null;
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(o);
      out.close();
      // Without a key, the serialized bytes are stored as they are.
      if (m_key == null)
         return bytes.toByteArray();
      try {
         final byte[] iv = new byte[IV_LENGTH];
         // A fresh random IV on every pack, because GCM must not reuse a nonce under one key;
         // packing the same value twice therefore gives different bytes.
         new SecureRandom().nextBytes(iv);
         final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(m_key, "AES"), new GCMParameterSpec(128, iv));
         // doFinal appends the 128-bit authentication tag, so the result is 16 bytes longer than
         // the plaintext.
         final byte[] sealed = cipher.doFinal(bytes.toByteArray());
         // Layout is IV in bytes 0 to 11, then ciphertext and tag; for example, 100 serialized
         // bytes become 12 + 116 = 128 stored bytes.
         final byte[] data = new byte[IV_LENGTH + sealed.length];
         System.arraycopy(iv, 0, data, 0, IV_LENGTH);
         System.arraycopy(sealed, 0, data, IV_LENGTH, sealed.length);
         return data;
      }
      catch (GeneralSecurityException gse) {
         throw new IOException(gse);
      }
   }

   private Object unpack(byte[] data)
      throws IOException
   {
      // A null column gives a null value, matching pack, which stores null for a null object.
      if (data == null)
         return null;
      byte[] plain = data;
      if (m_key != null) {
         try {
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV comes from the first IV_LENGTH bytes of the stored value.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(m_key, "AES"), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            // Decrypts the remainder; a wrong key or altered data fails the tag check, and the
            // resulting GeneralSecurityException becomes an IOException.
            plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
         }
         catch (GeneralSecurityException gse) {
            throw new IOException(gse);
         }
      }
      final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(plain));
      try {
         return in.readObject();
      }
      catch (ClassNotFoundException cnfe) {
         throw new IOException(cnfe);
      }
      finally {
         // Closed in finally so the stream is released even when the class is not found.
         in.close();
      }
   }
}
