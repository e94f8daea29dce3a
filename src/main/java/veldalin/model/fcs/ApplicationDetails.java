/*
 * Describes one application: an optional AdvanceOptions element and an optional server element
 * bound by Simple XML, plus a name and an address list that are filled only from code.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class ApplicationDetails {


    /**
     * This field has no annotation, so Simple XML does not read name from the document, and it
     * stays null until setName is called.
     */
    private String name;

    @Element(name = "AdvanceOptions",required = false)
    private AdvanceOptions advanceOptions;

    @Element(name = "server",required = false)
    private Server server;

    /**
     * Also unannotated and public, this is a list of plain strings filled only by setAddressList
     * or by direct assignment, never from XML.
     */
    public ArrayList<String> addressList;

    public ArrayList<String> getAddressList(){
        return addressList;
    }

    public AdvanceOptions getAdvanceOptions(){
        return advanceOptions;
    }

    public String getName(){
        return  name;
    }

    public Server getServer(){
        return server;
    }

    public void setAddressList(ArrayList<String> addressList){
        this.addressList = addressList;
    }

    public void setAdvanceOptions(AdvanceOptions advanceOptions){
        this.advanceOptions = advanceOptions;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setServer(Server server){
        this.server = server;
    }
}
