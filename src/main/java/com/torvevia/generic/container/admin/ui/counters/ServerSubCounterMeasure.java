package com.torvevia.generic.container.admin.ui.counters;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureInstance;

import java.util.Collection;

/**
 * Measure for one subcounter reading, identified by counter, subcounter id and an optional extra
 * such as a session.
 */
public class ServerSubCounterMeasure implements ICounterMeasure {

    
    private CountersConfig           _config              = null;

    private CircularBuffer           _values              = null;

    private IAdminModel              _model               = null;

    private CounterMeasureInstance   _counterInstance     = null;

    private int                      _subCounterId        = -1;

    private int                      _subCounterExtraId   = -1;

    private String                   _subCounterExtraName = null;

    /**
     * 
     * @param model
     * @param counterInstance -
     *            a decriptor that carries data refering the value of the
     *            counter, such as instanceId, adapted, counterId, instanceType
     * @param subCounterId -
     *            a relative id of a subcounter among its counter
     * @param subCounterExtraId -
     *            -1 if there are no extra subcounter attributes to identift the
     *            value; otherwise, an id of a session/connection, for example
     * @param subCounterExtraName -
     *            a human readable name of a concrete extra; usually tied with
     *            extraId
     */
    public ServerSubCounterMeasure(IAdminModel model, CounterMeasureInstance counterInstance, int subCounterId, int subCounterExtraId, String subCounterExtraName) {
        _model = model;
        _subCounterId = subCounterId;
        _subCounterExtraId = subCounterExtraId;
        _subCounterExtraName = subCounterExtraName;

 
        _counterInstance = counterInstance;
    }

    /**
     * setConfig must run first, because it creates _values.
     */
    public void addValue(double value) {

        _values.addValue(new Double(value));
    }

    public void alignValues(int size, double defaultValue) {
        for (int i = _values.getValues().size(); i < size; i++) {
            _values.addValue(new Double(defaultValue));
        }
    }



    public void setConfig(CountersConfig cfg) {
        _config = cfg;
        _values = new CircularBuffer(_config);
    }

    public CounterMeasureInstance getCounterMeasureInstance() {
        return _counterInstance;
    }

    /**
     * Built as counter name, then "[extra]." when an extra name is present, then the subcounter
     * name. For example, "Cpu", "s1", "Load" gives "Cpu[s1].Load"; with no extra it gives
     * "CpuLoad", with no separator.
     */
    public String getName() {
        String ret = _counterInstance.getName();
        if (_subCounterExtraName != null && _subCounterExtraName.length() != 0) {
            ret += "[";
            ret += _subCounterExtraName;
            ret += "].";
        }

        ret += _counterInstance.getCounterClass().getSubCounterMeasure(_subCounterId).getName();

        return ret;
    }

    public CounterMeasureValue getValueAt(int i) {
        // Uses the same label that TimeCounters writes to the serializer.
        return new CounterMeasureValue(getName(), (Double) _values.getValueAt(i));
    }

    public double[] getValues() {
        double[] ret = new double[_values.getValues().size()];
        int i = 0;
        for (Double doub : (Collection<Double>) _values.getValues()) {
            ret[i++] = doub.doubleValue();
        }
        return ret;
    }

}
