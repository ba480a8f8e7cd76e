// Stand-in for the palette colours of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework.palette;

public enum PaletteColor {
    RED_1, RED_4, YELLOW_3, YELLOW_6, GREEN_4, GREEN_3, BLUE_5, BLUE_3, GRAY_9
}
