/*
 * The start command (README): runs the app under Robolectric against the LN stand-in from its launcher
 * activity, as a first run would, and prints each screen it passes. Not a test; run with -Dtest=AppStart.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branerix.android.commonui.analytics.CUIAnalyticsActivity;
import com.branerix.ln.hoursregistration.AppTestBase;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.ServerSettingsActivity;
import com.branerix.ln.hoursregistration.activities.ServerSettingsScanQRCodeActivity;
import com.branerix.ln.hoursregistration.activities.SplashActivity;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppStart extends AppTestBase {
    @Test
    public void run() {
        System.out.println("LN stand-in at " + LnServer.url());
        SplashActivity splash = start(SplashActivity.class, new Intent());
        show(splash, "no server selected yet");
        ServerSettingsActivity settings = next(splash, ServerSettingsActivity.class);
        show(settings, "empty server list");
        settings.findViewById(R.id.add_server).performClick();
        ServerSettingsScanQRCodeActivity scan = next(settings, ServerSettingsScanQRCodeActivity.class);
        ((EditText) scan.findViewById(R.id.cui_qr_code_text)).setText(LnServer.qrJson());
        show(scan, "QR code of the stand-in typed in");
        scan.findViewById(R.id.cui_qr_code_ok).performClick();
        returnTo(settings, scan);
        System.out.println("  dialog: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> SharedValues.getInstance(context).isSharedPreferencesSaved());
        show(settings, "server added and selected");
        settings.onBackPressed();
        returnTo(splash, settings);
        MainActivity main = next(splash, MainActivity.class);
        System.out.println("signed in through the sign-in stand-in");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CUIAnalyticsActivity consent = next(main, CUIAnalyticsActivity.class);
        show(consent, "analytics consent");
        consent.findViewById(R.id.cui_analytics_ok).performClick();
        returnTo(main, consent);
        TextView week = main.findViewById(R.id.mainActivity_textView_date);
        waitUntil(() -> week.getText().toString().contains(" - ") && !busy(main));
        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getSupportActionBar().getTitle());
        int[] shown = {R.id.mainActivity_textView_date, R.id.mainActivity_textView_bookedText, R.id.mainActivity_textView_bookedValue,
            R.id.mainActivity_textView_expectedText, R.id.mainActivity_textView_expectedValue, R.id.mainActivity_textView_regularText,
            R.id.mainActivity_textView_regularValue, R.id.mainActivity_textView_overTimeText, R.id.mainActivity_textView_overTimeValue};
        StringBuilder b = new StringBuilder(" ");
        for (int id : shown) b.append(' ').append(texts(main.findViewById(id)));
        System.out.println(b);
        ExpandableListAdapter days = ((ExpandableListView) main.findViewById(R.id.mainActivity_expandableListview)).getExpandableListAdapter();
        for (int d = 0; d < days.getGroupCount(); d++) {
            System.out.println("  " + texts(days.getGroupView(d, true, null, null)));
            for (int h = 0; h < days.getChildrenCount(d); h++) System.out.println("      " + texts(days.getChildView(d, h, false, null, null)));
        }
    }

    private static void show(Activity activity, String state) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle() + " (" + state + ")");
        System.out.println("  " + texts(activity.getWindow().getDecorView()));
    }

    /** The texts a user sees in the view and its children, joined by " | ". */
    private static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof CompoundButton) return (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText();
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) b.append(b.length() > 0 ? " | " : "").append(t);
        }
        return b.toString();
    }
}
