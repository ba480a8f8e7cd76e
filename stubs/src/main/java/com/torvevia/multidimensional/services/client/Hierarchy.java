// Stand-in for the MDAS query hierarchy of the multidimensional analysis services client: a handle
// on one hierarchy of a Query, valid until closed.
package com.torvevia.multidimensional.services.client;

import com.torvevia.multidimensional.services.CalculationDescriptor;
import com.torvevia.multidimensional.services.DynamicCalculationDescriptor;
import com.torvevia.multidimensional.services.InvalidExpressionException;
import com.torvevia.multidimensional.services.InvalidMemberException;

public class Hierarchy {
    private final Query query;
    private final String hierarchyId;
    private boolean closed;

    Hierarchy(Query query, String hierarchyId) {
        this.query = query;
        this.hierarchyId = hierarchyId;
    }

    /** @return the id of the new calculation, usable as a member id of this hierarchy */
    public String addCalculation(CalculationDescriptor calculation) throws InvalidExpressionException {
        checkOpen();
        return query.addCalculation(hierarchyId, calculation, calculation.getExpression());
    }

    public void modifyCalculation(String calculationId, CalculationDescriptor calculation) throws InvalidExpressionException {
        checkOpen();
        query.modifyCalculation(hierarchyId, calculationId, calculation);
    }

    public String addDynamicCalculation(DynamicCalculationDescriptor calculation) throws InvalidExpressionException {
        checkOpen();
        if (calculation.getMeasureId() == null || !query.isMember(hierarchyId, calculation.getMeasureId())) {
            throw new InvalidExpressionException("Unknown measure " + calculation.getMeasureId());
        }
        return query.addCalculation(hierarchyId, calculation, "'" + calculation.getMeasureId() + "'");
    }

    public void setMembers(String[] memberIds) throws InvalidMemberException {
        checkOpen();
        query.selectMembers(hierarchyId, memberIds, true);
    }

    public void addMembers(String[] memberIds) throws InvalidMemberException {
        checkOpen();
        query.selectMembers(hierarchyId, memberIds, false);
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("The hierarchy " + hierarchyId + " is closed");
        }
    }
}
