package com.torvevia.sdk.core.internal.event;

import com.torvevia.sdk.core.event.ICoreEvent;

/**
 * Core implementation of event.
 * 
 *
 */
public class CoreEvent implements ICoreEvent {
    /** Schedule duration. */
    private final transient long duration;
    /** Schedulable class. */
    private final transient Class<?> type;
    /** Schedulable instance. */
    private final transient Object target;
    /** Kind of event. */
    private final transient Kind kind;

    /**
     * Create the event.
     * 
     * @param aKind
     *            kind of event.
     * @param aType
     *            schedulable class.
     * @param aTarget schedulable
     * @param aDuration
     *            schedule duration.
     */
    public CoreEvent(final Kind aKind, final Class<?> aType, final Object aTarget, final long aDuration) {
        super();
        // Values are stored as given, with no null checks, so getType, getTarget and getKind may
        // return null.
        this.kind = aKind;
        this.type = aType;
        this.target = aTarget;
        this.duration = aDuration;
    }

    /**
     * {@inheritDoc}
     */
    public final long getDuration() {
        return this.duration;
    }

    /**
     * {@inheritDoc}
     */
    public final Class<?> getType() {
        return this.type;
    }

    /**
     * {@inheritDoc}
     */
    public Object getTarget() {
        // Unlike the other getters, this one is not final, so subclasses may override it.
        return this.target;
    }

    /**
     * {@inheritDoc}
     */
    public final Kind getKind() {
        return this.kind;
    }
}
