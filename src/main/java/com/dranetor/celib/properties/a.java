package com.dranetor.celib.properties;

/**
 * Short forms of {@link IDHelper}: the ID of a name and the name of an ID.
 */
public class a
{
    public static Integer a(String name)
    {
        return IDHelper.nameToID(name);
    }

    public static String a(Integer id)
    {
        return IDHelper.idToName(id);
    }
}
