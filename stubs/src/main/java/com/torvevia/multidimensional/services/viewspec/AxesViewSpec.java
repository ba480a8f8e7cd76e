// Stand-in for the MDAS axes view specification of the multidimensional analysis services client:
// names the axes a representation shows.
package com.torvevia.multidimensional.services.viewspec;

public class AxesViewSpec {
    private ViewAxisViewSpec rowAxisViewSpec;
    private ViewAxisViewSpec columnAxisViewSpec;
    private SliceAxisViewSpec sliceAxisViewSpec;

    public void setRowAxisViewSpec(ViewAxisViewSpec rowAxisViewSpec) {
        this.rowAxisViewSpec = rowAxisViewSpec;
    }

    public void setColumnAxisViewSpec(ViewAxisViewSpec columnAxisViewSpec) {
        this.columnAxisViewSpec = columnAxisViewSpec;
    }

    public void setSliceAxisViewSpec(SliceAxisViewSpec sliceAxisViewSpec) {
        this.sliceAxisViewSpec = sliceAxisViewSpec;
    }

    public ViewAxisViewSpec getRowAxisViewSpec() {
        return rowAxisViewSpec;
    }

    public ViewAxisViewSpec getColumnAxisViewSpec() {
        return columnAxisViewSpec;
    }

    public SliceAxisViewSpec getSliceAxisViewSpec() {
        return sliceAxisViewSpec;
    }
}
