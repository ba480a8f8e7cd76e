// Stand-in for the tracelog library (com.sap.tracelog), which no registry serves: only the
// members the project calls. Events are written through java.util.logging.
package com.sap.tracelog;

/** Importance of a trace event, from extra small to extra large. */
public enum Imp {
    XS, S, M, L, XL
}
