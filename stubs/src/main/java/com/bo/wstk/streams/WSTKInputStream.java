// Stand-in for the vendor's WSTK marshalling library: base of the input streams.
package com.bo.wstk.streams;

public abstract class WSTKInputStream {
}
