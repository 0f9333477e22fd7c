/*
 * Drives the app from SplashActivity through the AppTestBase helpers against the LnServer stub,
 * then checks SharedValues, ApplicationProperties and LNMasterData, which the test and the app
 * reach through the same getInstance calls. Each test seeds state such as a stored user, company,
 * company list or draft hour before it starts an activity, so that seeding must come first.
 * addDraft puts one unsubmitted hour in place so a test can see whether drafts survive.
 * assertStarted consumes the next started-activity intent and checks its class.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.branerix.ln.hoursregistration.activities.AboutActivity;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.activities.CompanyListActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.SettingsActivity;
import com.branerix.ln.hoursregistration.activities.SplashActivity;
import com.branerix.ln.hoursregistration.datamodels.Company;
import com.branerix.ln.hoursregistration.datamodels.GeneralHour;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.LNMasterData;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.AppLink;
import stubserver.LnServer;

/** User identity and consent, token refresh, sign-out, company change and About. */
public class SignInTest extends AppTestBase {
    @Test
    public void anotherUsersDataIsClearedAndConsentAskedAgain() {
        signedIn();
        SharedValues values = SharedValues.getInstance(context);
        // Makes the stored identity look like another user's: the GUID and analytics user differ
        // from USER_GUID, the company is "200", and an extra company and a draft are left behind.
        values.setUserGUID("guid-of-another-user");
        values.setAnalyticsUser("guid-of-another-user");
        values.setCompany("200");
        ApplicationProperties.getInstance(context).getCompanies().add(new Company());
        addDraft();
        MainActivity main = next(start(SplashActivity.class, new Intent()), MainActivity.class);
        consentThenWeek(main);
        // After consent, the stored GUID is the signed-in user's, the company is back to "100",
        // and the leftover company list and draft are gone, while the week still shows its booked
        // hours.
        assertEquals(USER_GUID, values.getUserGUID());
        assertEquals("100", values.getCompany());
        assertEquals("05h 30m", text(main, R.id.mainActivity_textView_bookedValue));
        assertTrue(ApplicationProperties.getInstance(context).getCompanies().isEmpty());
        assertTrue(LNMasterData.getInstance().getUnsubmittedHours().isEmpty());
    }

    @Test
    public void unknownUserSeesTheServerMessageAndGoesBackToSignIn() {
        // The stub server is set to user "E999" before sign-in, so the app gets the server's "no
        // user" message and shows it in a dialog.
        LnServer.store().setUser("E999");
        signedIn();
        MainActivity main = next(start(SplashActivity.class, new Intent()), MainActivity.class);
        waitUntil(() -> "No user is known for this token".equals(dialogMessage()));
        // Confirming that dialog must lead back to SplashActivity, which is where sign-in happens.
        press(DialogInterface.BUTTON_POSITIVE);
        assertStarted(main, SplashActivity.class);
    }

    @Test
    public void refusedTokenIsRefreshedAndTheWeekLoads() {
        AppLink.pointApp(context, true);
        SharedValues values = SharedValues.getInstance(context);
        // The analytics user already matches the signed-in user, so, unlike the first test, the
        // week is awaited with awaitWeek and not with consentThenWeek.
        values.setAnalyticsUser(USER_GUID);
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // The splash has stored a token by now; the stub server refuses that exact token before
        // MainActivity asks for the week, so the week only loads after a refresh, and the last
        // assertion checks that the stored token was replaced.
        String refused = values.getAccessToken();
        LnServer.refuseToken(refused);
        MainActivity main = next(splash, MainActivity.class);
        awaitWeek(main);
        assertEquals("05h 30m", text(main, R.id.mainActivity_textView_bookedValue));
        assertNotEquals(refused, values.getAccessToken());
    }

    @Test
    public void failedRefreshGoesBackToSignIn() {
        signedIn();
        // "token-1" is the stored access token (the sign-out test reads it back). Here the refresh
        // does not succeed, so the app must empty the access token and restart SplashActivity.
        LnServer.refuseToken("token-1");
        MainActivity main = next(start(SplashActivity.class, new Intent()), MainActivity.class);
        // The restart follows the server replies, so the test waits for a started activity and
        // does not check at once.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertStarted(main, SplashActivity.class);
        assertEquals("", SharedValues.getInstance(context).getAccessToken());
    }

    @Test
    public void signOutAsksAboutDraftsAndOpensPrivateSignIn() {
        MainActivity main = openMyHours();
        addDraft();
        main.findViewById(R.id.nav_text_signout).performClick();
        assertEquals(context.getString(R.string.logoutAlert), dialogMessage());
        // Cancelling the sign-out alert must start nothing and must keep "token-1".
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals("token-1", SharedValues.getInstance(context).getAccessToken());
        main.findViewById(R.id.nav_text_signout).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Confirming opens SplashActivity with the private-login extra set to true. Only the
        // access token is emptied; the refresh token "refresh-1" stays stored.
        Intent login = assertStarted(main, SplashActivity.class);
        assertTrue(login.getBooleanExtra(BaseActivity.KEY_EXTRA_IS_PRIVATE_LOGIN, false));
        assertEquals("", SharedValues.getInstance(context).getAccessToken());
        assertEquals("refresh-1", SharedValues.getInstance(context).getRefreshToken());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity main = openMyHours();
        main.findViewById(R.id.nav_text_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("About", about.getSupportActionBar().getTitle().toString());
        assertEquals("Version 2025.04.01 (6270)", text(about, R.id.about_textView_version));
    }

    @Test
    public void changingCompanyReloadsMyHoursAndDropsDrafts() {
        MainActivity main = openMyHours();
        addDraft();
        main.findViewById(R.id.nav_text_settings).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.settingsActivity_companyLayout).performClick();
        // Changing company first asks for confirmation with companyChangeAlert; the company list
        // only opens after the positive button.
        assertEquals(context.getString(R.string.companyChangeAlert), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        CompanyListActivity list = next(settings, CompanyListActivity.class);
        ListView companies = list.findViewById(R.id.companyList_listView);
        // The stub server offers two companies; item position 1 is the second one, whose code is
        // "200" and whose description is "Harbour Services".
        assertEquals(2, companies.getCount());
        companies.performItemClick(null, 1, 1);
        // returnTo hands the list's result back to settings, and the save menu item then returns
        // to MainActivity.
        returnTo(settings, list);
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        returnTo(main, settings);
        // The reload after a company change takes server calls, so the test waits until the
        // company is "200" and main is no longer busy. Only then are the reset week ("00h 00m")
        // and the emptied drafts checked.
        waitUntil(() -> "200".equals(SharedValues.getInstance(context).getCompany()) && !busy(main));
        assertEquals("Harbour Services", SharedValues.getInstance(context).getCompanyDesc());
        assertEquals("00h 00m", text(main, R.id.mainActivity_textView_bookedValue));
        assertTrue(LNMasterData.getInstance().getUnsubmittedHours().isEmpty());
    }

    private void addDraft() {
        // The draft has origin "general" and falls on the start date, which is enough for it to
        // count among LNMasterData's unsubmitted hours.
        GeneralHour draft = new GeneralHour();
        draft.setOrigin("general");
        draft.setDayString(ApplicationProperties.getInstance(context).getStartDate());
        LNMasterData.getInstance().getUnsubmittedHours().add(draft);
    }

    private static Intent assertStarted(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, unlike the
        // peekNextStartedActivity used in the waits, so a later call sees the activity started
        // after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
