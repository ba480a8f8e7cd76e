package com.torvevia.corba.generic.container.proxy;

/**
 * Failover settings of a work entity spec: whether a lost work entity is failed over and its
 * state recovered, and how often and after which delay a failed invocation is retried.
 */
public class FailoverPolicy {

    private boolean _failoverEnabled = false;

    private boolean _recoveryEnabled = false;

    private boolean _invocationRetryEnabled = false;

    private int _invocationRetryCount = 0;

    private int _invocationRetryDelay = 0;

    public FailoverPolicy() {
    }

    public boolean isFailoverEnabled() {
        return _failoverEnabled;
    }

    public void setFailoverEnabled(boolean enabled) {
        _failoverEnabled = enabled;
    }

    public boolean isRecoveryEnabled() {
        return _recoveryEnabled;
    }

    public void setRecoveryEnabled(boolean enabled) {
        _recoveryEnabled = enabled;
    }

    public boolean isInvocationRetryEnabled() {
        return _invocationRetryEnabled;
    }

    public void setInvocationRetryEnabled(boolean enabled) {
        _invocationRetryEnabled = enabled;
    }

    public int getInvocationRetryCount() {
        return _invocationRetryCount;
    }

    public void setInvocationRetryCount(int count) {
        _invocationRetryCount = count;
    }

    /** The delay between two retries, in milliseconds. */
    public int getInvocationRetryDelay() {
        return _invocationRetryDelay;
    }

    public void setInvocationRetryDelay(int delay) {
        _invocationRetryDelay = delay;
    }
}
