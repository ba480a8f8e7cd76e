// Stand-in for the upgrade tool, the host program that runs the plugins' migrations: it reads the
// objects of a source CMS, copies them as new objects of the destination CMS, lets each update itself
// (updateInfoObject) through the migration helpers and commits them. It lives in the helpers' package to make their
// result objects.
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.om.internal.IInternalManagedObjectIterator;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UpgradeHost implements IMigrationStore
{
    private final IInfoStore m_source;
    private final IInfoStore m_destination;
    private final int m_sourceVersion;
    private final boolean m_biar;

    /**
     * sourceVersion: the version the objects come from, as major * 100 + minor.
     */
    public UpgradeHost(IInfoStore source, IInfoStore destination, int sourceVersion, boolean biar)
    {
        m_source = source;
        m_destination = destination;
        m_sourceVersion = sourceVersion;
        m_biar = biar;
    }

    /**
     * Migrates the objects the query selects in the source: each is read with all its properties,
     * copied as a new object of the destination under its own CUID, updated there and committed.
     * Returns each object's result; an object whose update reports errors is left out.
     */
    public List<IMigrationUpdateResult> migrate(String query, Locale locale) throws SDKException
    {
        ObjectManager sourceObjects = new ObjectManager(m_source);
        MigrationSource source = new MigrationSource(sourceObjects);
        MigrationDestination destination = new MigrationDestination(new ObjectManager(m_destination), true, true);
        List<IMigrationUpdateResult> results = new ArrayList<IMigrationUpdateResult>();
        IInfoObjects objs = m_source.query(query);
        for (int i = 0; i < objs.size(); i++)
        {
            IInfoObject obj = sourceObjects.read(((IInfoObject) objs.get(i)).getCUID());
            IInfoObjects copies = m_destination.newInfoObjectCollection();
            IInfoObject copy = copies.copy(obj, 3);
            copy.properties().setProperty(PropertyIDs.SI_CUID, obj.getCUID());
            IMigrationUpdateResult result = copy instanceof IMigrationPlugin
                    ? ((IMigrationPlugin) copy).updateInfoObject(m_sourceVersion, source, destination, this, locale)
                    : newUpdateResultInstance();
            if (((MigrationUpdateResult) result).isSuccessful())
                m_destination.commit(copies);
            results.add(result);
        }
        return results;
    }

    public IMigrationUpdateResult newUpdateResultInstance()
    {
        return MigrationUpdateResult.newInstance();
    }

    public ISourceVersion getSourceVersion()
    {
        return new ISourceVersion()
        {
            public int getMajorAndMinorVersion()
            {
                return m_sourceVersion;
            }

            public boolean isBiar()
            {
                return m_biar;
            }
        };
    }

    /**
     * The stand-in keeps no rights model of the source version, so there are no rights to move.
     */
    public void updateTopLevelRights(IMigrationUpdateResult result, int targetVersion, IInternalInfoStore infoStore,
            Locale locale, IInfoObject topLevelObject)
    {
    }

    /**
     * The CMS stand-in keeps one rights model, the scoped explicit rights, whatever the source version.
     */
    public IUnifiedExplicitPrincipals wrapExplicitPrincipals(int sourceVersion, IInfoObject object) throws SDKException
    {
        return MigrationUnifiedSecurityFactory.getUnifiedExplicitPrincipalsInstance(
                object.getSecurityInfo2().getExplicitPrincipals());
    }

    /**
     * The objects of one CMS, through its InfoStore.
     */
    private static class ObjectManager implements IInternalObjectManager
    {
        private static final String ALL = "SELECT * FROM CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS";
        private final IInfoStore m_store;

        ObjectManager(IInfoStore store)
        {
            m_store = store;
        }

        private List<IInfoObject> list(String query) throws SDKException
        {
            IInfoObjects objs = m_store.query(query);
            List<IInfoObject> list = new ArrayList<IInfoObject>();
            for (int i = 0; i < objs.size(); i++)
                list.add((IInfoObject) objs.get(i));
            return list;
        }

        private static IInternalManagedObjectIterator iterate(List<IInfoObject> objs)
        {
            final Iterator<IInfoObject> it = objs.iterator();
            return new IInternalManagedObjectIterator()
            {
                public boolean hasNext()
                {
                    return it.hasNext();
                }

                public IInfoObject next()
                {
                    return it.next();
                }
            };
        }

        public IInfoObject read(int id) throws SDKException
        {
            List<IInfoObject> objs = list(ALL + " WHERE SI_ID=" + id);
            return objs.isEmpty() ? null : objs.get(0);
        }

        public IInfoObject read(String cuid) throws SDKException
        {
            List<IInfoObject> objs = list(ALL + " WHERE SI_CUID='" + cuid + "'");
            return objs.isEmpty() ? null : objs.get(0);
        }

        public boolean contains(int id) throws SDKException
        {
            return read(id) != null;
        }

        public boolean contains(String cuid) throws SDKException
        {
            return read(cuid) != null;
        }

        public Set<String> containedCuids(Iterator<String> cuids) throws SDKException
        {
            Set<String> set = new LinkedHashSet<String>();
            while (cuids.hasNext())
            {
                String cuid = cuids.next();
                if (contains(cuid))
                    set.add(cuid);
            }
            return set;
        }

        public Set<Integer> containedIds(Iterator<Integer> ids) throws SDKException
        {
            Set<Integer> set = new LinkedHashSet<Integer>();
            while (ids.hasNext())
            {
                Integer id = ids.next();
                if (contains(id.intValue()))
                    set.add(id);
            }
            return set;
        }

        public Set<String> getCuidSet() throws SDKException
        {
            return new LinkedHashSet<String>(queryIdMap(ALL).values());
        }

        public Set<Integer> getIdSet() throws SDKException
        {
            return new LinkedHashSet<Integer>(queryIdMap(ALL).keySet());
        }

        public IInternalManagedObjectIterator readAll() throws SDKException
        {
            return iterate(list(ALL));
        }

        public IInternalManagedObjectIterator readAllKind(String kind) throws SDKException
        {
            return iterate(list(ALL + " WHERE SI_KIND='" + kind + "'"));
        }

        public List<IInfoObject> readAllCuids(Iterator<String> cuids) throws SDKException
        {
            List<IInfoObject> objs = new ArrayList<IInfoObject>();
            while (cuids.hasNext())
            {
                IInfoObject obj = read(cuids.next());
                if (obj != null)
                    objs.add(obj);
            }
            return objs;
        }

        public List<IInfoObject> readAllIds(Iterator<Integer> ids) throws SDKException
        {
            List<IInfoObject> objs = new ArrayList<IInfoObject>();
            while (ids.hasNext())
            {
                IInfoObject obj = read(ids.next().intValue());
                if (obj != null)
                    objs.add(obj);
            }
            return objs;
        }

        public Map<Integer, String> queryIdMap(String query) throws SDKException
        {
            Map<Integer, String> map = new LinkedHashMap<Integer, String>();
            for (IInfoObject obj : list(query))
                map.put(Integer.valueOf(obj.getID()), obj.getCUID());
            return map;
        }

        /** A copy of the object, under its own CUID, as a new object of this CMS. */
        public void insert(IInfoObject obj) throws SDKException
        {
            IInfoObjects objs = m_store.newInfoObjectCollection();
            IInfoObject copy = objs.copy(obj, 3);
            copy.properties().setProperty(PropertyIDs.SI_CUID, obj.getCUID());
            m_store.commit(objs);
        }

        public void update(IInfoObject obj) throws SDKException
        {
            delete(obj.getCUID());
            insert(obj);
        }

        public boolean delete(String cuid) throws SDKException
        {
            IInfoObjects objs = m_store.query(ALL + " WHERE SI_CUID='" + cuid + "'");
            if (objs.size() == 0)
                return false;
            objs.delete((IInfoObject) objs.get(0));
            m_store.commit(objs);
            return true;
        }
    }
}
