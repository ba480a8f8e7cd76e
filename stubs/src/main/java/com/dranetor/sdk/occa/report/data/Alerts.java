// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import java.util.ArrayList;

/**
 * The alerts a report raised.
 */
public class Alerts extends ArrayList<Object>
{
}
