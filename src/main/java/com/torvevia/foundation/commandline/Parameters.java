package com.torvevia.foundation.commandline;

/**
 * The settings given to the process on its command line as "-Dname=value".
 */
public class Parameters
{
    private static final Parameters s_instance = new Parameters();

    public static Parameters getInstance()
    {
        return s_instance;
    }

    public String getProperty(String name)
    {
        return System.getProperty(name);
    }
}
