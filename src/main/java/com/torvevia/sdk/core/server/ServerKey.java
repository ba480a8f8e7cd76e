package com.torvevia.sdk.core.server;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Identifiable;

import java.io.Serializable;
import java.util.UUID;

/**
 * Class wrapping a serialized object card (a {@link EntityKey}<code>.toExternalForm()</code>
 * String) related to all the objects managed by the Session, like IDocument or ILoadRequest .
 * Object that need to identify an instance associated to one Server should use this class to store
 * the identifier.
 * 类与相关的所有对象管理的会话   像文档或回复必须标识实例相关联的一个服务器应该使用这个类来存储标识符
 * 
 * A ServerKey has to live as long as the instance it references, because the ServerKey is created.
 * 像文档,像文档或回复必须标识实例相关联的一个服务器应该使用这个类来存储标识符当serverkey被创建
 */
public final class ServerKey implements Serializable, Identifiable<String>
{
    private static final long serialVersionUID = 1L;

    // whole card as a String
    private String externalForm;
    // identifier for the server
    private final String identifier;

    /**
     * Constructor which allow the serialization of <code>ServerKey</code> object.
     * 关键词序列化对象
     * @param serializedProxy externalForm
     */
    public ServerKey(String serializedProxy)
    {
        // Each key gets a fresh random identifier. Two keys built from the same external form are
        // therefore never equal.
        Check.isNotNull(serializedProxy, "serializedProxy");
        this.externalForm = serializedProxy; // 外形/外观形式
        this.identifier = UUID.randomUUID().toString();
    }

    /**
     * Constructor which allow the serialization of <code>ServerKey</code> object.
     * 序列化对象
     * @param serializedProxy externalForm
     * @param anIdentifier unique indentifier
     */
    public ServerKey(String serializedProxy, String anIdentifier)
    {
        Check.isNotNull(serializedProxy, "serializedProxy");
        Check.isNotNull(anIdentifier, "anIdentifier");
        this.externalForm = serializedProxy;
        this.identifier = anIdentifier;
    }

    /**
     * {@inheritDoc}
     */
    public String getID()
    {
        return identifier;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean equals = false;
        if (obj instanceof ServerKey)
        {
            // Equality and hash use only the identifier, never the external form. For example,
            // keys ("a", "id1") and ("b", "id1") are equal.
            equals = ((ServerKey) obj).identifier.equals(this.identifier);
        }

        return equals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        return this.identifier.hashCode();
    }


    /**
     * Method used to set globalEntityKey The identifier will remain the same which is more
     * important when class ServerKey is used to store some objects in Hashtable where equals() and
     * hashcode() methods are used for example
     * :常见的关键值用于设置常见的标识符将保持相同的   类serverkey使用的更哈希表的equals方法
     * @param anExternalForm eternalForm String
     */
    public void setExternalForm(String anExternalForm)
    {
        // The identifier is untouched, so a key already stored in a hash-based map stays findable
        // after its external form changes.
        this.externalForm = anExternalForm;
    }

    /**
     * Method used to retreive EternalForm
     * 
     * @return eternalForm String
     */
    public String toExternalForm()
    {
        return this.externalForm;
    }
}
