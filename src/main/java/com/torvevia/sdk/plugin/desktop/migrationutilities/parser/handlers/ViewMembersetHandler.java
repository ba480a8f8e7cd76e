package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.query.MemberSet;

import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;

/**
 * This ElementHandler subclass is to be used to handle the Memberset elements
 * that define the view or slice membersets. These operate in the same way, so
 * we don't need separate handlers because the operations are all handled by
 * the elements of the memberset.
 */
public class ViewMembersetHandler implements ElementHandler
{
    // This is the name of the attribute that will be added to every memberset
    // we find.
    public static final String ATTRIBUTE_MIGRATIONMEMBERSETID = "MigrationMembersetId";

    // The prefix to be used when creating new membersets and giving them an id.
    // The ids are all prefixed by this static string, followed by the size of
    // the memberset map plus one.
    public static final String IDPREFIX = "Memberset";

    // The cube that this memberset's dimensions are set in.
    private final Cube cube;

    // The map of membersets referenced by command strings in processing elements
    // and to store membersets.
    private final Map<String, MemberSet> membersetMap;

    // The variable currently active which will be updated whenever a Memberset
    // element is found.
    private MemberSet currentMemberset;

    /**
     * Constructor accepting the cube and the memberset map.
     * 
     * @param cube
     *            The cube the membersets are created in; may be null.
     * @param membersetMap
     *            The map the parsed membersets are stored in.
     */
    protected ViewMembersetHandler(Cube cube, Map<String, MemberSet> membersetMap)
    {
        // Simply store the given parameters in this class's instances.
        this.cube = cube;

        // cube is null when the Query's connectionId has no cube. Membersets are then not built,
        // and their child elements are stripped at the end. A QueryHandler passes the same
        // membersetMap for every Query it sees, so ids keep counting up from one query to the
        // next.
        this.membersetMap = membersetMap;
    }

    /**
     * Returns an instance of the ViewMembersetHandler class that can be used to
     * handle the given memberset in the given queries.
     */
    public static ViewMembersetHandler getInstance(Cube cube,
            Map<String, MemberSet> membersetMap)
    {
        return new ViewMembersetHandler(cube, membersetMap);
    }

    /**
     * The method that processes the elements that we want to process. Those
     * elements are Memberset. When this is called, a new MemberSet is created
     * and a new MembersetSubHandler is added to the path and the creation of
     * the memberset continues in the SubHandler classes.
     * 
     * If no cube is found for this parser, we skip over the processing entirely
     * here; we don't add any SubHandler and don't create a MemberSet.
     */
    public void onStart(ElementPath path)
    {
        // The current element is accessible through the ElementPath "path".
        Element memberset = path.getCurrent();

        // We only need to attempt to process the Membersets if we have a cube
        // defined to work off of. Otherwise, the memberset is invalid and we
        // don't want to build the Memberset and we can't obtain a subhandler.
        if (cube != null)
        {
            // A new MemberSet instance is created to handle the current
            // memberset element's definition.
            currentMemberset = MembersetFactory.createMemberset(memberset, cube);

            // Finally, we add the MembersetSubHandler to the current path. This
            // will handle the Memberset processing itself.
            // Because we don't know how this SubHandler will be implemented, we
            // should allow the factory to determine that.
            path.addHandler(MembersetSubHandlerFactory
                    .getPathForSubHandler(memberset), MembersetSubHandlerFactory
                    .createSubHandler(memberset, currentMemberset));
        }
    }

    /**
     * This ElementHandler class is looking for the end of the Memberset tag,
     * and we will add an attribute containing the memberset id in the map.
     */
    public void onEnd(ElementPath path)
    {
        // First thing to do is to get the current element that we are ending.
        Element membersetEle = path.getCurrent();

        // If the MemberSet instance isn't null, then we will obtain the new
        // id, add the MemberSet to the map with other MemberSets and
        // add the id as an attribute to this Memberset element.
        if (currentMemberset != null)
        {
            // Get the amount of elements in the map.
            int mapSize = membersetMap.size();

            // Get the new id as the IDPREFIX appended with the current memberset
            // collection's size incremented by one.
            String newInstance = IDPREFIX + (mapSize + 1);

            // Now we know the id of our new MemberSet. We must add the
            // attribute to the element and add it to the map.
            membersetEle.addAttribute(ATTRIBUTE_MIGRATIONMEMBERSETID,
                    newInstance);

            // Ids come from the map size: with 3 entries, the new id is "Memberset4". They stay
            // distinct only while every entry is added this way and none is removed; otherwise put
            // replaces the memberset under an existing id.
            membersetMap.put(newInstance, currentMemberset);

            // Finally, set the current/active memberset to null again to avoid
            // possibly processing multiple commands with the same memberset.
            currentMemberset = null;

            // Now, remove the MembersetSubHandler from the handling of future
            // elements in the current path as we are done handling this
            // particular memberset with the ViewMembersetHandler.
            path.removeHandler(MembersetSubHandlerFactory
                    .getPathForSubHandler(membersetEle));
        }
        // Else if the cube is null, we need to remove the subelements for this
        // Memberset element, since we don't want to write invalid memberset
        // definitions.
        // We get a list of all elements and remove them, leaving only an empty
        // Memberset element.
        else if (cube == null)
        {
            // This is reached only without a cube. When a cube exists but onStart built nothing
            // for this element, the element is left unchanged. Only child elements are removed;
            // the attributes and text of the Memberset element itself stay.
            List<Element> eleList = membersetEle.elements();

            for (Element ele : eleList)
            {
                membersetEle.remove(ele);
            }
        }
    }

    /**
     * This protected access method is simply for use in testing. This method
     * will set or override the MemberSet currently being built by this
     * ViewMembersetHandler.
     */
    protected void setActiveMemberset(MemberSet memberset)
    {
        // A memberset set here is stored under a new id by the next onEnd, whether or not onStart
        // ran.
        currentMemberset = memberset;
    }
}
