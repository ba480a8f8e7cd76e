// Stand-in for the MDAS slice axis view specification of the multidimensional analysis services client.
package com.torvevia.multidimensional.services.viewspec;

public class SliceAxisViewSpec {
}
