package com.torvevia.generic.container.admin.sdk.helpers;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureInstance;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureResultValues;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class is the low level entity managing the groups
 * of counter to retrieve and provides an easy access to them.<BR>
 * It accesses the Generic container admin interface and is linked to a list
 * of CounterDescription objects in order to force their initialization
 * when building the instances objects needed for the retrieval.<BR>
 * For a CounterDescription to be taken into account, its enabled flag must be set.
 *
 */
public class CounterCollector
{
    /** IAdminModel interface used for managing counters. */
    private IAdminModel _adminModel = null;

    /** List of CounterMeasureInstance objects, internal to SDK and taken from CounterDescription objects. */
    private Vector<CounterMeasureInstance> _counterInstances = null;

    /** List of CounterDescription objects, needed for accessing them by id from their instances. */
    private HashMap<Integer, CounterDescription> _counterDescriptionMap = null;

    /**
     * Constructor, naturally called from the CounterCollectorFactory.
     *
     * @param adminModel the IAdminModel access for counter management
     * @param cdList the list of CounterDescription objects, taken from the factory
     */
    protected CounterCollector(IAdminModel adminModel, Collection<CounterDescription> cdList)
    {
        _adminModel = adminModel;
        _counterInstances = new Vector<CounterMeasureInstance>();
        _counterDescriptionMap = new HashMap<Integer, CounterDescription>();

        // Only enabled descriptions are kept. Disabled ones are skipped without notice.
        for (CounterDescription current: cdList)
        {
            if (!current.isEnabled()) continue;

            // If one makeInstance fails, the instance list becomes null and the loop stops. Every
            // later getCounterMeasureValues call then throws. Map entries added before the failure
            // stay.
            try
            {
                _counterInstances.add(current.makeInstance());
                // Descriptions are keyed by id. For a duplicate id, the later one replaces the
                // earlier in the map, but both instances stay in the list.
                _counterDescriptionMap.put(current.getId(), current);
            }
            catch (Exception e)
            {
                _counterInstances = null;
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Accessor to the CounterDescription (used for configuration of the instance) from a counter class id.
     *
     * @param counterId id of the counter class
     * @return descriptor by its id
     */
    public CounterDescription getCounterDescription(int counterId)
    {
        // Returns null for an id that is unknown, disabled, or was skipped after a failure.
        return _counterDescriptionMap.get(counterId);
    }

    /**
     * Collector of all the counter values of the CounterDescription objects at once...<BR>
     * WARNING: each call performs the request in the container.
     *
     * @return the CounterMeasureResultValues object which has to be parsed again to find the value
     * @throws exception if the generic container returns an exception OR if the counters have not been initialized
     */
    public CounterMeasureResultValues getCounterMeasureValues() throws Exception
    {
        // The list is null only after a failure during construction. With no enabled counters, the
        // empty list is still sent to the container.
        if (_counterInstances == null)
        {
            throw new Exception("Counter measures not initialized");
        }

        return _adminModel.getCounterMeasureValues(_counterInstances);
    }
}
