package app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.login.ErrorCodeException;
import app.login.LoginDialogs;
import app.launchpad.LaunchService;

import java.util.HashMap;

import org.accops.veldalin.R;

public class ChangePasswordTask extends AsyncTask<HashMap<String, Object>, Void, Boolean> 
{
	public ProgressDialog progressDialog;
	public LaunchService launchService;
	public Context context;
	public Dialog dialog;
	public String successMessage;
	public String errorMessage;
	/**
	 * This utility is used to start a change password async task. 
	 * @param launchService The service used to send change password request.
	 * @param context context in which the task is being run. 
	 * @param dialog the dialog used for password change. 
	 */
	public ChangePasswordTask(LaunchService launchService, Context context, Dialog dialog)
	{
		this.launchService = launchService;
		this.context = context;
		this.dialog = dialog;
	}
	@Override
	public Boolean doInBackground(HashMap<String, Object>... params) {
		Boolean status = Boolean.FALSE;
		errorMessage = context.getString(R.string.pwd_change_failed);

		try {

				publishProgress();
				status = Boolean.TRUE.equals(launchService.process(params[0], 101));

		}
		catch(ErrorCodeException exception)
		{
			exception.getErrorCode();
			errorMessage = exception.getMessage();
		}
		return status;
	}
	@Override
	public void onPostExecute(Boolean status) 
	{
		super.onPostExecute(status);
		progressDialog.cancel();
		//Show dialog to inform user
		if(status)
		{
			successMessage=context.getString(R.string.pwd_changed);
			dialog.cancel();
		}
		else
		{
			successMessage = errorMessage;
		}
		(new LoginDialogs(context)).showDialogWithData(5, successMessage);

	}
	@Override
	public void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		progressDialog 	= ProgressDialog.show(context, "", context.getString(R.string.changing_pwd));
	}
}
