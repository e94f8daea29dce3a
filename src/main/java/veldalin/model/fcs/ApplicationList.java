/*
 * Binds the apps list of ApplicationDetails entries for one document through Simple XML.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class ApplicationList {

    /**
     * required defaults to true here, unlike the other mappings, so a document without the apps
     * element fails to read; because the list is not inline, its entries sit inside an apps
     * wrapper.
     */
    @ElementList(name = "apps")
    private ArrayList<ApplicationDetails> appsList;

    public ArrayList<ApplicationDetails> getAppsList() {
        return appsList;
    }

    public void setAppsList(ArrayList<ApplicationDetails> appsList) {
        this.appsList = appsList;
    }
}
