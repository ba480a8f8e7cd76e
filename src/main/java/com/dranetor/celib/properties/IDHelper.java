package com.dranetor.celib.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Gives every property name one ID, the same in every bag. The names the SDK knows come from
 * PropertyNames.properties; a decimal name is its own number (the entries of a list are "1",
 * "2", ...); a list name such as SI_FOLDER_NAME3 is its list's first ID plus 3; any other name
 * gets the next free ID the first time it is used.
 */
public class IDHelper
{
    private static final int LIST_SIZE = 4096;

    private static final Map<String, Integer> s_ids = new HashMap<String, Integer>();
    private static final Map<Integer, String> s_names = new HashMap<Integer, String>();
    /** list name without its trailing 0 -> ID of entry 0 */
    private static final Map<String, Integer> s_lists = new HashMap<String, Integer>();
    private static int s_next = 0x02000000;

    static
    {
        Properties table = new Properties();
        InputStream in = IDHelper.class.getResourceAsStream("PropertyNames.properties");
        try
        {
            if (in == null)
                throw new IllegalStateException("PropertyNames.properties is missing");
            table.load(in);
            in.close();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        for (String name : table.stringPropertyNames())
        {
            String value = table.getProperty(name).trim();
            int plus = value.indexOf('+');
            Integer id = Integer.valueOf(plus < 0 ? value : value.substring(0, plus));
            register(name, id);
            if (plus >= 0)
                s_lists.put(name.substring(0, name.length() - 1), id);
        }
    }

    protected IDHelper()
    {
    }

    private static void register(String name, Integer id)
    {
        s_ids.put(name, id);
        s_names.put(id, name);
    }

    /**
     * The ID of a name, made on first use.
     */
    public static synchronized Integer define(String name)
    {
        if (name == null)
            return null;
        Integer id = s_ids.get(name);
        if (id != null)
            return id;
        Integer number = parseNumber(name);
        if (number != null)
            return number;
        int digits = name.length();
        while (digits > 0 && Character.isDigit(name.charAt(digits - 1)))
            digits--;
        if (digits < name.length() && digits > 0 && name.length() - digits < 5)
        {
            Integer base = s_lists.get(name.substring(0, digits));
            int n = Integer.parseInt(name.substring(digits));
            if (base != null && n < LIST_SIZE && name.charAt(digits) != '0')
                return base + n;
        }
        id = s_next++;
        register(name, id);
        return id;
    }

    public static Integer nameToID(String name)
    {
        return define(name);
    }

    /**
     * The name of an ID; an ID that no name was given is written as its number.
     */
    public static synchronized String idToName(Integer id)
    {
        if (id == null)
            return null;
        String name = s_names.get(id);
        if (name != null)
            return name;
        for (Map.Entry<String, Integer> list : s_lists.entrySet())
        {
            int n = id - list.getValue();
            if (n > 0 && n < LIST_SIZE)
                return list.getKey() + n;
        }
        return id.toString();
    }

    /**
     * The ID that a key stands for: an Integer or other number is the ID, any other key
     * (a String, a Locale) is a name.
     */
    public static Integer object2Integer(Object key)
    {
        if (key == null || key instanceof Integer)
            return (Integer) key;
        if (key instanceof Number)
            return ((Number) key).intValue();
        return define(key.toString());
    }

    private static Integer parseNumber(String name)
    {
        int start = name.startsWith("-") ? 1 : 0;
        if (name.length() == start || name.length() - start > 10)
            return null;
        for (int i = start; i < name.length(); i++)
            if (!Character.isDigit(name.charAt(i)))
                return null;
        try
        {
            return Integer.valueOf(name);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
