package com.dranetor.sdk.properties;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * A bag of properties, each under an ID; a key is the ID or the property's name. As a Map, its
 * keys are the IDs and its values the properties.
 */
public interface IProperties extends Map
{
    IProperty getProperty(Object id);

    /**
     * The nested bag under id, or null.
     */
    IProperties getProperties(Object id);

    /**
     * The nested bag under id; when there is none and create is set, a new empty one.
     */
    IProperties getProperties(Object id, boolean create);

    IProperty add(Object id, Object value, int flags);

    /**
     * Adds a new empty nested bag under id.
     */
    IProperties addProperties(Object id);

    void setProperty(Object id, Object value);

    String getString(Object id);

    int getInt(Object id);

    boolean getBoolean(Object id);

    Date getDate(Object id);

    long getLong(Object id);

    /**
     * Takes the property out without recording its removal.
     */
    IProperty removeLocal(Object id);

    /**
     * The text for a locale, or for the nearest locale that has one.
     */
    String getString(Locale locale);

    void setString(Locale locale, String value);
}
