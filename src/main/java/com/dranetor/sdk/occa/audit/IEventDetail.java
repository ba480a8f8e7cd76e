package com.dranetor.sdk.occa.audit;

/**
 * A detail of an audit event.
 */
public interface IEventDetail
{
    int getDetailTypeID();

    String getDetailValue();

    int getBunch();
}
