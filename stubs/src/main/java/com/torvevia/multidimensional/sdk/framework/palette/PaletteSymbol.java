// Stand-in for the palette symbols of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework.palette;

public enum PaletteSymbol {
    Symbol1, Symbol2, Symbol3, Symbol4, Symbol5, Symbol6, Symbol7, Symbol8, Symbol9
}
