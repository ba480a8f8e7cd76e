package com.dranetor.celib.collections;

/**
 * A cache that fetches a missing or expired value through a refresh helper.
 */
public interface ISimpleCache
{
    Object get(Object key, Object param, IRefreshHelper helper) throws RefreshException;

    interface IRefreshHelper
    {
        /**
         * Fetches the value of key; param is what the caller of get passed.
         */
        Object refresh(Object key, Object param) throws RefreshException;
    }

    /**
     * The fetch of a value failed; getReason() is why.
     */
    class RefreshException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public RefreshException(Throwable reason)
        {
            super(reason);
        }

        public Throwable getReason()
        {
            return getCause();
        }
    }
}
