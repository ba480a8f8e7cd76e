package com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchEvent;
import com.torvevia.sdk.monitoring.plugin.desktop.managedentitystatus.IWatchEvents;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list of watch events sorted on the basis of the event time
 */
public class WatchEvents<I> extends AbstractSDKList implements IWatchEvents {

    public WatchEvents(PropertyBag bag) {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.define("SI_EVENT_TIME"), true, false);
    }

    protected Object createCollectionObject(int i) {
        return new WatchEvent((PropertyBag)m_bag.get(i));
    }

    /**
     * This is used to fetch set of watch events corresponding to a particular time interval
     * @param startDate : desired start time
     * @param endDate   : desired end time
     * @return subset of watch events corresponding to the input duration
     */
    public List<IWatchEvent> getWatchEvents(long startDate, long endDate) {

        int startPosition = 0;
        int endPosition = 0;

        // Assumes an ascending order by event time; a list with no events gives an empty result.
        if (size() == 0)
            return new ArrayList<IWatchEvent>();
        long startEventTime = ((IWatchEvent)this.get(0)).getEventTime();
        long endEventTime = ((IWatchEvent)this.get(size()-1)).getEventTime();

        // For events at 10 and 30 with the last of type 1, a query from 40 to 50 returns empty; if
        // the last were type 0, the search proceeds.
        List reqEvents = new ArrayList();

        // if both dates lie before the first event, or both lie after the last event and the last event is not of type 0,
        // it returns an empty list
        if((startDate < startEventTime && endDate < startEventTime) ||
                (startDate > endEventTime && endDate > endEventTime
                && !((IWatchEvent)get(size()-1)).getEventType().equals(0))){
            return reqEvents;
        }

        else{

            /**
             *  fetches the position in the list between which the date to be searched lies
             */
            startPosition = binarySearch(startDate);
            endPosition = binarySearch(endDate);

            // fetches a sublist corresponding to the sublist(startPosition, endPosition)
            reqEvents.addAll(this.subList(startPosition, endPosition));

            // subList excludes endPosition, so the event at that position is added separately;
            // with equal positions, only this one event comes from the list.
            reqEvents.add(get(endPosition));

            // if the last event in list is of type 0, then we add an extra event (type 1 at endDate if none follows)
            int total = reqEvents.size();
            if(total>0){
                IWatchEvent lastEvent = (IWatchEvent)reqEvents.get(total-1);
                if(lastEvent.getEventType().equals(0)){

                    IWatchEvent tempEvent = null;
                    // No event follows, so a type 1 event at endDate is appended to pair the
                    // trailing type 0 event.
                    if(size()==endPosition+1){
                        tempEvent = new WatchEvent(Integer.valueOf(1), endDate);
                    }
                    else{
                        tempEvent = (IWatchEvent)get(endPosition + 1);
                    }

                    reqEvents.add(tempEvent);
                }

                // if the first event in the list is of type 1, then we add an extra event (type 0 at startDate if none precedes)
                IWatchEvent firstEvent = (IWatchEvent)reqEvents.get(0);
                if(firstEvent.getEventType().equals(1)){

                    IWatchEvent tempEvent = null;
                    // No event precedes, so a type 0 event at startDate is used to pair the
                    // leading type 1 event.
                    if(startPosition==0){
                        tempEvent = new WatchEvent(Integer.valueOf(0), startDate);
                    }
                    else{
                        tempEvent = (IWatchEvent)get(startPosition - 1);
                    }

                    // Inserting at index 0 keeps the result in time order.
                    reqEvents.add(0, tempEvent);
                }
            }
        }
        return reqEvents;
    }

    /**
     * Searches the position in the list between which the date to be searched lies.
     * Used Modified binary-search logic for searching. Looking for the (i-1) th position
     * between which date lies.
     * @param date : input date whoose position in list is to be searched
     * @return   : position in the list(i) between which input date lies
     */
    private int binarySearch(long date){

        // With a single event the loop never runs and 0 is returned.
        int lastPos = size()-1;
        int initPos = 0 ;
        int pos = lastPos;
        long prevVal;
        long curVal;

            while(lastPos>initPos){
                prevVal = ((IWatchEvent)get(pos - 1)).getEventTime();
                curVal = ((IWatchEvent)get(pos)).getEventTime();
                // Both ends are inclusive, so a date equal to an event time matches the interval
                // that ends there; pos-1 is that interval's start index.
                if(date >= prevVal && date <= curVal){
                // desired date lies between previous and current value
                    return pos-1;
                }
                if(date > curVal){
                // date is greater than the current value so search in the reverse path
                    initPos = pos;
                }
                else if(date >= curVal){
                // if date equals the current value the desired position starting date
                    return pos;
                }
                else{
                // if date is less than the current value search in the forward path
                    lastPos = pos-1;
                }
                pos = (lastPos+initPos+1)/2;
            }

        // Reached when the range narrows without a match; the last midpoint computed is returned.
        return pos;
    }
}
