package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The sort of one group, as sent to the page server.
 */
class SortRequest extends SortEntry
{
}
