// Stand-in for the licence check of the commercial grid library (the grid classes that jide-oss
// lacks). No key is known to this stand-in, so it accepts none: the grid stays unlicensed.
package com.jidesoft.utils;

public class Lm
{
  public static void verifyLicense(String companyName, String projectName, String licenseKey)
  {
    System.err.println("Grid licence for " + companyName + " / " + projectName + " not accepted: the grid stays unlicensed.");
  }
}
