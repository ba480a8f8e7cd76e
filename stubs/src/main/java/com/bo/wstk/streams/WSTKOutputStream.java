// Stand-in for the vendor's WSTK marshalling library: base of the output streams.
package com.bo.wstk.streams;

public abstract class WSTKOutputStream {
}
