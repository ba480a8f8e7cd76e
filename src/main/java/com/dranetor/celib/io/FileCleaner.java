/*
 * Collects file paths in a static set guarded by its own lock and deletes each from a shutdown
 * hook added when the class loads.
 */
package com.dranetor.celib.io;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Deletes the registered files when the program ends, unless they were unregistered first.
 */
public class FileCleaner
{
    /**
     * LinkedHashSet deletes in registration order and ignores duplicate registrations.
     */
    private static final Set<String> s_targets = new LinkedHashSet<String>();

    static
    {
        Runtime.getRuntime().addShutdownHook(new Thread("FileCleaner")
        {
            public void run()
            {
                synchronized (s_targets)
                {
                    // The result of delete is ignored; a path that cannot be deleted is left in
                    // place.
                    for (String path : s_targets)
                        new File(path).delete();
                    s_targets.clear();
                }
            }
        });
    }

    public static void registerCleanupTarget(String path)
    {
        synchronized (s_targets)
        {
            s_targets.add(path);
        }
    }

    public static void unregisterCleanupTarget(String path)
    {
        synchronized (s_targets)
        {
            s_targets.remove(path);
        }
    }
}
