/*
 * Collects the outcome of a migration: error messages, exceptions, warnings, infos, added objects,
 * updated object CUIDs, excluded objects with flags, and an optional general log. The private
 * constructor allows only two implementations. newInstance gives a recording one, and
 * getDummyInstance gives a discarding one that always reports success. Results from separate steps
 * are combined with merge, which appends the other result's entries into the receiver. The general
 * log follows the same recording-or-discarding split and is created only when first requested.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * MigrationUpdateResult
 * 
 * Class to represent the results of a migration
 * 
 */
public abstract class MigrationUpdateResult implements IMigrationUpdateResult {

    /**
     * The table an added object belongs to; stored with each ObjectAddedInfo.
     */
    public static enum ObjectTable {
        INFOOBJECTS, SYSTEMOBJECTS, APPOBJECTS;
    }

    /**
     * ObjectAddedInfo
     * 
     * Class to store information on an object added
     * 
     */
    public static class ObjectAddedInfo {
        private final String m_cuid;
        private final String m_title;
        private final String m_kind;
        private final ObjectTable m_table;

        /**
         * Stores the given values as they are, null included. The values cannot change afterwards.
         */
        public ObjectAddedInfo(final String cuid, final String title, final String kind, final ObjectTable table) {
            m_cuid = cuid;
            m_title = title;
            m_kind = kind;
            m_table = table;
        }

        public String getCuid() {
            return m_cuid;
        }

        public String getTitle() {
            return m_title;
        }

        public String getKind() {
            return m_kind;
        }

        public ObjectTable getTable() {
            return m_table;
        }
    }

    /**
     * Each call returns a new, empty recording result.
     */
    static MigrationUpdateResult newInstance() {
        return new MigrationUpdateResultImpl();
    }

    /**
     * Each call returns a new instance that discards everything recorded into it and always
     * reports success.
     */
    public static IMigrationUpdateResult getDummyInstance() {
        return new DummyUpdateResultImpl();
    }

    /**
     * Private constructor : Use the methods newInstance or getDummyInstance to create a instance
     */
    private MigrationUpdateResult() {

    }

    /**
     * Appends another result's contents into this one; the argument itself is not changed.
     */
    public abstract void merge(MigrationUpdateResult other);

    public abstract boolean hasGeneralLog();

    public abstract void addAddedObject(ObjectAddedInfo objectAddedInfo);

    public abstract void addUpdatedObjectCuid(String cuid);

    /**
     * Records a flag per cuid, so a later flag for the same cuid replaces the earlier one.
     */
    public abstract void addExcludedObject(String cuid, int flag);

    public abstract boolean isSuccessful();

    public abstract List<String> getErrors();

    public abstract List<Throwable> getExceptions();

    public abstract List<String> getWarnings();

    public abstract List<String> getInfos();

    public abstract List<ObjectAddedInfo> getAddedObjects();

    public abstract List<String> getUpdatedObjectCuids();

    public abstract Map<String, Integer> getExcludedObjects();

    /**
     * Recording implementation. Each add appends in call order, and getters return the internal
     * collections themselves, so callers that modify them change this result.
     */
    private static class MigrationUpdateResultImpl extends MigrationUpdateResult {

        private final List<String> listErrors;
        private final List<Throwable> listExceptions;
        private final List<String> listWarnings;
        private final List<String> listInfos;

        private final List<ObjectAddedInfo> listAddedObjects;
        private final List<String> listUpdatedObjectCuids;
        private final Map<String, Integer> excludedObjects;

        /**
         * Stays null until getGeneralLog first creates it, and hasGeneralLog reports exactly that.
         */
        private GeneralLog generalLog = null;

        private MigrationUpdateResultImpl() {
            this.listErrors = new LinkedList<String>();
            this.listExceptions = new LinkedList<Throwable>();
            this.listWarnings = new LinkedList<String>();
            this.listInfos = new LinkedList<String>();

            listAddedObjects = new LinkedList<ObjectAddedInfo>();
            listUpdatedObjectCuids = new LinkedList<String>();
            this.excludedObjects = new HashMap<String, Integer>(2);
        }

        /**
         * Only errors and exceptions count. For example, a result with three warnings and no
         * errors is still successful.
         */
        public boolean isSuccessful() {
            if (this.listErrors.isEmpty() && this.listExceptions.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }

        public List<String> getErrors() {
            return this.listErrors;
        }

        public List<Throwable> getExceptions() {
            return this.listExceptions;
        }

        public List<String> getWarnings() {
            return this.listWarnings;
        }

        public List<String> getInfos() {
            return this.listInfos;
        }

        public List<ObjectAddedInfo> getAddedObjects() {
            return listAddedObjects;
        }

        public List<String> getUpdatedObjectCuids() {
            return listUpdatedObjectCuids;
        }

        public Map<String, Integer> getExcludedObjects() {
            return excludedObjects;
        }

        public IMigrationUpdateResult addError(final String errorMessage) {
            this.listErrors.add(errorMessage);
            return this;
        }

        public IMigrationUpdateResult addError(final Throwable e) {
            this.listExceptions.add(e);
            return this;
        }

        public IMigrationUpdateResult addWarning(final String warningMessage) {
            this.listWarnings.add(warningMessage);
            return this;
        }

        public IMigrationUpdateResult addInfo(final String message) {
            this.listInfos.add(message);
            return this;
        }

        public void addAddedObject(final ObjectAddedInfo objectAddedInfo) {
            listAddedObjects.add(objectAddedInfo);
        }

        public void addUpdatedObjectCuid(final String cuid) {
            listUpdatedObjectCuids.add(cuid);
        }

        /**
         * Example: adding "A" with flag 1 and then "A" with flag 2 leaves {"A"=2}.
         */
        public void addExcludedObject(final String cuid, final int flag) {
            this.excludedObjects.put(cuid, flag);
        }

        /**
         * True once getGeneralLog has been called, even if nothing was logged to it.
         */
        public boolean hasGeneralLog() {
            return null != generalLog;
        }

        public IGeneralLog getGeneralLog() {
            if (null == generalLog) {
                generalLog = new GeneralLog.GeneralLogImpl();
            }
            return generalLog;
        }

        @Override
        public void merge(final MigrationUpdateResult otherResult) {
            // A dummy holds nothing, so it is skipped. Past this check the cast holds, because
            // only the two nested classes can extend this type. A null argument passes the
            // instanceof test and then fails with NullPointerException on field access.
            if (otherResult instanceof DummyUpdateResultImpl) {
                return;
            }

            MigrationUpdateResultImpl other = (MigrationUpdateResultImpl) otherResult;
            // The other result's entries are appended after this result's own entries.
            this.listErrors.addAll(other.listErrors);
            this.listExceptions.addAll(other.listExceptions);
            this.listWarnings.addAll(other.listWarnings);
            this.listInfos.addAll(other.listInfos);
            this.listAddedObjects.addAll(other.listAddedObjects);
            this.listUpdatedObjectCuids.addAll(other.listUpdatedObjectCuids);
            // For a cuid excluded in both results, the other result's flag wins.
            this.excludedObjects.putAll(other.excludedObjects);
            // getGeneralLog creates this log if it is missing. The cast holds because a recording
            // result always holds a GeneralLogImpl.
            if (other.hasGeneralLog()) {
                ((GeneralLog) this.getGeneralLog()).merge(other.generalLog);
            }

        }

    }

    /**
     * Every getter returns an immutable empty collection, so a caller that adds to one gets
     * UnsupportedOperationException.
     */
    private static class DummyUpdateResultImpl extends MigrationUpdateResult {

        private DummyUpdateResultImpl() {}

        /**
         * One stateless log shared by every dummy result.
         */
        private static final GeneralLog dummyGeneralLog = new GeneralLog.DummyGeneralLogImpl();

        @Override
        public List<ObjectAddedInfo> getAddedObjects() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getErrors() {
            return Collections.emptyList();
        }

        @Override
        public List<Throwable> getExceptions() {
            return Collections.emptyList();
        }

        @Override
        public Map<String, Integer> getExcludedObjects() {
            return Collections.emptyMap();
        }

        @Override
        public List<String> getInfos() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getUpdatedObjectCuids() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getWarnings() {
            return Collections.emptyList();
        }

        @Override
        public boolean hasGeneralLog() {
            return false;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public void merge(final MigrationUpdateResult other) {}

        public IMigrationUpdateResult addError(final String errorMessage) {
            return this;
        }

        public IMigrationUpdateResult addError(final Throwable e) {
            return this;
        }

        public IMigrationUpdateResult addInfo(final String message) {
            return this;
        }

        public IMigrationUpdateResult addWarning(final String warningMessage) {
            return this;
        }

        /**
         * hasGeneralLog stays false, yet this still returns a usable log that discards messages.
         */
        public IGeneralLog getGeneralLog() {
            return dummyGeneralLog;
        }

        @Override
        public void addAddedObject(final ObjectAddedInfo objectAddedInfo) {}

        @Override
        public void addExcludedObject(final String cuid, final int flag) {}

        @Override
        public void addUpdatedObjectCuid(final String cuid) {}

    }

    /**
     * Private constructor keeps the subclasses nested here. merge takes a GeneralLog so the
     * recording log can read another log's lists.
     */
    public abstract static class GeneralLog implements IGeneralLog {

        private GeneralLog() {}

        public abstract List<String> getInfos();

        public abstract List<String> getWarnings();

        protected abstract void merge(GeneralLog other);

        private static class GeneralLogImpl extends GeneralLog {

            /**
             * Both lists stay null until their first message, so an unused log allocates nothing.
             */
            private List<String> generalInfos = null;
            private List<String> generalWarnings = null;

            private GeneralLogImpl() {}

            public IGeneralLog addInfo(final String message) {
                if (null == generalInfos) {
                    generalInfos = new LinkedList<String>();
                }
                generalInfos.add(message);
                return this;
            }

            public IGeneralLog addWarning(final String warningMessage) {
                if (null == generalWarnings) {
                    generalWarnings = new LinkedList<String>();
                }
                generalWarnings.add(warningMessage);
                return this;
            }

            @Override
            public List<String> getInfos() {
                // Returns an immutable empty list until the first addInfo, and the live internal
                // list afterwards.
                if (null == generalInfos) {
                    return Collections.emptyList();
                }
                return generalInfos;
            }

            @Override
            public List<String> getWarnings() {
                if (null == generalWarnings) {
                    return Collections.emptyList();
                }
                return generalWarnings;
            }

            /**
             * Appends the other log's infos, then its warnings, in order. Merging an empty log
             * leaves this log's lists null.
             */
            @Override
            protected void merge(final GeneralLog other) {
                for (String curInfoFromOther : other.getInfos()) {
                    this.addInfo(curInfoFromOther);
                }

                for (String curWarningFromOther : other.getWarnings()) {
                    this.addWarning(curWarningFromOther);
                }
            }

        }

        /**
         * Accepts and drops every message, and always reads back empty.
         */
        private static class DummyGeneralLogImpl extends GeneralLog {

            private DummyGeneralLogImpl() {}

            public List<String> getInfos() {
                return Collections.emptyList();
            }

            public List<String> getWarnings() {
                return Collections.emptyList();
            }

            public IGeneralLog addInfo(final String message) {
                return this;
            }

            public IGeneralLog addWarning(final String warningMessage) {
                return this;
            }

            @Override
            protected void merge(final GeneralLog other) {

            }



        }

    }



}
