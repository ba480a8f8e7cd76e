/*
 * Time-based counter chart model. Measures registered through addMeasure are keyed by counter id
 * and name the counters to request from the admin model. retrieveNextValue sends one request for
 * all of them. It routes each returned value to a series keyed by counter, subcounter and extra
 * id, creating that series the first time the key is seen, then appends a timestamp to the time
 * dimension. getMeasureList and getCounterValuesAt read those created series, so they stay empty
 * until the first successful retrieval. When a serializer is set, each sample is also written
 * through it.
 */
package com.torvevia.generic.container.admin.ui.counters;

import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureResultValues;
import com.torvevia.generic.container.admin.sdk.model.counters.MeasureValue;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class TimeCounters implements ICounters {

    private String                            _counterName    = null;

    private TimeDimension                     _timeDim        = null;

    private CountersConfig                    _config         = null;

    private String                            _graphType      = "businessgraphics/line";

    private String                            _measureGroupName = null;

    /**
     * Registered measures keyed by Integer counter id; they supply the CounterMeasureInstance list
     * for each request.
     */
    private HashMap                           _measureMap       = null;

    /**
     * Series that receive values, keyed by the string form of CounterMeasureIdentifier.
     */
    private HashMap                           _measureValueMap  = null;

    private IAdminModel                       _model            = null;

    private CounterSetSerializer              _ser              = null;

    public TimeCounters(CountersConfig cfg, String counterName, IAdminModel model) {
        _config = cfg;
        _timeDim = new TimeDimension(_config);
        _measureMap = new HashMap();
        _measureValueMap = new HashMap();
        _counterName = counterName;
        _model = model;
    }

    public ICounterDimension getDimension() {
        return _timeDim;
    }

    public void setCounterName(String name) {
        _counterName = name;
    }

    public String getCounterName() {
        return _counterName;
    }

    public void setGraphType(String type) {
        _graphType = type;
    }

    public String getGraphType() {
        return _graphType;
    }

    public void setMeasureGroupName(String name) {
        _measureGroupName = name;
    }

    public String getMeasureGroupName() {
        return _measureGroupName;
    }

    public synchronized void addMeasure(ICounterMeasure cm) {
        cm.setConfig(_config);
        // Pads the new measure with zeros up to the dimension's current length so that its index
        // lines up with the timestamps; e.g. 7 stored timestamps give 7 zeros.
        cm.alignValues(_timeDim.getValues().size(), 0D);
        // A second measure with the same counter id replaces the first.
        _measureMap.put(new Integer(cm.getCounterMeasureInstance().getCounterClass().getCounterId()), cm);
    }

    public synchronized void removeMeasure(String measureName) {
        // Removes only registered measures whose name matches, so the counter is no longer
        // requested; series already in _measureValueMap are left as they are.
        for (Iterator it = _measureMap.values().iterator(); it.hasNext();) {
            ICounterMeasure measure = (ICounterMeasure) it.next();
            if (measure.getName().equals(measureName)) {
                it.remove();
            }
        }
    }

    public synchronized Collection getMeasureList() {
        return _measureValueMap.values();
    }

    public synchronized int retrieveNextValue() {
        Collection cmiCol = new Vector();
        for (ICounterMeasure cm : (Collection<ICounterMeasure>) _measureMap.values()) {
            cmiCol.add(cm.getCounterMeasureInstance());
        }
        try {
            CounterMeasureResultValues cmrv = _model.getCounterMeasureValues(cmiCol);

            Collection measureEntries = new Vector();
            for (MeasureValue mv : (Collection<MeasureValue>) (Collection) cmrv.getCounterValues()) {
                // Each distinct counter, subcounter and extra id combination gets its own key, so
                // every subcounter or session gets its own series.
                CounterMeasureIdentifier fullMeasureId = new CounterMeasureIdentifier(mv.getCounterId(), mv.getSubCounterId(), mv.getSubCounterExtraId());
                ICounterMeasure measure = (ICounterMeasure) _measureValueMap.get(fullMeasureId.toString());
                if (measure == null) {
                    // The registered measure for the same counter supplies the
                    // CounterMeasureInstance that the new series is built from.
                    ICounterMeasure noSubcounterMeasure = (ICounterMeasure) _measureMap.get(mv.getCounterId());
                    if (fullMeasureId.isSubCounter()) {
                        measure = new ServerSubCounterMeasure(_model, noSubcounterMeasure.getCounterMeasureInstance(), mv.getSubCounterId(), mv.getSubCounterExtraId(),
                                mv.getSubCounterExtraName());
                    } else {
                        measure = new ServerCounterMeasure(_model, noSubcounterMeasure.getCounterMeasureInstance());
                    }
                    measure.setConfig(_config);
                    // Zero padding happens before addValue below, so the first reading lands at
                    // the index of the timestamp appended after the loop; e.g. 5 stored timestamps
                    // give zeros at 0 to 4 and the reading at 5.
                    measure.alignValues(_timeDim.getValues().size(), 0D);
                }
                _measureValueMap.put(fullMeasureId.toString(), measure);

                measure.addValue(mv.getCounterValue());
                if (_ser != null) {
                    // Entries are collected only when a serializer is set; they become one row of
                    // the counter set file.
                    measureEntries.add(new CounterMeasureEntry(measure.getName(), mv.getCounterValue()));
                }
            }
            Collection activities = cmrv.getActivities();
            // The dimension advances only after all returned values are added, so a timestamp and
            // its readings share one index.
            CounterDimensionValue cells = _timeDim.retrieveNextValue(activities);

            if (_ser != null) {
                // The dimension entry stores the formatted timestamp text, which
                // CounterSetSerializer writes as the row's first column.
                CounterDimensionEntry dimEntry = new CounterDimensionEntry(_timeDim.getName(), cmrv.getActivities(), cells.getValue());
                CounterSetEntry ent = new CounterSetEntry(dimEntry, measureEntries);
                _ser.saveCounterSetEntry(ent);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Returns 1 for container or CORBA exceptions; any other Throwable returns 0, the same
            // code a successful retrieval returns.
            if (ex instanceof GenericContainerException || ex instanceof UserException || ex instanceof SystemException) {
                return 1;
            }
            return 0;
        }
        return 0;

    }

    public synchronized CounterValues getCounterValuesAt(int index) {
        Object dimVal = _timeDim.getValueAt(index);
        Collection measureValues = new Vector();
        // Reads each created series at the same index as the dimension value.
        for (ICounterMeasure cm : (Collection<ICounterMeasure>) _measureValueMap.values()) {
            measureValues.add(cm.getValueAt(index));
        }
        return new CounterValues(index, dimVal, measureValues);
    }

    public void setSerializer(CounterSetSerializer ser) {
        // Passing null turns serialization off; any other serializer is started at once, which
        // deletes and reopens its file.
        _ser = ser;
        if(_ser == null)
            return;
        try {
            _ser.startSerialization();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
