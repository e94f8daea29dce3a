/*
 * Binds an addresslist XML element into a list of AddressOfIp values through Simple XML; the
 * address children sit directly inside it with no wrapper.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "addresslist",strict = false)
@Keep
public class AddressList {

    /**
     * Because required is false, an addresslist with no address children leaves this list null
     * rather than empty, so callers must check before iterating.
     */
    @ElementList(entry = "address", inline = true, required = false)
    private ArrayList<AddressOfIp> address;

    public  ArrayList<AddressOfIp> getAddress(){
        return address;
    }

    public void setAddress(ArrayList<AddressOfIp> address){
        this.address = address;
    }
}
