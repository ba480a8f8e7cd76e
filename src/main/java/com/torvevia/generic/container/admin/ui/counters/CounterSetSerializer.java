/*
 * Writes counter set entries to a text file as semicolon-separated lines. The first saved entry
 * produces a header row: the dimension name, then the measure names, then "Activities". Each entry
 * then gives one row: the dimension value, the measure values in header column order, and the
 * dimension's activities, object-serialized and passed through Base64Encoder. startSerialization
 * must run before saveCounterSetEntry, because saves are skipped while no writer is open.
 * endSerialization closes the file and can delete it.
 */
package com.torvevia.generic.container.admin.ui.counters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class CounterSetSerializer {

    private String           _path             = null;
    private String           _counterSetName   = null;
    private FileOutputStream _writer           = null;
    private boolean          _isHeadersWritten = false;
    /**
     * Maps each measure name from the header row to its 1-based column position; it is filled only
     * while the header is being written.
     */
    private HashMap          _measureIndexes   = null;
    private File             _file             = null;

    public CounterSetSerializer(String path, String counterSetName) {
        _path = path;
        _counterSetName = counterSetName;
        // Picks a file name that does not exist yet; for example, with path "/tmp" and name "cpu"
        // it tries "/tmp/cpu.counterset.ser", then "/tmp/cpu.counterset (1).ser", "(2)" and so on.
        _file = new File(_path + File.separator + _counterSetName + ".counterset.ser");
        int i = 1;
        while (_file.exists()) {
            _file = new File(_path + File.separator + _counterSetName + ".counterset (" + (i ++) + ").ser");
        }
        _measureIndexes = new HashMap();
    }

    public File getFile() {
        return _file;
    }

    public synchronized void startSerialization() throws Exception {
        // Closes any writer that is already open and deletes the current file, so a second start
        // discards everything written before it.
        endSerialization(true);
        _writer = new FileOutputStream(_file);
    }

    public synchronized void endSerialization(boolean dropData) throws Exception {
        if (_writer != null) {
            _writer.close();
        }
        if (dropData && _file.exists()) {
            _file.delete();
        }
        _writer = null;
    }

    public synchronized void saveCounterSetEntry(CounterSetEntry csEntry) throws Exception {
        if (_writer == null) {
            return;
        }
        // Only the first entry saved by this instance decides the header, and with it the set and
        // order of the measure columns.
        if (!_isHeadersWritten) {
            StringBuffer headers = new StringBuffer();
            headers.append(csEntry.getDimensionEntry().getDimensionName()).append(";");
            if (csEntry.getMeasureEntries().size() != 0) {
                Iterator it = csEntry.getMeasureEntries().iterator();
                int i = 1;
                boolean isFirstPass = true;
                while (it.hasNext()) {
                    if (isFirstPass) {
                        isFirstPass = false;
                    } else {
                        headers.append(";");
                    }
                    CounterMeasureEntry cmEntry = (CounterMeasureEntry) it.next();
                    headers.append(cmEntry.getMeasureName());

                    _measureIndexes.put(cmEntry.getMeasureName(), new Integer(i++));
                }
                // This separator sits between the last measure column and the Activities column;
                // with no measures the header is just "dim;Activities".
                headers.append(";");
            }
            headers.append("Activities").append("\n");
            _writer.write(headers.toString().getBytes("UTF-8"));
            _isHeadersWritten = true;
        }
        StringBuffer buff = new StringBuffer();
        buff.append(csEntry.getDimensionEntry().getValue()).append(";");
        // The TreeMap is keyed by column index, so values come out in header order; a measure
        // whose name is not in the header is left out, e.g. header A;B with entry B=2, C=5, A=1
        // gives "1;2;".
        TreeMap measures = new TreeMap();
        for (CounterMeasureEntry entry : (Collection<CounterMeasureEntry>) csEntry.getMeasureEntries()) {
            Integer index = (Integer) _measureIndexes.get(entry.getMeasureName());
            if (index != null) {
                measures.put(index, entry);
            }
        }
        if (measures.size() != 0) {
            Iterator it = measures.values().iterator();
            boolean isFirstPass = true;
            while (it.hasNext()) {
                if (isFirstPass) {
                    isFirstPass = false;
                } else {
                    buff.append(";");
                }
                CounterMeasureEntry entry = (CounterMeasureEntry) it.next();
                buff.append(entry.getValue());
            }
            buff.append(";");
        }
        _writer.write(buff.toString().getBytes("UTF-8"));

        // writeObject needs the activities object graph to be Serializable, otherwise it throws
        // and the row is left without its activities column.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(csEntry.getDimensionEntry().getActivities());
        oos.close();
        String encodedB64 = Base64Encoder.encode(baos.toByteArray());
        System.out.println("encoded : " + encodedB64);
        _writer.write(encodedB64.getBytes("UTF-8"));
        _writer.write("\n".getBytes("UTF-8"));
    }

}
