// Stand-in for the common UI library's analytics consent screen: one check box and OK, whose choice
// goes back to the caller as the boolean extra "Analytics checked".
package com.branerix.android.commonui.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branerix.android.commonui.R;

public class CUIAnalyticsActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();
    public static final String EXTRA_ANALYTICS_CHECKED = "Analytics checked";
    private static final String EXTRA_ICON = "cui_icon";
    private static final String EXTRA_SHOW_ICON = "cui_show_icon";
    private static final String EXTRA_TITLE = "cui_title";
    private static final String EXTRA_MESSAGE = "cui_message";
    private static final String EXTRA_THEME = "cui_theme";

    private CheckBox mCheckBox;

    public static final class Companion {
        private Companion() {
        }

        /** Opens the consent screen for a result; null title or message keep the screen's own texts. */
        public void show(Activity activity, int iconRes, boolean checked, boolean showIcon, CharSequence title,
                         CharSequence message, int themeRes, int requestCode) {
            Intent intent = new Intent(activity, CUIAnalyticsActivity.class)
                    .putExtra(EXTRA_ICON, iconRes)
                    .putExtra(EXTRA_ANALYTICS_CHECKED, checked)
                    .putExtra(EXTRA_SHOW_ICON, showIcon)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_MESSAGE, message)
                    .putExtra(EXTRA_THEME, themeRes);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_THEME, 0) != 0) {
            setTheme(intent.getIntExtra(EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cui_activity_analytics);
        ImageView icon = findViewById(R.id.cui_analytics_icon);
        if (intent.getBooleanExtra(EXTRA_SHOW_ICON, false)) {
            icon.setImageResource(intent.getIntExtra(EXTRA_ICON, 0));
        } else {
            icon.setVisibility(View.GONE);
        }
        if (intent.getCharSequenceExtra(EXTRA_TITLE) != null) {
            ((TextView) findViewById(R.id.cui_analytics_title)).setText(intent.getCharSequenceExtra(EXTRA_TITLE));
        }
        if (intent.getCharSequenceExtra(EXTRA_MESSAGE) != null) {
            ((TextView) findViewById(R.id.cui_analytics_message)).setText(intent.getCharSequenceExtra(EXTRA_MESSAGE));
        }
        mCheckBox = findViewById(R.id.cui_analytics_checkbox);
        if (savedInstanceState == null) {
            mCheckBox.setChecked(intent.getBooleanExtra(EXTRA_ANALYTICS_CHECKED, false));
        }
        findViewById(R.id.cui_analytics_ok).setOnClickListener(v -> finishWithChoice());
    }

    /** Back answers like OK, so the caller always learns the choice. */
    @Override
    public void onBackPressed() {
        finishWithChoice();
    }

    private void finishWithChoice() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ANALYTICS_CHECKED, mCheckBox.isChecked()));
        finish();
    }
}
