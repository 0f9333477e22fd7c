/*
 * Runs the attachment flows of service hours under Robolectric. A draft hour gets a photo, a video
 * and a picked file, a file that is too big is refused, and one attachment is deleted. Registering
 * uploads the photo and video to the LnServer document store, keyed to the hour. A registered hour
 * then lists, previews and extends those documents, and forbidding document access disables its
 * link. The helpers capture and pick play the outside apps: one fills the URI the camera intent
 * names, the other serves a sized file through the shadow content resolver. Each step waits for
 * busy screens to settle before it asserts.
 */
package com.branerix.ln.hoursregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.branerix.ln.hoursregistration.activities.AttachmentsActivity;
import com.branerix.ln.hoursregistration.activities.AttachmentsPreviewActivity;
import com.branerix.ln.hoursregistration.activities.EntryScreenServiceOrder;
import com.branerix.ln.hoursregistration.activities.GeneralHoursEntryActivity;
import com.branerix.ln.hoursregistration.activities.MainActivity;
import com.branerix.ln.hoursregistration.activities.VideoActivity;
import com.branerix.ln.hoursregistration.datamodels.Hours;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.LnServer;
import stubserver.LnStore;

/** Attach photo, video and file to a draft hour; upload on register; a registered hour's IDM attachments, and adding to them. */
public class AttachmentsTest extends ServiceHourTestBase {
    /**
     * Bytes written as the content of every captured video; the app only has to accept them back
     * through the camera result.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p'};

    @Test
    public void attachPhotoVideoAndFileToDraftHourRefusesTooBigAndDeletes() throws Exception {
        EntryScreenServiceOrder entry = newServiceHour(openMyHours());
        AttachmentsActivity att = openAttachments(entry);
        // Photo, video, then file: the pager ends with three pages and its index label reads 3/3.
        capture(att, false, jpeg());
        capture(att, true, VIDEO);
        pick(att, "notes.pdf", 1000);
        ViewPager pager = att.findViewById(R.id.attachments_viewPager_files);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("3/3", text(att, R.id.attachments_textView_fileIndex));

        // 51 * 1024 * 1024 = 53,477,376 bytes, made by setLength in pick without writing data; the
        // app answers with the checkFileSize dialog and the count stays at three.
        pick(att, "big.bin", 51L * 1024 * 1024);
        waitUntil(() -> context.getString(R.string.checkFileSize).equals(dialogMessage()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, pager.getAdapter().getCount());

        // Delete asks for confirmation first; confirming removes one page, so 3 becomes 2.
        att.findViewById(R.id.attachmentsActivity_fabButton_delete).performClick();
        assertEquals(context.getString(R.string.deleteAttachmentMessage), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, pager.getAdapter().getCount());
        // Back returns to the entry screen, whose link shows the remaining count in parentheses,
        // here (2).
        att.onBackPressed();
        returnTo(entry, att);
        assertEquals(context.getString(R.string.attachments) + " (2)", attachmentsLink(entry));
    }

    @Test
    public void registerUploadsAttachmentsAndRegisteredHourShowsThemAndTakesMore() throws Exception {
        MainActivity main = openMyHours();
        registerServiceHour(main, true);
        // Two documents are expected, the photo and the video; waiting for the screen to stop
        // being busy keeps the asserts from racing the upload.
        waitUntil(() -> LnServer.store().documents().size() == 2 && !busy(main));
        String seq = seq();
        ApplicationProperties properties = ApplicationProperties.getInstance(context);
        // Every document carries the hour's keys: entity type, accounting entity, employee E100,
        // year and period from ApplicationProperties, and the sequence number in MDS_id4.
        for (LnStore.Doc doc : LnServer.store().documents()) {
            assertEquals("LNServiceOrderHour", doc.attrs.get("MDS_EntityType"));
            assertEquals("infor.ln.100", doc.attrs.get("MDS_AccountingEntity"));
            assertEquals("E100", doc.attrs.get("MDS_id1"));
            assertEquals(String.valueOf(properties.getYear()), doc.attrs.get("MDS_id2"));
            assertEquals(String.valueOf(properties.getPeriod()), doc.attrs.get("MDS_id3"));
            assertEquals(seq, doc.attrs.get("MDS_id4"));
        }
        // A set makes the mimetype check independent of upload order.
        Set<String> types = new HashSet<>();
        for (LnStore.Doc doc : LnServer.store().documents()) types.add(doc.mimetype);
        assertEquals(new HashSet<>(Arrays.asList("image/jpeg", "video/mp4")), types);

        // The registered hour is found by its origin "service"; its link counts the two documents
        // fetched back from the server.
        EntryScreenServiceOrder registered = openRegisteredHour(main, "service", EntryScreenServiceOrder.class);
        assertEquals(context.getString(R.string.attachments) + " (2)", attachmentsLink(registered));
        AttachmentsActivity att = openAttachments(registered);
        // A page with a hidden play button is the photo; its preview loads the image
        // asynchronously, hence the wait for a drawable.
        page(att, false).performClick();
        AttachmentsPreviewActivity preview = next(att, AttachmentsPreviewActivity.class);
        waitUntil(() -> ((ImageView) preview.findViewById(R.id.attachmentsPreview_imageView)).getDrawable() != null);
        // The page with the play button visible opens VideoActivity instead.
        page(att, true).performClick();
        next(att, VideoActivity.class);

        // On a registered hour the picked file is sent with the upload menu item, and the screen
        // finishing marks the upload's end. Index 2 is the third stored document, which must be
        // the new file with the same sequence number.
        pick(att, "notes.pdf", 1000);
        shadowOf(att).clickMenuItem(R.id.upload_attachments);
        waitUntil(att::isFinishing);
        assertEquals("notes.pdf", LnServer.store().documents().get(2).filename);
        assertEquals(seq, LnServer.store().documents().get(2).attrs.get("MDS_id4"));
        returnTo(registered, att);
        // The link is refreshed from the server, so the test waits for (3) instead of asserting at
        // once.
        waitUntil(() -> attachmentsLink(registered).endsWith("(3)") && !busy(registered));
    }

    @Test
    public void forbiddenIdmTurnsAttachmentsOffOnRegisteredHour() {
        MainActivity main = openMyHours();
        // Forbidden before the hour opens, so the registered general hour shows its attachments
        // link disabled and explains it with a toast when the info view is tapped.
        LnServer.forbidIdm(true);
        GeneralHoursEntryActivity registered = openRegisteredHour(main, "general", GeneralHoursEntryActivity.class);
        assertFalse(registered.findViewById(R.id.generalHoursEntry_textView_attachments).isEnabled());
        registered.findViewById(R.id.attachmentsInfo).performClick();
        assertEquals(context.getString(R.string.forbiddenAccess_Attachments), ShadowToast.getTextOfLatestToast());
    }

    /** Saves a service hour (with a photo and a video when asked) and registers the week. */
    private void registerServiceHour(MainActivity main, boolean withAttachments) throws Exception {
        EntryScreenServiceOrder entry = newServiceHour(main);
        fillServiceHour(entry);
        if (withAttachments) {
            AttachmentsActivity att = openAttachments(entry);
            capture(att, false, jpeg());
            capture(att, true, VIDEO);
            // The attachments screen is closed and the entry screen resumed before save is
            // pressed.
            att.onBackPressed();
            returnTo(entry, att);
        }
        shadowOf(entry).clickMenuItem(R.id.save);
        backToMyHours(main, entry);
        main.findViewById(R.id.mainActivity_button_register).performClick();
        // The wait ends once the server holds E100's hour with a sequence number.
        waitUntil(() -> seq() != null && !busy(main));
    }

    /** The sequence number of the user's registered service hour. */
    private static String seq() {
        // Returns the first ServiceOrderHours entry of employee E100, or null while none has been
        // registered; registerServiceHour polls on that null.
        for (Map<String, String> hour : LnServer.store().hours("ServiceOrderHours"))
            if (hour.get("EmployeeID").equals("E100")) return hour.get("SequenceNumber");
        return null;
    }

    /**
     * Clicks the row of each listed hour whose origin matches, then waits for a started screen,
     * takes it as the given class and waits until it has loaded. Rows come from getChildView built
     * without a view to reuse, and a click on such a row is what starts the screen.
     */
    private <T extends Activity> T openRegisteredHour(MainActivity main, String origin, Class<T> screen) {
        ExpandableListView list = main.findViewById(R.id.mainActivity_expandableListview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((Hours) adapter.getChild(g, c)).getOrigin().equals(origin))
                    adapter.getChildView(g, c, false, null, list).findViewById(R.id.employeeHourLayout).performClick();
            }
        }
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        T entry = next(main, screen);
        waitUntil(() -> !busy(entry));
        return entry;
    }

    /** The pager's page of a video or of another attachment. */
    private static View page(AttachmentsActivity att, boolean video) {
        ViewPager pager = att.findViewById(R.id.attachments_viewPager_files);
        // Without a window the pager is measured and laid out by hand at 480x800; ViewPager
        // creates its page views as children during measure.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts as a video when its play button is visible; the first page matching
            // the flag is returned.
            if ((page.findViewById(R.id.playButton).getVisibility() == View.VISIBLE) == video) return page;
        }
        throw new AssertionError("no such page");
    }

    private String attachmentsLink(Activity entry) {
        return text(entry, R.id.entryScreenServiceOrder_textView_attachments);
    }

    private AttachmentsActivity openAttachments(Activity entry) {
        // Camera and storage permissions are granted on the application before the screen opens,
        // so no permission request comes up.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        entry.findViewById(R.id.entryScreenServiceOrder_textView_attachments).performClick();
        AttachmentsActivity att = next(entry, AttachmentsActivity.class);
        waitUntil(() -> !busy(att));
        return att;
    }

    /** The camera app: writes the photo or video to the URI the app passed and returns OK. */
    private void capture(AttachmentsActivity att, boolean video, byte[] bytes) throws Exception {
        att.findViewById(R.id.attachments_button_camera).performClick();
        // The camera button asks for the kind in a dialog: the positive button means video, the
        // negative one photo.
        press(video ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult asked = shadowOf(att).getNextStartedActivityForResult();
        // The same request is also drained from the plain started-activity queue, so a later
        // next() does not take the camera intent for a new screen.
        shadowOf(att).getNextStartedActivity();
        assertEquals(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri uri = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes go to a file under getFilesDir named by the URI's last path segment, as a
        // camera fills the URI before returning.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), uri.getLastPathSegment()))) {
            out.write(bytes);
        }
        // RESULT_OK with no data, as camera apps return when EXTRA_OUTPUT was given; idle() lets
        // the screen handle it.
        shadowOf(att).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The document picker: answers with a content URI of a file of the given size (its stream served as a device's resolver would). */
    private void pick(AttachmentsActivity att, String name, long size) throws Exception {
        att.findViewById(R.id.attachments_button_attach).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(att).getNextStartedActivityForResult();
        shadowOf(att).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        File file = new File(context.getFilesDir(), name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(size);
        }
        // The URI uses the app's FileProvider authority. The shadow resolver gets a supplier for
        // it, so each openInputStream on that URI opens a fresh stream on the file.
        Uri uri = FileProvider.getUriForFile(context, "com.branerix.LN.HoursRegistration.provider", file);
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        // The picked URI comes back as the result intent's data, as ACTION_OPEN_DOCUMENT returns
        // it.
        shadowOf(att).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> !busy(att));
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 RGB image, all black because its pixels start at zero, encoded by ImageIO, gives
        // small valid JPEG bytes for the photo and its preview.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", out);
        return out.toByteArray();
    }
}
