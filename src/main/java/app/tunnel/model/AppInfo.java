package app.tunnel.model;

import android.graphics.drawable.Drawable;

/** An installed app as the include/exclude list shows it, and whether it is ticked. */
public class AppInfo {

    public final String packageName;
    public final String label;
    public final Drawable icon;
    private boolean checked;

    public AppInfo(String packageName, String label, Drawable icon, boolean checked) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
