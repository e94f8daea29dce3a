/*
 * Describes one application from an XML response and also extends Entity, so the same object can
 * carry an id marked as a primary key column. Three fields are filled from child elements; the
 * rest are set by the program through the public fields or the setters.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import data.orm.table.Column;
import data.orm.table.Entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The class carries name "Application" and extends Entity. Only the three Application fields and id
 * are annotated.
 */
@Element(name = "Application", required = false)
@Root(strict = false)
@Keep
public class HyworksApplication extends Entity {
    /**
     * Each element is optional, and a missing one leaves its field null.
     */
    @Element(name = "ApplicationIcon", required = false)
    public String applicationIcon;
    @Element(name = "ApplicationId", required = false)
    public String applicationId;
    @Element(name = "ApplicationName", required = false)
    public String applicationName;

    /**
     * Marked as the primary key column named id; being an int, it is 0 until set.
     */
    @Column(name = "id", primaryKey = true)
    public int id;

    /**
     * Neither localIconUri nor profilename has an XML annotation, so reading the XML never fills
     * them; they stay null until set in code.
     */
    public String localIconUri;

    public String profilename;

    /**
     * The fields are public, so these accessors and direct field access reach the same values.
     */
    public String getApplicationIcon() {
        return applicationIcon;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public int getId() {
        return id;
    }

    public String getLocalIconUri() {
        return localIconUri;
    }

    public String getProfilename() {
        return profilename;
    }

    public void setApplicationIcon(String applicationIcon) {
        this.applicationIcon = applicationIcon;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalIconUri(String localIconUri) {
        this.localIconUri = localIconUri;
    }

    public void setProfilename(String profilename) {
        this.profilename = profilename;
    }
}
