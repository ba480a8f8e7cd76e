package com.dranetor.celib.properties;

import com.dranetor.celib.exception.UnexpectedPropertyValueRuntimeException;
import com.dranetor.sdk.properties.IProperty;

import java.util.Date;

/**
 * One value of a {@link PropertyBag}, with its ID and flags. Setting the value marks the property
 * dirty and tells its bag.
 */
public class Property implements IProperty
{
    /** The value is a nested bag. */
    public static final int CONTAINER = 0x08000000;
    /** The value is kept encrypted. */
    public static final int ENCRYPTED = 0x01000000;
    /** The value was changed since the bag was read or its changes cleaned up. */
    public static final int DIRTY = 0x20000000;
    /** The property was removed; the removal is still to be sent. */
    public static final int DELETED = 0x80000000;

    /** Type numbers of {@link #getType()}. */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_SHORT = 2;
    public static final int TYPE_INT = 3;
    public static final int TYPE_DOUBLE = 5;
    public static final int TYPE_BOOLEAN = 8;
    public static final int TYPE_BAG = 13;
    public static final int TYPE_BYTES = 17;
    public static final int TYPE_STRING = 18;
    public static final int TYPE_LONG = 23;
    public static final int TYPE_DATE = 7;

    private final int m_id;
    private Object m_value;
    private int m_flags;
    PropertyBag m_bag;

    Property(PropertyBag bag, int id, Object value, int flags)
    {
        m_bag = bag;
        m_id = id;
        m_flags = flags;
        assign(value);
    }

    /**
     * Stores the value; a nested bag is attached to this property.
     */
    void assign(Object value)
    {
        if (m_value instanceof PropertyBag && m_value != value && ((PropertyBag) m_value).m_parent == this)
            ((PropertyBag) m_value).m_parent = null;
        m_value = value;
        if (value instanceof PropertyBag)
        {
            ((PropertyBag) value).m_parent = this;
            m_flags |= CONTAINER;
        }
        else if (value != null)
        {
            m_flags &= ~CONTAINER;
        }
    }

    public int getID()
    {
        return m_id;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(Object value)
    {
        assign(value);
        m_flags = (m_flags | DIRTY) & ~DELETED;
        propertyChange(this);
    }

    /**
     * Records a change of this property or of one inside its nested bag, and tells its bag.
     */
    public void propertyChange(Property changed)
    {
        m_flags |= DIRTY;
        if (m_bag != null)
            m_bag.propertyChange(changed);
    }

    public String getString()
    {
        return m_value == null ? null : m_value.toString();
    }

    public int getInt()
    {
        if (m_value instanceof Number)
            return ((Number) m_value).intValue();
        if (m_value instanceof Boolean)
            return ((Boolean) m_value) ? 1 : 0;
        if (m_value instanceof String && ((String) m_value).length() > 0)
            return Integer.parseInt(((String) m_value).trim());
        if (m_value instanceof Date)
            return (int) (((Date) m_value).getTime() / 1000);
        return 0;
    }

    public long getLong()
    {
        if (m_value instanceof Number)
            return ((Number) m_value).longValue();
        if (m_value instanceof Date)
            return ((Date) m_value).getTime();
        if (m_value instanceof String && ((String) m_value).length() > 0)
            return Long.parseLong(((String) m_value).trim());
        return getInt();
    }

    public double getDouble()
    {
        if (m_value instanceof Number)
            return ((Number) m_value).doubleValue();
        if (m_value instanceof String && ((String) m_value).length() > 0)
            return Double.parseDouble(((String) m_value).trim());
        return getLong();
    }

    public boolean getBoolean()
    {
        if (m_value instanceof Boolean)
            return (Boolean) m_value;
        if (m_value instanceof Number)
            return ((Number) m_value).intValue() != 0;
        if (m_value instanceof String)
            return "true".equalsIgnoreCase((String) m_value) || "1".equals(m_value);
        return false;
    }

    public Date getDate()
    {
        if (m_value instanceof Date)
            return (Date) m_value;
        if (m_value instanceof Long)
            return new Date((Long) m_value);
        return null;
    }

    /**
     * The nested bag; null when there is no value.
     *
     * @throws UnexpectedPropertyValueRuntimeException when the value is not a bag
     */
    public PropertyBag getPropertyBag()
    {
        if (m_value == null || m_value instanceof PropertyBag)
            return (PropertyBag) m_value;
        throw new UnexpectedPropertyValueRuntimeException(toString() + " is not a property bag");
    }

    public boolean isContainer()
    {
        return m_value instanceof PropertyBag;
    }

    public boolean isEncrypted()
    {
        return (m_flags & ENCRYPTED) != 0;
    }

    public boolean isDirty()
    {
        return (m_flags & DIRTY) != 0;
    }

    public boolean isDeleted()
    {
        return (m_flags & DELETED) != 0;
    }

    public int getFlags()
    {
        return m_flags;
    }

    public void setFlags(int flags)
    {
        m_flags = flags;
    }

    public void setFlag(int flag)
    {
        m_flags |= flag;
    }

    public void cleanFlag(int flag)
    {
        m_flags &= ~flag;
    }

    /**
     * The kind of the value, as the type numbers above.
     */
    public int getType()
    {
        return typeOf(m_value);
    }

    static int typeOf(Object value)
    {
        if (value == null)
            return TYPE_EMPTY;
        if (value instanceof Integer)
            return TYPE_INT;
        if (value instanceof Short || value instanceof Byte)
            return TYPE_SHORT;
        if (value instanceof Long)
            return TYPE_LONG;
        if (value instanceof Double || value instanceof Float)
            return TYPE_DOUBLE;
        if (value instanceof Boolean)
            return TYPE_BOOLEAN;
        if (value instanceof Date)
            return TYPE_DATE;
        if (value instanceof PropertyBag)
            return TYPE_BAG;
        if (value instanceof byte[])
            return TYPE_BYTES;
        return TYPE_STRING;
    }

    public String toString()
    {
        return IDHelper.idToName(m_id) + "=" + m_value;
    }
}
