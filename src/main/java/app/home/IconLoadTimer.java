/*
 * Polls on each tick for an icon file saved under the current profile's folder. Once the file can
 * be read, it shows the icon, stops the shimmer placeholder and cancels itself. Until then, types
 * 3 and 4 show a built-in fallback drawable. Polling goes on only while the adapter's autoRefresh
 * flag is set; once it is cleared, the next tick stops the shimmer and cancels.
 */
package app.home;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.profile.ProfileManager;

import org.accops.veldalin.R;

public class IconLoadTimer extends CountDownTimer {


    public final ApplicationListAdapter owner;
    public final String appId;
    public final String iconName;
    public final ImageView iconView;
    public final ShimmerFrameLayout shimmerLayout;
    public final int iconType;

    public IconLoadTimer(ApplicationListAdapter owner, long millisInFuture, long countDownInterval, String appId, String iconName, ImageView iconView, ShimmerFrameLayout shimmerLayout, int iconType) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.appId = appId;
        this.iconName = iconName;
        this.iconView = iconView;
        this.shimmerLayout = shimmerLayout;
        this.iconType = iconType;
    }

    public void onTick(long millisUntilFinished) {
        if (owner.autoRefresh)
            try {
                // For appId 42 and iconName icon.png the path is
                // <filesDir>/<nickname>/42_icon.png.
                String iconPath = owner.context.getFilesDir() + "/" + ProfileManager.getCurrentProfile().getNickName() + "/" + appId + "_" + iconName;
                Bitmap icon = owner.readBitmap(iconPath);
                if (icon != null) {
                    iconView.setImageBitmap(icon);
                    shimmerLayout.stopShimmer();
                    cancel();
                } else {
                    if (iconType == 3)
                        iconView.setImageResource(R.drawable.rdp);
                    else if (iconType == 4)
                        iconView.setImageResource(R.drawable.ic_web);
                }
            } catch (Exception e) {
                // A failed read, such as one with no current profile, shows the same fallback and
                // leaves the timer running for the next tick.
                if (iconType == 3)
                    iconView.setImageResource(R.drawable.rdp);
                else if (iconType == 4) {
                    iconView.setImageResource(R.drawable.ic_web);
                }
            }
        else {
            shimmerLayout.stopShimmer();
            cancel();
        }
    }


    public void onFinish() {
        shimmerLayout.stopShimmer();

    }
}
