/*
 * Records the outcome of each exported object in a log file and keeps running totals of successes
 * and failures. Nothing is recorded per object until getLogFileName has created the temp file;
 * before that, or if creation failed, only the totals change. Success ids and failure details are
 * buffered in memory and appended to the file by flush. onFailure calls flush itself once the
 * buffered failure text passes the size limit. Anything still buffered is written only when flush
 * is called.
 */
package com.torvevia.sdk.biar.om.internal.iw;

import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.biar.IExportCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

public class ExportErrorCallback implements IExportCallback {
    ObjectManagerIW m_objectManagerIW;

    ArrayList m_successids;

    String m_filename = null;

    String m_filepath = null;

    Locale m_locale = null;

    Failures m_failures = null;

    static final String SEP = ",";

    /**
     * Failure lines read "**0:<id>,<details>" and success lines "**1:<id>", so id 42 succeeding
     * gives "**1:42".
     */
    static final String FAILCONST = "**0:";

    static final String SUCCESSCONST = "**1:";

    /**
     * Compared only with the summed character length of buffered failure details; buffered success
     * ids never trigger a flush.
     */
    static final int MAXINMEMDATASIZE = 5 * 1024; // 5KB

    int m_totalSucessCount = 0;

    int m_totalFailedCount = 0;

    /**
     * The detail message is resolved in the callback's locale when the failure is recorded, not
     * when it is written.
     */
    protected class FailureDetail {
        public int m_id;

        public String m_details;

        public FailureDetail(int id, IException cause) {
            m_id = id;
            m_details = cause.getDetailMessage(m_locale);
        }

        public int hashCode() {
            return m_id;
        }

        public String toString() {
            // For id 7 with details "not found" this yields "**0:7,not found".
            return new StringBuffer().append(FAILCONST).append(m_id).append(SEP).append(m_details).toString();
        }

        public int size() {
            return m_details.length();
        }
    }

    /**
     * Keeps a running total of detail lengths alongside the list, which onFailure compares with
     * MAXINMEMDATASIZE.
     */
    protected class Failures {
        ArrayList m_failureDetails;

        int m_contentsize;

        public Failures() {
            m_failureDetails = new ArrayList();

            m_contentsize = 0;
        }

        public String toString() {
            return (Integer.toString(m_contentsize));
        }

        public void add(int id, IException cause) {
            FailureDetail fd = new FailureDetail(id, cause);
            m_failureDetails.add(fd);
            m_contentsize += fd.size();
        }

        public int size() {
            return m_failureDetails.size();
        }

        public int contentsize() {
            return m_contentsize;
        }

        /**
         * An index past the end gives an empty string instead of throwing.
         */
        public String getStr(int i) {
            if (i < m_failureDetails.size()) {
                FailureDetail fd = (FailureDetail) m_failureDetails.get(i);
                return fd.toString();
            } else {
                return "";
            }
        }

        public void clear() {
            clean(m_failureDetails.size());
        }

        /**
         * Empties the list and resets the total only when i equals the current count; clear passes
         * the count, so it always empties.
         */
        public void clean(int i) {
            if (i == m_failureDetails.size()) {
                m_failureDetails.clear();
                m_contentsize = 0;
            }
        }
    }

    public ExportErrorCallback(Locale locale, String filepath, ObjectManagerIW objectManagerIW) {
        m_locale = locale;
        m_filepath = filepath;
        m_successids = new ArrayList();
        m_failures = new Failures();
        m_objectManagerIW = objectManagerIW;
    }

    /**
     * On first call creates a uniquely named "biar_iw_*.log" file in m_filepath and keeps its
     * path; any error, such as a missing directory, returns null and leaves m_filename null, so a
     * later call tries again.
     */
    public String getLogFileName() {
        try {
            if (m_filename == null) {
                File fpath = new File(m_filepath);
                File file = File.createTempFile("biar_iw_", ".log", fpath);
                m_filename = file.getCanonicalPath();
            }
        } catch (Exception e) {
            return null;
        }

        return m_filename;
    }

    /**
     * The total counts every call, even when there is no log file and the detail is dropped.
     */
    public void onFailure(int id, IException cause) {
        m_totalFailedCount++;

        if (m_filename == null) {
            return;
        }

        m_failures.add(id, cause);

        // Example: after 3000 and then 2500 characters of details, the total is 5500 > 5120, so
        // both failures and all buffered successes are written out.
        if (m_failures.contentsize() > MAXINMEMDATASIZE) {
            flush();
        }

        // Only causes that are also Throwable can be passed to the object manager's log.
        if (cause instanceof Throwable) {
            // Logs the exception
            if (m_objectManagerIW != null) {
                m_objectManagerIW.log((Throwable) cause);
            }
        }
    }

    public void onSuccess(int id) {
        m_totalSucessCount++;

        // Without a log file, only the total counts the success.
        if (m_filename == null) {
            return;
        }

        // Boxed so the id can be held in the raw ArrayList until flush writes it.
        m_successids.add(new Integer(id));
    }

    /**
     * Within one flush all success lines come before all failure lines, not in call order; append
     * mode keeps lines from earlier flushes.
     */
    public void flush() {
        if (m_filename == null) {
            return;
        }

        Writer out = null;
        int successcount = 0;
        int failcount = 0;

        int failsize = m_failures.size();
        int successsize = m_successids.size();
        try {
            // Write in UTF8 regardless of the platform default encoding.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_filename, true), "UTF8"));

            BufferedWriter fw = (BufferedWriter) out;

            String line = "";
            for (successcount = 0; successcount < successsize; successcount++) {
                Integer id = (Integer) m_successids.get(successcount);
                line = new StringBuffer().append(SUCCESSCONST).append(Integer.toString(id.intValue())).toString();
                fw.write(line);
                fw.newLine();
            }

            for (failcount = 0; failcount < failsize; failcount++) {
                line = m_failures.getStr(failcount);
                fw.write(line);
                fw.newLine();
            }
        } catch (IOException ioe) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }

        // Runs whether or not writing succeeded, so each flush starts from empty buffers.
        m_failures.clear();
        m_successids.clear();
    }

    /**
     * Counts every onSuccess call, whether or not a log file exists or has been flushed.
     */
    public int getTotalSuccess() {
        return m_totalSucessCount;
    }

    public int getTotalFailed() {
        return m_totalFailedCount;
    }

}
