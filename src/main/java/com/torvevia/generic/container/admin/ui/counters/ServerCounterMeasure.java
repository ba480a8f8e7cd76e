/*
 * Measure for a whole counter, keeping its history of readings as Doubles in a CircularBuffer. The
 * buffer is created only in setConfig, so setConfig must run before the value methods.
 * TimeCounters.addMeasure and TimeCounters.retrieveNextValue both do this. The measure's name and
 * descriptor come from the CounterMeasureInstance it was built with.
 */
package com.torvevia.generic.container.admin.ui.counters;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureInstance;

import java.util.Collection;

public class ServerCounterMeasure implements ICounterMeasure {

    private CountersConfig           _config          = null;

    private CircularBuffer           _values          = null;

    private IAdminModel              _model           = null;

    private CounterMeasureInstance   _counterInstance = null;

    public ServerCounterMeasure(IAdminModel model, CounterMeasureInstance counterInstance) {
        _model = model;
        _counterInstance = counterInstance;

    }

    public CountersConfig getConfig() {
        return _config;
    }

    /**
     * Pads the history with defaultValue up to size values.
     */
    public void alignValues(int size, double defaultValue) {
        // Adds defaultValue until the history holds size entries; e.g. with 3 stored values and
        // size 5 it adds two, and with size 3 or less it adds none.
        for (int i = _values.getValues().size(); i < size; i++) {
            _values.addValue(new Double(defaultValue));
        }
    }

    public String getName() {

        return _counterInstance.getName();
    }

    public void addValue(double value) {
        _values.addValue(new Double(value));
    }

    public double[] getValues() {
        // Copies the buffered Doubles into a primitive array in the buffer's iteration order.
        double[] ret = new double[_values.getValues().size()];
        int i = 0;
        for (Double doub : (Collection<Double>) _values.getValues()) {
            ret[i++] = doub.doubleValue();
        }
        return ret;
    }

    public void setConfig(CountersConfig cfg) {
        _config = cfg;
        _values = new CircularBuffer(_config);
    }

    public CounterMeasureInstance getCounterMeasureInstance() {
        return _counterInstance;
    }

    /**
     * The index refers to the same position as the time dimension's value at that index, since
     * TimeCounters pads each new measure to the dimension's length.
     */
    public CounterMeasureValue getValueAt(int i) {
        return new CounterMeasureValue(_counterInstance.getName(), (Double) _values.getValueAt(i));
    }

}
