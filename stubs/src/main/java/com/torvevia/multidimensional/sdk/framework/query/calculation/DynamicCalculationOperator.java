// Stand-in for the dynamic calculation operator of the multidimensional client SDK.
package com.torvevia.multidimensional.sdk.framework.query.calculation;

public enum DynamicCalculationOperator {
    Rank, NormalizeGroup, NormalizeOverall
}
