package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.query.MemberSet;

import java.util.Map;

import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;

/**
 * When a Query starts, this registers one ViewMembersetHandler for the view and slice Memberset
 * paths, and it removes both when the Query ends. One instance tracks a single open Query at a
 * time. The maps are kept as the references given, so membersets stored by the handlers land in
 * the caller's map.
 */
public class QueryHandler implements ElementHandler
{
    /**
     * This allows us to get the connectionId attribute of the given Query.
     */
    public static final String ATTRIBUTE_CONNECTIONID = "connectionId";

    /**
     * This is the path to the definition of the memberset in the view that the
     * query defines.
     */
    public static final String PATH_VIEWMEMBERSET = "data/CubeView/Axes/Axis/AxisHierarchies/AxisHierarchy/ActiveView/MembersetProxy/Memberset";

    /**
     * This is the path to the definition of the memberset in the slice that the
     * query defines.
     */
    public static final String PATH_SLICEMEMBERSET = "data/CubeView/Axes/Axis/AxisHierarchies/AxisHierarchy/ActiveSliceMemberSet/MembersetProxy/Memberset";

    // The map of connectionIds to cube instances.
    private final Map<String, Cube> cubeMap;

    // The map of migration ids to membersets.
    private final Map<String, MemberSet> membersetMap;

    // This boolean value represents whether the current Query tag started but
    // hasn't yet ended or not. Started is when the start tag is first
    // encountered and not the close tag.
    // A "true" value says that the ViewMembersetHandler has been registered to
    // compute the membersets found here.
    // A "false" value represents when this query is in complete.
    private boolean isInElement = false;

    /**
     * The constructor which is used to store the memberset map and cube map in
     * the created QueryHandler instance.
     * 
     * @param cubeMap
     *            The map containing all cubes parsed so far by the
     *            DocumentParser.
     * @param membersetMap
     *            The map containing all membersets parsed so far by the
     *            DocumentParser.
     */
    protected QueryHandler(Map<String, Cube> cubeMap,
            Map<String, MemberSet> membersetMap)
    {
        this.cubeMap = cubeMap;

        this.membersetMap = membersetMap;
    }

    /**
     * This method creates a QueryHandler instance to handle the Query elements.
     * 
     * @param cubeMap
     *            The map of connectionIds to cube instances.
     * @param membersetMap
     *            The map of migration ids to membersets.
     * @return A new QueryHandler instance.
     */
    public static QueryHandler getInstance(Map<String, Cube> cubeMap,
            Map<String, MemberSet> membersetMap)
    {
        return new QueryHandler(cubeMap, membersetMap);
    }

    /**
     * Implemented ElementHandler method which is called as the Query tag is
     * started. This is the first chance that we're going to have to see if we
     * can calculate a memberset for the View.
     */
    public void onStart(ElementPath path)
    {
        // If this current instance is already in a Query Element, but the last
        // one didn't properly end, throw an IllegalStateException.
        if (isInElement())
        {
            // Query elements must not nest or overlap for one instance. A second start before an
            // end stops parsing instead of registering the two paths again.
            throw new IllegalStateException(
                    "Found the start of a second Query element before the end of the last one was encountered. "
                            + "This shouldn't be possible. Unable to continue parsing xml.");
        }

        // Get the connectionId attribute from the Query element.
        String connectionId = path.getCurrent().attributeValue(
                ATTRIBUTE_CONNECTIONID);

        // Add a ViewMembersetHandler to compute the memberset for the
        // correct Cube.
        ViewMembersetHandler memsetHandler = ViewMembersetHandler.getInstance(
                cubeMap.get(connectionId), membersetMap);

        // Add the memsetHandler as a handler for processing the Memberset.
        // The same handler will handle processing for both the ActiveView and
        // ActiveSliceMemberset elements because both elements have the exact
        // same structure.
        path.addHandler(PATH_VIEWMEMBERSET, memsetHandler);
        // When connectionId is missing or has no cube in cubeMap, the handler gets a null cube. It
        // then empties those Memberset elements instead of building membersets.
        path.addHandler(PATH_SLICEMEMBERSET, memsetHandler);

        // Set the instance variable flag to indicate that the query is started
        // successfully and the ElementHandlers are registered on the path.
        setInElement(true);
    }

    /**
     * Implemented ElementHandler method which is called as the Query
     * element's close tag is encountered.
     * 
     * This method will remove the ElementHandlers that were registered when the
     * OnStart method was called for this tag.
     */
    public void onEnd(ElementPath path)
    {
        // If this current instance isn't in a Query Element, this can be
        // ignored.
        if (isInElement())
        {
            // Set the flag indicating the element has ended.
            setInElement(false);

            // Remove the ElementHandlers from the ElementPath; ignore the
            // element for all future calls until a OnStart method processes a
            // query element again.
            path.removeHandler(PATH_VIEWMEMBERSET);
            // An end without a matching start is ignored, so the two paths are removed only once
            // per registration.
            path.removeHandler(PATH_SLICEMEMBERSET);
        }
    }

    /**
     * This instance field will tell whether the QueryHandler instance is "in a
     * query element" or not. This is helpful when parsing per element to ensure
     * there are not multiple handlers registered and start is called multiple
     * times without end having been called.
     * 
     * @return Whether a Query element has started but not yet ended.
     */
    public boolean isInElement()
    {
        return isInElement;
    }

    /**
     * This method is to set the IsInElement property of this ElementHandler
     * instance.
     */
    protected void setInElement(boolean isInElement)
    {
        // Tests can set the flag directly; setting it to true makes the next onStart throw.
        this.isInElement = isInElement;
    }
}
