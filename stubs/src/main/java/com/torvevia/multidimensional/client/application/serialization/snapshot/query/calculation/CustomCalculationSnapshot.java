// Stand-in for the custom calculation snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.calculation;

public class CustomCalculationSnapshot extends CalculationSnapshot {
    private String expression;

    public static CustomCalculationSnapshot getInstance() {
        return new CustomCalculationSnapshot();
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
