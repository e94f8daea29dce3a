/*
 * Shows a realm step in the profile wizard and moves on to the username screen once a realm is
 * settled. onAttach registers the fragment with the default EventBus and reads the profile and
 * edit flag from its arguments. onDetach unregisters it. Two posted events drive the flow.
 * NameHolder opens a dialog asking whether to go on without the server check. LabeledItems records
 * the realm and either asks for an OTP type or goes straight on. Each path forwards the same
 * profile and edit flag to LoginUsernameFragment through CreateProfileActivity.
 */
package veldalin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model.NameHolder;
import app.model.LabeledItems;

import org.accops.veldalin.R;

import veldalin.activity.CreateProfileActivity;
import veldalin.model.Profile;
import veldalin.presenter_impl.CreateProfilePresenterImpl;

public class LoginRealmsFragment extends Fragment {

    public View rootView;
    public Bundle arguments;
    public boolean editMode = false;
    public ProgressDialog progressDialog;
    public Profile profile;

    public LoginRealmsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so events stop reaching this fragment once it
        // leaves its activity.
        EventBus.getDefault()
                .unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The keys "profile_data" and "EDIT" match those read in loadProfileFromArguments, so the next
     * fragment can read its arguments the same way.
     */
    public final Bundle createArgumentsBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("profile_data", profile);
        bundle.putBoolean("EDIT", editMode);
        return bundle;
    }
    public void findViews() {
        RecyclerView realmsList = rootView.findViewById(R.id.realmsList);
    }


    /**
     * Runs from onAttach, so getArguments must already hold a profile under "profile_data"; a
     * missing bundle or profile fails on the first dereference.
     */
    public final void loadProfileFromArguments() {
        arguments = getArguments();
        profile = arguments.getParcelable("profile_data");
        editMode = arguments.getBoolean("EDIT");
        arguments.getString("SERVER_ADDRESS","");

        CreateProfilePresenterImpl presenter = new CreateProfilePresenterImpl(getActivity(), progressDialog, profile.getServerType());

    }

    public void openUsernameScreen() {
        Bundle bundle = createArgumentsBundle();

        Fragment fragment = new LoginUsernameFragment();
        fragment.setArguments(bundle);

        CreateProfileActivity activity = (CreateProfileActivity) getActivity();
        activity.showFragment(fragment, true);
    }

    /**
     * Stores the realm on the shared profile before bundling it, so the username screen receives
     * the chosen realm.
     */
    public void proceedWithRealm(String realm) {
        profile.setRealmName(realm);
        Bundle bundle = createArgumentsBundle();

        Fragment fragment = new LoginUsernameFragment();
        fragment.setArguments(bundle);

        CreateProfileActivity activity = (CreateProfileActivity) getActivity();
        activity.showFragment(fragment, true);
    }

    /**
     * Choosing yes continues with an empty realm name; choosing no only closes the dialog and
     * leaves the user on this screen.
     */
    public final void showServerCheckError(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = "Unable to check server address.\n" +
                "Would you like to continue without performing this operation?";
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                proceedWithRealm("");
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The dialog is cancelable, so dismissing it leaves the OTP type unset and stays on this
     * screen. A tap stores the chosen label and advances.
     */
    public final void showOtpTypeDialog(String[] otpTypes) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setCancelable(true);
        mBuilder.setTitle(R.string.select_an_otp_type);
        mBuilder.setItems(otpTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                profile.setOtpTokenType(otpTypes[which]);
                openUsernameScreen();
            }
        });
        mBuilder.show();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // EventBus refuses a second registration of the same subscriber, and onAttach can run
        // again for a reused instance.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadProfileFromArguments();
    }

    @Subscribe
    public void onEvent(NameHolder nameHolder) {

        // didn't work
        showServerCheckError(nameHolder.getName());
    }

    @Subscribe
    public void onEvent(LabeledItems labeledItems) {

        // realm checked
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        profile.setRealmName(labeledItems.getTitle());
        // A missing or empty item array means no OTP choice is needed, so the user goes directly
        // to the username screen.
        if(labeledItems.getItems() != null && labeledItems.getItems().length > 0) {
            // show otp dialog
            showOtpTypeDialog(labeledItems.getItems());
        } else {
            openUsernameScreen();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_login_realms, container, false);
        findViews();

        return rootView;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
