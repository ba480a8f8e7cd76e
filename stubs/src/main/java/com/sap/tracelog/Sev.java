// Stand-in for the tracelog library (com.sap.tracelog), which no registry serves: only the
// members the project calls.
package com.sap.tracelog;

/** Severity of a trace event. */
public enum Sev {
    Success, Warning, Error
}
