package com.branerix.ln.hoursregistration;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.branerix.ln.hoursregistration.activities.EntryScreenServiceOrder;
import com.branerix.ln.hoursregistration.activities.ListWithSearchActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SerialBarCodeActivity;

/** Opens a new service-order hour from My Hours and fills it the way a user does. */
public abstract class ServiceHourTestBase extends AppTestBase {
    protected EntryScreenServiceOrder newServiceHour(MainActivity main) {
        EntryScreenServiceOrder entry = newEntry(main, R.id.buttons_button_serviceOrderHours, EntryScreenServiceOrder.class);
        waitUntil(() -> !busy(entry));
        return entry;
    }

    /** Scans a code with the barcode screen that the given icon opens. */
    protected static void scan(Activity screen, int icon, String code) {
        screen.findViewById(icon).performClick();
        SerialBarCodeActivity scan = next(screen, SerialBarCodeActivity.class);
        ((EditText) scan.findViewById(R.id.serialBarCode_editText_code)).setText(code);
        scan.findViewById(R.id.serialBarCode_button_ok).performClick();
        returnTo(screen, scan);
    }

    /** Order SO1 by barcode, then its last activity. */
    protected static void fillServiceHour(EntryScreenServiceOrder entry) {
        scan(entry, R.id.entryScreenService_imageView_barcode, "SO1");
        entry.findViewById(R.id.entryScreenServiceOrder_editText_activity).performClick();
        ListWithSearchActivity list = next(entry, ListWithSearchActivity.class);
        ListView view = list.findViewById(R.id.listActivityListView);
        int last = view.getAdapter().getCount() - 1;
        view.performItemClick(null, last, view.getItemIdAtPosition(last));
        returnTo(entry, list);
    }
}
