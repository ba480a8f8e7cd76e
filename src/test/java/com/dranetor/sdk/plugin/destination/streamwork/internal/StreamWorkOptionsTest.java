/*
 * Checks that StreamWork schedule options written into an SDKPropertyBag are read back by a second
 * StreamWorkOptions over the same bag. The second argument to initialize decides whether the HTTP
 * proxy setter is allowed: it throws with false and works with true. An activity counts as new
 * until it is given an ID, and setting an ID clears its name.
 */
package com.dranetor.sdk.plugin.destination.streamwork.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.streamwork.IStreamWorkActivity;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

/** The StreamWork destination's schedule options over their bag. */
class StreamWorkOptionsTest
{
    @Test
    void activityItemAndServerOnlyProxy() throws Exception
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        StreamWorkOptions options = new StreamWorkOptions();
        options.initialize(bag, false);
        // With no activity ID set, the options describe a new activity.
        assertTrue(options.isNewActivity());
        options.getActivity().setName("Review");
        options.getActivity().getParticipants(IStreamWorkActivity.ParticipantType.Email).add("a@example.org");
        options.getItem().getAttachments().add("text/plain", "notes.txt");
        // Over an instance initialized with false, setting the proxy throws InvalidOperation; the
        // same call succeeds on the instance initialized with true below.
        assertThrows(SDKException.InvalidOperation.class, () -> options.setHttpProxyHost("proxy"));

        StreamWorkOptions read = new StreamWorkOptions();
        read.initialize(bag, true);
        assertTrue(read.isNewActivity());
        assertEquals("Review", read.getActivity().getName());
        assertEquals("a@example.org", read.getActivity().getParticipants(IStreamWorkActivity.ParticipantType.Email).get(0));
        // Participants are kept per type, so the Email entry leaves the ID list empty.
        assertTrue(read.getActivity().getParticipants(IStreamWorkActivity.ParticipantType.ID).isEmpty());
        assertEquals(1, read.getItem().getAttachments().size());
        read.setHttpProxyHost("proxy");
        assertEquals("proxy", read.getHttpProxyHost());
        assertThrows(UnsupportedOperationException.class, read::getDestinationOutputByDocs);
        read.getActivity().setID("42");
        // Giving the activity an ID makes it existing, and the name set earlier then reads as
        // null.
        assertFalse(read.isNewActivity());
        assertNull(read.getActivity().getName());
    }
}
