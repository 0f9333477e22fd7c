/*
 * As soon as the activity is created, it shows an alert with the communication-failure text and
 * two buttons. The positive button calls sendEmail and then finishes, the negative button only
 * finishes, and the item-click callback does nothing.
 */
package com.branerix.ln.hoursregistration.httphelper;

import android.os.Bundle;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.BaseActivity;

public class CreateManagedFailedLogActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showAlert(CreateManagedFailedLogActivity.this, "", getString(R.string.comm_failure),
				getString(R.string.sendLog), getString(R.string.cancel), new AlertDialogClickListener() {
					@Override
					public void OnDialogClick(int i) {

					}

					@Override
					public void onDialogButtonClick(boolean isYesPressed) {
						sendEmail();
						finish();
					}

					@Override
					public void onDialogButtonNegativeClick(boolean isNoPressed) {
						finish();
					}
				});
	}
}
