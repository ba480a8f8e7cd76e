/*
 * Time axis of a counter chart. Each retrieveNextValue call formats the current wall-clock time as
 * "yyyy/MM/dd HH:mm:ss.SSS", pairs the text with the given activities in a CounterDimensionValue,
 * and appends it to a CircularBuffer built from the shared config. getValueAt reads entries back
 * by index. The default name comes from the Strings resource for the time dimension.
 */
package com.torvevia.generic.container.admin.ui.counters;

import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

public class TimeDimension implements ICounterDimension {

    private String        _dimName        = null;

    private CountersConfig _config         = null;

    private CircularBuffer _values         = null;

    
    public TimeDimension(CountersConfig cfg) {
        _dimName = Strings.getResource(Strings.TIME_DIMENSION);
        _config = cfg;
        _values = new CircularBuffer(_config);
    }

    public void setName(String name) {
        _dimName = name;
    }

    public String getName() {
        return _dimName;
    }

    public Collection getValues() {
        return _values.getValues();
    }

    public synchronized CounterDimensionValue retrieveNextValue(Object activities) {
        // SimpleDateFormat is not thread-safe, so each call builds its own instance instead of
        // sharing one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        long time = System.currentTimeMillis();
        Date dt = new Date(time);
        CounterDimensionValue cdd = new CounterDimensionValue(sdf.format(dt), activities);
        _values.addValue(cdd);
        return cdd;
    }

    public synchronized Object getValueAt(int index) {
        return _values.getValueAt(index);
    }
}
