package com.torvevia.generic.container.admin.sdk.helpers;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureClass;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Factory for management of groups of counters.<BR>
 * WARNING: It involves a lot of requests through the IAdminModel, recommended to use only once per instance.
 * We recommend to cache the retrieved objects: CounterDescription, groups of CounterDescription objects,
 * which are needed by the CounterCollector for a better performance.<BR>
 * This tool does not export directly the complexity of all objects linked to counters.
 *
 * For a more complete management of counters, everything related is accesible by the CounterDescription object.
 */
public class CounterCollectorFactory
{
    /** IAdminModel interface used for retrieving counter list. */
    private IAdminModel _adminModel = null;

    /** List of all CounterMeasureClass objects supported by the generic container. */
    private Collection _counterMeasureClasses = null;

    /** Constructor. */
    public  CounterCollectorFactory(IAdminModel adminModel)
    {
        _adminModel = adminModel;
    }

    /**
     * The class list is fetched from the container once and reused by every getter on this
     * factory, so later container changes are not seen. If the fetch throws, the field stays null
     * and the next call tries again.
     */
    private Iterator getCounterMeasureClassesIterator() throws Exception
    {
        if (_counterMeasureClasses == null)
        {
            _counterMeasureClasses = _adminModel.getSupportedCounterMeasures();
        }

        return _counterMeasureClasses.iterator();
    }

    /**
     * Retrieves the list of counters available in the container.<BR>
     *
     * @return the vector of CounterDescription
     * @throws exception if the generic container returns an exception
     */
    public Vector<CounterDescription> getCounterDescriptions() throws Exception
    {
        // Each call builds new CounterDescription objects. Enable flags and parameter values set
        // on one result do not carry over to another.
        Vector<CounterDescription> ret = new Vector<CounterDescription>();

        Iterator cmcIt = getCounterMeasureClassesIterator();
        while (cmcIt.hasNext())
        {
            CounterMeasureClass cmci = (CounterMeasureClass)cmcIt.next();
            ret.add(new CounterDescription(cmci));
        }

        return ret;
    }

    /**
     * Retrieves the counters mapped with their ID.<BR>
     *
     * @return the hashmap: [id <Integer> ==> CounterDescription <CounterDescription>]
     * @throws exception if the generic container returns an exception
     */
    public LinkedHashMap<Integer, CounterDescription> getCounterDescriptionMapById() throws Exception
    {
        LinkedHashMap<Integer, CounterDescription> ret = new LinkedHashMap<Integer, CounterDescription>();
        Iterator cmcIt = getCounterMeasureClassesIterator();
        while (cmcIt.hasNext())

        {
            CounterMeasureClass cmci = (CounterMeasureClass)cmcIt.next();
            // The order follows the container list. For a duplicate id, the later description
            // replaces the value but keeps the first position.
            ret.put(new Integer(cmci.getCounterId()),  new CounterDescription(cmci));
        }

        return ret;
    }

    /**
     * Retrieves the counters mapped with their name.<BR>
     *
     * @return the hashmap: [counterName <String> ==> CounterDescription <CounterDescription>]
     * @throws exception if the generic container returns an exception
     */
    public LinkedHashMap<String, CounterDescription> getCounterDescriptionMapByName() throws Exception
    {
        LinkedHashMap<String, CounterDescription> ret = new LinkedHashMap<String, CounterDescription>();
        Iterator cmcIt = getCounterMeasureClassesIterator();
        while (cmcIt.hasNext())
        {
            CounterMeasureClass cmci = (CounterMeasureClass)cmcIt.next();
            // For a duplicate name, the later description replaces the earlier one and keeps the
            // first position.
            ret.put(cmci.getCounterName(), new CounterDescription(cmci));
        }

        return ret;
    }
    /**
     * Collector maker.<BR>
     *
     * @param list of CounterDescription to use. They are supposed enabled. The collector will consider only these objects. ANY disabled is ignored.
     * @return an easily usable CounterColector
     */
    public CounterCollector makeCollector(Collection<CounterDescription> list)
    {
        // The list is passed on unfiltered. CounterCollector drops the disabled entries, and it
        // also drops everything if any instance fails to build.
        return new CounterCollector(_adminModel, list);
    }
}
