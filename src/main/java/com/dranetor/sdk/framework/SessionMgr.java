/*
 * Implements the session manager. Each logon, token logon or restore gets a security manager from
 * SecurityFactory, asks it for a security session and wraps that in a new EnterpriseSession.
 * getInstalledAuthIDs scans every copy of the plugin registry directory that the class loader can
 * see, in jars or on disk. It collects the names of the .properties files there as progIDs and
 * keeps those whose info properties give the category "auth".
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.internal.DefaultPluginFactoryResolver;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Logs users on through the security manager and wraps each security session.
 */
class SessionMgr implements ISessionMgr
{
    /**
     * The trailing slash matters: jar entries are matched with startsWith against this prefix, and
     * the progID is whatever follows it.
     */
    private static final String REGISTRY = "META-INF/CrystalEnterprise.Plugins/";

    private ISecurityMgr getSecurityMgr() throws SDKException
    {
        return SecurityFactory.getFactory().makeSecurityMgr();
    }

    public IEnterpriseSession logon(String user, String password, String cms, String authentication)
            throws SDKException
    {
        return new EnterpriseSession(getSecurityMgr().userLogon(user, password, cms, null, null, authentication));
    }

    public IEnterpriseSession logonWithToken(String token) throws SDKException
    {
        return new EnterpriseSession(getSecurityMgr().logonWithToken(token, null));
    }

    public IEnterpriseSession getSession(String serializedSession) throws SDKException
    {
        return new EnterpriseSession(getSecurityMgr().getSession(serializedSession));
    }

    /**
     * The progIDs of the plugins registered in this process whose registry file gives the category "auth".
     */
    public String[] getInstalledAuthIDs() throws SDKException
    {
        TreeSet<String> progIDs = new TreeSet<String>();
        // The thread's context loader is tried first; this class's own loader is used only when
        // none is set.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
        {
            loader = SessionMgr.class.getClassLoader();
        }
        try
        {
            // There is one URL for each classpath root that holds the directory, so several jars
            // or folders can each add plugins.
            Enumeration<URL> dirs = loader.getResources(REGISTRY);
            while (dirs.hasMoreElements())
            {
                URL dir = dirs.nextElement();
                if ("jar".equals(dir.getProtocol()))
                {
                    // A jar URL cannot list a directory, so every entry of the whole jar is
                    // enumerated and filtered by prefix and suffix.
                    JarFile jar = ((JarURLConnection) dir.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();)
                    {
                        String name = e.nextElement().getName();
                        if (name.startsWith(REGISTRY) && name.endsWith(".properties"))
                        {
                            // 11 is the length of ".properties", so
                            // META-INF/CrystalEnterprise.Plugins/sec.ldap.properties yields
                            // sec.ldap; an entry in a subdirectory keeps its relative path, as in
                            // a/b.
                            progIDs.add(name.substring(REGISTRY.length(), name.length() - 11));
                        }
                    }
                }
                else if ("file".equals(dir.getProtocol()))
                {
                    // list() returns null when the path is not a readable directory, and the loop
                    // condition then skips it.
                    String[] names = new File(dir.toURI()).list();
                    for (int i = 0; names != null && i < names.length; i++)
                    {
                        if (names[i].endsWith(".properties"))
                        {
                            progIDs.add(names[i].substring(0, names[i].length() - 11));
                        }
                    }
                }
            }
        }
        catch (IOException | java.net.URISyntaxException e)
        {
            // I/O and URI failures while scanning are rethrown wrapped in an SDKException.
            throw new SDKException.ExceptionWrapper(e);
        }
        // The TreeSets sort the IDs and drop duplicates found in several roots, so the result is
        // in ascending order.
        TreeSet<String> authIDs = new TreeSet<String>();
        DefaultPluginFactoryResolver resolver = new DefaultPluginFactoryResolver();
        for (String progID : progIDs)
        {
            Properties info = resolver.getInfoProperties(progID);
            // ProgIDs without info properties, or with another category, are skipped silently.
            if (info != null && "auth".equals(info.getProperty("category")))
            {
                authIDs.add(progID);
            }
        }
        return authIDs.toArray(new String[authIDs.size()]);
    }
}
