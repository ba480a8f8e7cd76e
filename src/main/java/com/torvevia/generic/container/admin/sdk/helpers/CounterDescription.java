package com.torvevia.generic.container.admin.sdk.helpers;

import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureClass;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureInstance;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureParameter;
import com.torvevia.generic.container.admin.sdk.model.counters.SubCounterMeasureInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * This class can be viewed as a Java bean class which has been extended.
 * This is needed for managing the call of the CounterMeasureClass correctly,
 * and allow this for all required counters, with complete data access by sub-segment.
 * It react as a helper, allowing the enabling of sub-counters, and,
 * combined with CounterCollector it can be used to retrieve a complete list of counter
 * by the interface. By default, all sub-segments and params are disabled.
 *
 */
public class CounterDescription
{

    /** This is the counter information object in the generic container. */
    private CounterMeasureClass _measureClass;

    /** List of all available sub-counters, mapped on their id. */
    private LinkedHashMap<Integer, SubCounterDescription> _subCounters;

    /** For access optimization, internal to SDK, list of all available sub-counters, mapped on their name. */
    private HashMap<String, Integer> _subCounterAliases;

    /** List of all counter-needed parameters, mapped on their name. */
    private LinkedHashMap<String, Vector<String>> _params;

    /** Enabled flag of the counter. */
    private boolean _isEnabled;

    /**
     * Simple bean class for management of each sub-counter descriptor in the description.<BR>
     * Its sub-counter is disabled by default.
     *
     */
    public class SubCounterDescription
    {
        /** Info structure linked with sub-counter. */
        private SubCounterMeasureInfo _info;

        /** Is the sub-counter enabled ? */
        private boolean _isEnabled;

        /** Constructor.
         *
         * @param info specific information of the sub-counter, taken from its underlying descriptor
         */
        public SubCounterDescription(SubCounterMeasureInfo info)
        {
            // A sub-counter starts disabled. Nothing in this class disables it again.
            _info = info;
            _isEnabled = false;
        }

        /**
         * Enabled flag accessor.<BR>
         *
         * @return the boolean
         */
        public boolean isEnabled()
        {
            return _isEnabled;
        }

        /**
         * Enabling accessor.<BR>
         */
        public void enable()
        {
            _isEnabled = true;
        }

        /**
         * Info accessor.<BR>
         *
         * @return the info
         */
        public SubCounterMeasureInfo getInfo()
        {
            return _info;
        }
    }

    /** Constructor, builds each sub-counter descriptor contained in the counter, plus all needed params for it.
     *
     * @param cmci the measure class info to describe
     */
    public CounterDescription(CounterMeasureClass cmci)
    {
        _measureClass = cmci;
        _subCounters = new LinkedHashMap<Integer, SubCounterDescription>();
        _subCounterAliases = new HashMap<String, Integer>();
        _params = new LinkedHashMap<String, Vector<String>>();

        _isEnabled = false;

        // SubCounters declaration
        Collection subCountersList = cmci.getSubCounterMeasureInfoList();
        Iterator scmit = subCountersList.iterator();
        while (scmit.hasNext())
        {
            SubCounterMeasureInfo scmi = (SubCounterMeasureInfo)scmit.next();
            // Sub-counters are keyed by id, in the order the class lists them.
            _subCounters.put(scmi.getId(), new SubCounterDescription(scmi));
            // The alias maps a name to an id. For a duplicate name, the later sub-counter's id
            // wins.
            _subCounterAliases.put(scmi.getName(), scmi.getId());
        }

        // All parameters
        if (cmci.needParams())
        {
            // Parameters are registered only when the class needs them. Otherwise the map stays
            // empty and addParameterValue throws for every name.
            Collection paramsList = cmci.getCounterParameters();
            Iterator prmit = paramsList.iterator();
            while (prmit.hasNext())
            {
                CounterMeasureParameter cmp = (CounterMeasureParameter)prmit.next();
                // Each parameter starts with no values. An empty list sends nothing to the
                // instance.
                _params.put(cmp.getName(), new Vector<String>());
            }
        }
    }

    /**
     * Counter id accessor.<BR>
     *
     * @return int value of the id (taken from CounterMeasureClass)
     */
    public int getId()
    {
        return _measureClass.getCounterId();
    }

    /**
     * Counter name accessor.<BR>
     *
     * @return String value of the counter (taken from CounterMeasureClass)
     */
    public String getName()
    {
        return _measureClass.getCounterName();
    }

    /**
     * Counter enabled flag accessor.<BR>
     *
     * @return true if the counter is enabled, false if not
     */
    public boolean isEnabled()
    {
        return _isEnabled;
    }

    /**
     * Counter enable method.<BR>
     * After enabling, a new instance of CounterMeasureInstance will
     * be generated from this CounterDescription by the makeInstance method.
     *
     */
    public void enableCounter()
    {
        // There is no way to disable again. makeInstance does not check this flag; only
        // CounterCollector filters on it.
        _isEnabled = true;
    }

    /**
     * Sub-segment number accessor.<BR>
     * This simple method counts the number of sub-segments registrated for the counter.
     *
     * @return int value of the number of defined sub-counters
     */
    public int getNumberOfSubcounters()
    {
        return _subCounters.size();
    }

    /**
     * Full list of sub-counters descriptor accessor.<BR>
     *
     * @return collection of all sub-counters declared in counter
     */
    public Collection<SubCounterDescription> getSubCounterList()
    {
        // This returns the map's live values view, not a copy.
        return _subCounters.values();
    }

    /**
     * Sub-counter descriptor accessor.<BR>
     *
     * @return collection of sub-counters descriptor, mapped by their id.
     */
    public HashMap<Integer, SubCounterDescription> getSubCounterMapById()
    {
        // This returns the internal map itself, so a caller's changes affect later makeInstance
        // calls.
        return _subCounters;
    }


    /**
     * Accessor of a sub-counter data structure by the id.<BR>
     *
     * @param id id of the sub-counter
     * @return the SubCounterMeasureInfo of a sub-counter
     */
    public SubCounterMeasureInfo getSubCounterMeasureInfo(int id)
    {
        // An unknown id throws NullPointerException.
        return _subCounters.get(id).getInfo();
    }

    /**
     * Enable flag accessor by the id for a sub-counter.<BR>
     *
     * @param id id of the sub-counter to enable
     */
    public void enableSubCounter(int id)
    {
        // An unknown id gives null here, so enable() throws NullPointerException.
        SubCounterDescription item = _subCounters.get(id);
        item.enable();
    }

    /**
     * Enable flag accessor by the name for a sub-counter.<BR>
     *
     * @param name name of the sub-counter to enable
     */
    public void enableSubCounter(String name)
    {
        // An unknown name throws NullPointerException at intValue().
        int id = _subCounterAliases.get(name).intValue();
        enableSubCounter(id);
    }

    /**
     * Global enable flag setter for all sub-counters.<BR>
     */
    public void enableAllSubCounters()
    {
        Iterator idit = _subCounters.keySet().iterator();
        while (idit.hasNext())
        {
            int id = ((Integer)idit.next()).intValue();
            enableSubCounter(id);
        }
    }

    /**
     * Number of counter parameters accessor.<BR>
     *
     * @return number of parameters
     */
    public int getNumberOfParameters()
    {
        return _params.size();
    }

    /**
     * Parameter name list of counter accessor.<BR>
     *
     * @return Set of parameters names associated to the counter
     */
    public Set<String> getParameterNames()
    {
        // This is the live key set, in declaration order.
        return _params.keySet();
    }

    /**
     * Adds a value for a parameter name, identified by 'name'.<BR>
     *
     * @param paramName the name of the parameter, retrieved by getParameterNames()
     * @param paramValue the value to set in the instance next creation
     */
    public void addParameterValue(String paramName, String paramValue)
    {
        // An unregistered name throws NullPointerException. Values accumulate in call order,
        // duplicates included, and they are never cleared.
        _params.get(paramName).add(paramValue);
    }

    /**
     * Instance of counter maker, creates an easily configurable CounterMeasureInstance
     * from inside the factory which spawned it.
     *
     * @return preset ready-to-use CounterMeasureInstance
     * @throws exception if counter parameters were not correct
     */
    public CounterMeasureInstance makeInstance() throws Exception
    {
        // Each call builds a fresh instance from the current flags and values. Values are kept, so
        // a second call passes them all again.
        CounterMeasureInstance cmi = _measureClass.createInstance();
        Iterator idit = _subCounters.keySet().iterator();
        while (idit.hasNext())
        {
            Integer id = (Integer)idit.next();
            SubCounterDescription iscd = _subCounters.get(id);
            // Only enabled sub-counters are added, in declaration order. If none are enabled, no
            // id is added.
            if (iscd.isEnabled())
            {
                cmi.addSubCounterId(id);
            }
        }

        Iterator prmit = _params.keySet().iterator();
        while (prmit.hasNext())
        {
            String name = (String)prmit.next();
            Vector values = _params.get(name);
            Iterator valueit = values.iterator();
            while (valueit.hasNext())
            {
                String value = (String)valueit.next();
                // There is one addValue call per stored value. A parameter given "a" then "b"
                // receives both, in that order.
                cmi.addValue(name, value);
            }
        }

        return cmi;
    }
}
