/*
 * Holds the settings for a commit as a mutable object whose setters return this, so calls can be
 * chained. Commit type starts as COMMIT and mode as LENIENT; the other fields stay false or null
 * until set. The object filter and the inclusion IDs are mutually exclusive: whichever is set
 * first blocks the other until it is reset to null.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.ICommitOptions;
import com.torvevia.sdk.biar.om.CommitLevel;
import com.torvevia.sdk.biar.om.CommitType;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.internal.ICommitCallback;

import java.util.Collection;

public class CommitOptions implements ICommitOptions{
    /**
     * Type and mode keep these defaults until replaced, and their setters never let them become
     * null.
     */
    private CommitType m_type = CommitType.COMMIT;
    private CommitMode m_mode = CommitMode.LENIENT;
    private boolean m_atomic;
    private CommitLevel m_globalCommitLevel;
    private String m_renamePattern;
    private ICommitCallback m_cb;
    private IObjectFilter m_objectFilter;
    private Collection<Integer> m_inclusionIds;

    public CommitType getType(){
        return m_type;
    }

    public CommitMode getMode(){
        return m_mode;
    }

    public boolean isAtomic(){
        return m_atomic;
    }

    public CommitLevel getGlobalCommitLevel(){
        return m_globalCommitLevel;
    }

    public String getRenamePattern(){
        return m_renamePattern;
    }

    public ICommitCallback getCallback(){
        return m_cb;
    }

    public IObjectFilter getObjectFilter(){
        return m_objectFilter;
    }

    /**
     * Returns the same collection reference passed to setInclusionIds, since the setter stores it
     * without copying.
     */
    public Collection<Integer> getInclusionIds(){
        return m_inclusionIds;
    }

    /**
     * A null type throws NullPointerException and leaves the previous type in place.
     */
    public ICommitOptions setType(CommitType type){
        if(type == null){
            throw new NullPointerException();
        }
        m_type = type;
        return this;
    }

    public ICommitOptions setMode(CommitMode mode){
        if(mode == null){
            throw new NullPointerException();
        }
        m_mode = mode;
        return this;
    }

    public ICommitOptions setAtomicity(boolean atomic){
        m_atomic = atomic;
        return this;
    }

    public ICommitOptions setGlobalCommitLevel(CommitLevel level){
        m_globalCommitLevel = level;
        return this;
    }

    public ICommitOptions setRenamePattern(String renamePattern){
        m_renamePattern = renamePattern;
        return this;
    }

    public CommitOptions setCommitCallback(ICommitCallback cb){
        m_cb = cb;
        return this;
    }

    /**
     * Throws only when inclusion IDs are already set and the new filter is non-null. Passing null
     * always clears the filter. For example, setInclusionIds(ids) then setObjectFilter(f) throws,
     * but calling setInclusionIds(null) first lets it succeed.
     */
    public CommitOptions setObjectFilter(IObjectFilter objectFilter){
        if (null != getInclusionIds()
            && null != objectFilter){
            throw new IllegalArgumentException("Object Filter cannot be used together with Inclusion IDs.");
        }
        m_objectFilter = objectFilter;
        return this;
    }

    /**
     * Only null counts as unset here, so an empty collection still blocks a later object filter.
     */
    public CommitOptions setInclusionIds(Collection<Integer> inclusionIds){
        if (null != getObjectFilter()
            && null != inclusionIds){
            throw new IllegalArgumentException("Inclusion IDs cannot be used together with Object Filter.");
        }
        m_inclusionIds = inclusionIds;
        return this;
    }
}
