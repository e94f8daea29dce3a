/*
 * On every tick, fills gaps in the adapter's rows from stored application records and has the
 * adapter redraw each row it changes. Type 1 rows take a missing name and local path from the TSE
 * record stored under the current profile's nickname. Type 5 rows take a missing local icon from
 * the Hyworks record. Each tick sets the adapter's autoRefresh flag, and only finishing clears it
 * and has the adapter drop rows still without a name.
 */
package app.home;

import android.os.CountDownTimer;

import app.data.Analytics;

import app.profile.ProfileManager;

import veldalin.model.common.TSEApplicationsData;
import veldalin.model.hyworks.HyworksApplication;

public class AppDataRefreshTimer extends CountDownTimer {
    public final ApplicationListAdapter owner;

    public AppDataRefreshTimer(ApplicationListAdapter owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    public void onTick(long millisUntilFinished) {
        for (int i = 0; i < owner.items.size(); i++) {
            // The item's count selects the kind of application; rows with any value other than 1
            // or 5 are skipped untouched.
            int appType = owner.items.get(i).getCount();

            switch (appType) {
                case 1:
                    boolean update = false;

                    TSEApplicationsData app1 = owner.items.get(i).getApplicationsData();
                    TSEApplicationsData storedApp1 = Analytics.findTseApplication(owner.items.get(i).getApplicationsData().getApplicationId(), ProfileManager.getCurrentProfile().getNickName());

                    // With no stored record for this id and profile there is nothing to copy, and
                    // the row is left as it is.
                    if (storedApp1 == null) {
                        break;
                    } else {
                        // A name is copied only when the row's is null or empty and the stored one
                        // is not; this notifies at once, and a path update below notifies the same
                        // row a second time.
                        if (app1.getApplicationName() == null || app1.getApplicationName().equals("")) {
                            if (storedApp1.getApplicationName() != null && !storedApp1.getApplicationName().equals("")) {
                                app1.setApplicationName(storedApp1.getApplicationName());
                                owner.notifyItemChanged(i);
                            }
                        }

                        if (app1.getLocalPathUri() == null || app1.getLocalPathUri().equals("")) {
                            if (storedApp1.getLocalPathUri() != null && !storedApp1.getLocalPathUri().equals("")) {
                                app1.setLocalPathUri(storedApp1.getLocalPathUri());
                                update = true;
                            }
                        }

                        if (update) {
                            owner.notifyItemChanged(i);
                            break;
                        } else {
                            break;
                        }
                    }

                case 5:
                    HyworksApplication app2 = owner.items.get(i).getApplication();
                    HyworksApplication storedApp2 = Analytics.findHyworksApplication(app2.getApplicationId());

                    // The stored record is looked up on every tick, but it is used only when the
                    // row's icon is null or empty.
                    if (app2.getLocalIconUri() == null || app2.getLocalIconUri().equals("")) {
                        if (storedApp2 != null) {
                            if (storedApp2.getLocalIconUri() != null && !storedApp2.getLocalIconUri().equals("")) {
                                app2.setLocalIconUri(storedApp2.getLocalIconUri());
                                owner.notifyItemChanged(i);

                            }
                        }
                    }
                    break;
            }
        }
        owner.autoRefresh = true;
    }

    public void onFinish() {
        // Clearing the flag makes each IconLoadTimer stop its shimmer and cancel on its next tick.
        owner.autoRefresh = false;
        owner.removeUnnamedItems();
    }
}
