/*
 * Holds an application's numeric id and display name, both set by the constructor.
 */
package app.launchpad;

public class AppInfo {

    public String name = null;
    public long id;

    public AppInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getId() { return id; }

}
