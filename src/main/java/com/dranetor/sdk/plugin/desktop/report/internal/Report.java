package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.report.IReport;

/**
 * The report InfoObject: a schedulable document whose delta and files the base object keeps.
 */
class Report extends AbstractSchedulableObject implements IReport
{
}
