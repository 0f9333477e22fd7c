package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void secondLaunchWithStoredTokenOpensMyHoursWithTheWeek() {
        signedIn();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        MainActivity main = next(splash, MainActivity.class);
        TextView week = main.findViewById(R.id.mainActivity_textView_date);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        waitUntil(() -> week.getText().toString().contains("-"));
        TextView booked = main.findViewById(R.id.mainActivity_textView_bookedValue);
        System.out.println("booked: " + booked.getText());
        System.out.println("week: " + week.getText());
    }
}
