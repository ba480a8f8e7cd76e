package com.dranetor.sdk.plugin.destination.common.internal;

import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputPerDoc;

import java.util.Collection;

/**
 * <br>
 * <i>NOT PUBLIC</i><br>
 * 
 * 
 * This is an interface meant for implementation by specific destination
 * schedule options.
 * 
 */
public interface IInternalDestinationScheduleOptions<P, E extends IDestinationOutputPerDoc<P>>
{

    /**
     * Returns a collection of files produced/available after successful
     * completion of the scheduling process. There is a set of files
     * created by a schedule job regardless of the number of source
     * documents being scheduled.
     * 
     * @return a collection a final generated files.
     */
    Collection<P> getDestinationOutput();
    
    /**
     * Returns a collection of output files produced by each doc
     * in a per doc collection format.
     * @return a collection of common destination output.
     */
    IDestinationOutputByDocs<P, E> getDestinationOutputByDocs();

}
