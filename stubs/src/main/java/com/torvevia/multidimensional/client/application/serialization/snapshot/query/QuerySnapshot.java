// Stand-in for the query snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query;

import com.torvevia.multidimensional.client.application.serialization.snapshot.query.calculation.CalculationSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.exceptionhighlight.ExceptionHighlightSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.hierarchy.HierarchyInfoSnapshot;
import com.torvevia.multidimensional.client.application.serialization.snapshot.query.sort.ValueSortSnapshot;
import com.torvevia.multidimensional.sdk.framework.query.descriptor.NullSuppressionType;
import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final QueryManagerSnapshot queryManagerSnapshot;
    private String id;
    private String caption;
    private String connectionId;
    private NullSuppressionType nullSuppressionType;
    private final List<HierarchyInfoSnapshot> hierarchyInfoSnapshots = new ArrayList<HierarchyInfoSnapshot>();
    private final List<CalculationSnapshot> calculationSnapshots = new ArrayList<CalculationSnapshot>();
    private final List<ValueSortSnapshot> sortSnapshots = new ArrayList<ValueSortSnapshot>();
    private final List<ExceptionHighlightSnapshot> exceptionHighlightSnapshots = new ArrayList<ExceptionHighlightSnapshot>();
    private String mdasQueryXml;

    private QuerySnapshot(QueryManagerSnapshot queryManagerSnapshot) {
        this.queryManagerSnapshot = queryManagerSnapshot;
    }

    public static QuerySnapshot getInstance(QueryManagerSnapshot queryManagerSnapshot) {
        return new QuerySnapshot(queryManagerSnapshot);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public NullSuppressionType getNullSuppressionType() {
        return nullSuppressionType;
    }

    public void setNullSuppressionType(NullSuppressionType nullSuppressionType) {
        this.nullSuppressionType = nullSuppressionType;
    }

    public QueryManagerSnapshot getQueryManagerSnapshot() {
        return queryManagerSnapshot;
    }

    public void setMdasQueryXml(String mdasQueryXml) {
        this.mdasQueryXml = mdasQueryXml;
    }

    public List<HierarchyInfoSnapshot> getHierarchyInfoSnapshots() {
        return hierarchyInfoSnapshots;
    }

    public List<CalculationSnapshot> getCalculationSnapshots() {
        return calculationSnapshots;
    }

    public List<ValueSortSnapshot> getSortSnapshots() {
        return sortSnapshots;
    }

    public List<ExceptionHighlightSnapshot> getExceptionHighlightSnapshots() {
        return exceptionHighlightSnapshots;
    }
}
