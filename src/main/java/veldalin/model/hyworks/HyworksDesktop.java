/*
 * Describes one desktop, read from XML as id, name, type and status strings, and also mapped
 * through the ORM base class with a numeric id and a profile name. The XML mapping and the table
 * mapping cover different fields: parsing never sets id or profilename, which stay 0 and null
 * until their setters are called.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import data.orm.table.Entity;
import data.orm.table.Column;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Element(name = "Application", required = false)
@Keep
public class HyworksDesktop extends Entity {
    /**
     * Marked as the table's primary key; being an int, it defaults to 0, not null, when never
     * assigned.
     */
    @Column(name = "id", primaryKey = true)
    public int id;

    @Column(name = "profilename")
    public String profilename;

    @Element(name = "DesktopId", required = false)
    public String desktopId;

    @Element(name = "DesktopName", required = false)
    public String desktopName;

    @Element(name = "DesktopType", required = false)
    public String desktopType;

    @Element(name = "status", required = false)
    public String status;

    public String getDesktopId() {
        return desktopId;
    }

    public String getDesktopName() {
        return desktopName;
    }

    public String getDesktopType() {
        return desktopType;
    }

    public int getId() {
        return id;
    }

    public String getProfilename() {
        return profilename;
    }

    public String getStatus() {
        return status;
    }

    // Numeric desktop status, or -1 when the status is missing or not a number
    public int getStatusOfDesktop() {
        try {
            // Integer.parseInt trims nothing and throws on null. So "3" gives 3 and "+3" gives 3,
            // while " 3", null or a value past 2147483647 gives -1. A stored "-1" also yields -1,
            // so that result cannot be told apart from a failed parse.
            int stat = Integer.parseInt(status);
            return stat;
        } catch (Exception ex) {
            return -1;
        }
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public void setDesktopName(String desktopName) {
        this.desktopName = desktopName;
    }

    public void setDesktopType(String desktopType) {
        this.desktopType = desktopType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfilename(String profilename) {
        this.profilename = profilename;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
