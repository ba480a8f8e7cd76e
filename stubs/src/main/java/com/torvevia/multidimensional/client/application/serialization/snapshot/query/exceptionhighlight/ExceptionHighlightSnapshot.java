// Stand-in for the exception highlight snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.exceptionhighlight;

import com.torvevia.multidimensional.client.application.serialization.snapshot.query.MemberDescriptorSnapshot;
import com.torvevia.multidimensional.sdk.framework.query.exceptionhighlight.ExceptionFormat;
import java.util.ArrayList;
import java.util.List;

public class ExceptionHighlightSnapshot {
    private String id;
    private String servicesId;
    private String caption;
    private boolean enabled;
    private boolean querySubsetDescriptorSpecified;
    private ExceptionFormat exceptionFormat;
    private final List<ExceptionPrioritySnapshot> exceptionPrioritySnapshots = new ArrayList<ExceptionPrioritySnapshot>();
    private final List<MemberDescriptorSnapshot> structureMemberSnapshots = new ArrayList<MemberDescriptorSnapshot>();
    private final List<ExceptionRuleSnapshot> exceptionRuleSnapshots = new ArrayList<ExceptionRuleSnapshot>();

    public static ExceptionHighlightSnapshot getInstance() {
        return new ExceptionHighlightSnapshot();
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setQuerySubsetDescriptorSpecified(boolean querySubsetDescriptorSpecified) {
        this.querySubsetDescriptorSpecified = querySubsetDescriptorSpecified;
    }

    public void setExceptionFormat(ExceptionFormat exceptionFormat) {
        this.exceptionFormat = exceptionFormat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setServicesId(String servicesId) {
        this.servicesId = servicesId;
    }

    public List<ExceptionPrioritySnapshot> getExceptionPrioritySnapshots() {
        return exceptionPrioritySnapshots;
    }

    public List<MemberDescriptorSnapshot> getStructureMemberSnapshots() {
        return structureMemberSnapshots;
    }

    public List<ExceptionRuleSnapshot> getExceptionRuleSnapshots() {
        return exceptionRuleSnapshots;
    }
}
