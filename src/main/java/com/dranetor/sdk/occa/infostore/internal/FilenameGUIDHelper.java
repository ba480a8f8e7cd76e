package com.dranetor.sdk.occa.infostore.internal;

import java.util.UUID;

/**
 * File names on a hot-backup file repository carry a GUID before their extension
 * ("report~<guid>.rpt"), so that each write goes to a new file.
 */
class FilenameGUIDHelper
{
    private static final char SEPARATOR = '~';

    static String generateGUID()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String appendGUID(String name, String guid)
    {
        int dot = name.lastIndexOf('.');
        if (dot <= 0)
        {
            return name + SEPARATOR + guid;
        }
        return name.substring(0, dot) + SEPARATOR + guid + name.substring(dot);
    }

    static String removeGUID(String name)
    {
        int sep = name.lastIndexOf(SEPARATOR);
        if (sep < 0)
        {
            return name;
        }
        int dot = name.indexOf('.', sep);
        if (!name.substring(sep + 1, dot < 0 ? name.length() : dot).matches("[0-9a-fA-F]{32}"))
        {
            return name;
        }
        return name.substring(0, sep) + (dot < 0 ? "" : name.substring(dot));
    }

    static String updateDestFileWithNewGUID(String name)
    {
        return appendGUID(removeGUID(name), generateGUID());
    }
}
