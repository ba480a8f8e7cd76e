/*
 * Logs on as Administrator to the server named by the first argument, or to a local default. It
 * prints the ID and title of each object whose parent ID is 4. It then creates a folder under
 * parent 4 with a time-stamped title, commits it, and prints its ID and CUID. The logoff sits in a
 * finally block.
 */
package examples;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/** The README example: log on, query, create and commit a folder, log off. */
public class SdkExample
{
    public static void main(String[] args) throws Exception
    {
        String cms = args.length > 0 ? args[0] : "localhost:6400";
        // Logon happens before the try, so a failed logon leaves no session to log off.
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", cms, "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) session.getService("InfoStore");
            IInfoObjects top = store.query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID=4");
            for (Object o : top)
            {
                System.out.println(((IInfoObject) o).getID() + " " + ((IInfoObject) o).getTitle());
            }
            IInfoObjects objs = store.newInfoObjectCollection();
            IInfoObject folder = objs.add("CrystalEnterprise.Folder");
            // The millisecond timestamp gives each run a different title.
            folder.setTitle("Example " + System.currentTimeMillis());
            folder.setParentID(4);
            store.commit(objs);
            System.out.println("created " + folder.getID() + " " + folder.getCUID());
        }
        finally
        {
            // Runs even when the query or the commit throws, so the session is always released
            // once logon has succeeded.
            session.logoff();
        }
    }
}
