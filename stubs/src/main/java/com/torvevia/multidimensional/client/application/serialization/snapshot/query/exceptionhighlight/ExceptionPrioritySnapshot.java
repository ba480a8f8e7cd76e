// Stand-in for the exception priority snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.exceptionhighlight;

import com.torvevia.multidimensional.sdk.framework.palette.PaletteColor;
import com.torvevia.multidimensional.sdk.framework.palette.PaletteSymbol;

public class ExceptionPrioritySnapshot {
    private int priority;
    private PaletteColor color;
    private PaletteSymbol symbol;

    public static ExceptionPrioritySnapshot getInstance() {
        return new ExceptionPrioritySnapshot();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setColor(PaletteColor color) {
        this.color = color;
    }

    public void setSymbol(PaletteSymbol symbol) {
        this.symbol = symbol;
    }
}
