/*
 * Shared base for the app's activities: it turns picked URIs into Attachment objects, shows
 * progress and alert dialogs, captures and mails a debug log, and loads remote images and videos
 * with a local file cache. For images and videos, getAttachmentFromUri opens each URI and passes
 * the stream to a preview helper. That helper copies the content into the app files directory and
 * records its name, size, MIME type and optional Base64 on the attachment. loadImage and loadVideo
 * first look in the files directory for a name derived from the URL, and only on a miss call
 * NetworkAdapter. An authorization failure during a video download refreshes the token and retries
 * the load. The class keeps one progress dialog, one debug snackbar and one permission listener,
 * so overlapping callers share them.
 */
package com.branerix.ln.hoursregistration.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.snackbar.Snackbar;
import com.branerix.authentication.AuthenticationManager;
import com.branerix.authentication.listeners.AuthenticationListener;
import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.database.DatabaseHelper;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnImageLoadedResponse;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.EncryptionUtils;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * State here is shared by every helper in the class: databaseHelper is set in onCreate, dialog is
 * created lazily by showProgress, snackbar is set by showLogLayout, and listener is stored by
 * downloadVideo until a storage permission result arrives.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String IS_LONG_CLICK = "islongclick";
    /**
     * Boolean extra that launchLoginPrivate sets to true on the intent that opens SplashActivity.
     */
    public static final String KEY_EXTRA_IS_PRIVATE_LOGIN = "is_private";
    /**
     * Request code for the storage request made by downloadVideo; onRequestPermissionsResult
     * either calls listener or finishes the activity for it.
     */
    private static final int PERMISSION_CODE_STORAGE = 60;
    /**
     * Request code for the storage request made from showSendLogAlert; a grant for it leads
     * straight to sendEmail.
     */
    private static final int REQUEST_CODE_PERMISSION = 111;
    protected DatabaseHelper databaseHelper;
    /**
     * Created once and reused, so repeated showProgress calls never stack more than one progress
     * dialog.
     */
    private Dialog dialog;
    private Snackbar snackbar;
    /**
     * Holds the listener from the latest downloadVideo call and is read only when the
     * PERMISSION_CODE_STORAGE result comes back.
     */
    private Listener listener;

    /**
     * True only when the package manager returns a launch intent for the package named below; a
     * null intent or any exception gives false.
     */
    public boolean isResourceAppExists() {
        boolean isResourceAppInstalled = false;
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.branerix.LN.ResourceAssignments");
            if (intent != null)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isResourceAppInstalled;
    }

    /**
     * Decodes the picked image and turns it upright from its EXIF orientation. It then writes the
     * image as JPEG into the app files directory at the quality chosen in SharedValues and fills
     * the attachment from that stored copy. file and newFile are built from the same name, so both
     * point at one path. Exceptions are only logged, and the attachment keeps whatever fields were
     * set before the failure.
     */
    public void generateImagePreview(InputStream inputStream, Attachment attachment, Uri attachUri, boolean forSync) {
        try {
            File file = new File(getFilesDir(), Utils.checkImageFileName(attachUri.getLastPathSegment(), attachment.getFileType()));
            // Decoding consumes the stream, which is why the EXIF data is read below from a second
            // stream opened on the same URI.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                InputStream exifStream = getContentResolver().openInputStream(attachUri);
                ExifInterface exif = new ExifInterface(exifStream);
                exifStream.close();
                // Only the three plain rotations change the bitmap; undefined, normal and mirrored
                // orientations fall to the default branch and keep the bitmap as decoded.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = Utils.rotateImage(bitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = Utils.rotateImage(bitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = Utils.rotateImage(bitmap, 270);
                        break;

                    default:
                        break;
                }
            }


            File newFile = new File(getFilesDir(), Utils.checkImageFileName(attachUri.getLastPathSegment(), attachment.getFileType()));
            // Encoding runs only when no file of this name exists yet, so importing the same name
            // again keeps the first copy and its quality.
            if (!newFile.exists()) {
                newFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                // Quality positions 0, 1 and 2 map to JPEG quality 20, 65 and 100; for any other
                // position nothing is compressed, and the file stays as createNewFile left it.
                if (SharedValues.getInstance(BaseActivity.this).getQualityPosition() == 0) {
                    //low quality
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fileOutputStream);
                } else if (SharedValues.getInstance(BaseActivity.this).getQualityPosition() == 1) {
                    //medium quality
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fileOutputStream);
                } else if (SharedValues.getInstance(BaseActivity.this).getQualityPosition() == 2) {
                    //high quality
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            // The stored copy is reopened so that the size and Base64 below describe the
            // compressed JPEG and not the source image.
            inputStream = new FileInputStream(newFile);

            attachment.setLocal(true);
            attachment.setImagePath(file.getAbsolutePath());
            // available() on a freshly opened FileInputStream reports the bytes left in the file,
            // which here is its whole length because nothing has been read yet.
            attachment.setFileSize((int) Utils.getFileSize(inputStream.available()));
            attachment.setFileName(newFile.getName());
            // This MIME type is set again by the scheme check below, which is the value that
            // stays.
            attachment.setFileType(getContentResolver().getType(attachUri));
            attachment.setUri(Uri.fromFile(newFile));
            attachment.setAttachmentType("image");
            // Content URIs take the resolver's MIME type. Other schemes get it from the URL's file
            // extension, which is lower-cased because MimeTypeMap's table uses lower-case
            // extensions.
            if (attachUri.getScheme().equals("content")) {
                attachment.setFileType(getContentResolver().getType(attachUri));
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(attachUri.toString());
                attachment.setFileType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
            }

            // Base64 is built only for sync, and it reads from the reopened stored copy.
            if (forSync) {
                attachment.setBase64(Utils.getBase64String(inputStream));
            }
            inputStream.close();

            Utils.trackLogThread(" image preview " + attachment.getFileType() + attachment.getFileSize() + attachment.getFileType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the video bytes unchanged into the app files directory, unless a file of that name
     * already exists. It then fills the attachment from the copy, using a frame taken from the
     * copy as the thumbnail. Exceptions are only logged.
     */
    public void generateVideoPreview(InputStream inputStream, Attachment attachment, Uri attachUri, boolean forSync) {
        try {
            String fileName = Utils.checkVideoFileName(attachUri.getLastPathSegment(), attachment.getFileType());
            File newFile = new File(getFilesDir(), fileName);
            if (!newFile.exists()) {
                newFile.createNewFile();
                // The copy goes through a 5 KB buffered stream and a 5 KB array, so a large video
                // is never held in memory at once.
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 5 * 1024);
                byte[] buf = new byte[5 * 1024];
                FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                int count;
                // read returns -1 only at end of stream, and writing just count bytes keeps a
                // short last chunk from carrying leftover bytes of the previous read.
                while ((count = bufferedInputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, count);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            attachment.setLocal(true);
            attachment.setImagePath(newFile.getAbsolutePath());
            attachment.setAttachmentType("video");
            attachment.setVideoThumbnail(Utils.getFrameFromVideoLocal(newFile.getAbsolutePath()));
            attachment.setFileType(getContentResolver().getType(attachUri));
            attachment.setFileName(newFile.getName());
            // The size is taken from the file length on disk, so it is right even when the copy
            // was skipped because the file already existed.
            attachment.setFileSize((int) Utils.getFileSize(newFile.length()));
            attachment.setUri(Uri.fromFile(newFile));
            if (attachUri.getScheme().equals("content")) {
                attachment.setFileType(getContentResolver().getType(attachUri));
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(attachUri.toString());
                attachment.setFileType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
            }
            if (forSync) {
                // A fresh stream on the copy is used for Base64, because the source stream was
                // either used up by the copy loop or never read when the file already existed.
                attachment.setBase64(Utils.getBase64String(new FileInputStream(newFile)));
            }
            Utils.trackLogThread(" video preview " + attachment.getFileName() + " " + attachment.getFileSize() + attachment.getFileType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Other file types are not copied: the attachment keeps the original URI, its display name
     * from the resolver and its provider-reported size.
     */
    public void generateUnknownPreview(InputStream inputStream, Attachment attachment, Uri attachUri, boolean forSync) throws IOException {
        try {
            Utils.trackLogThread("Unknown preview - " + attachment + "");
            attachment.setLocal(true);
            attachment.setAttachmentType("unknown");
            attachment.setFileSize((int) Utils.getFileSize(getContentSize(attachUri, inputStream)));
            attachment.setFileName(Utils.getFileNameFromURI(attachUri, getContentResolver()));
            attachment.setFileType(getContentResolver().getType(attachUri));
            attachment.setUri(attachUri);
            // The persistable read grant keeps the stored URI readable after the app restarts. It
            // throws SecurityException when the provider offered no persistable grant; the catch
            // below then logs it, and the attachment keeps the fields set above.
            getContentResolver().takePersistableUriPermission(attachUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (forSync) {
                // getContentSize only calls available() and never reads, so the stream is still at
                // its start when it is encoded here.
                attachment.setBase64(Utils.getBase64String(inputStream));
            }
            Utils.trackLogThread(" unkonown preview " + attachment.getFileName() + " " + attachment.getFileSize() + attachment.getFileType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The provider's size column, or the stream's available bytes where the provider gives none.
     */
    long getContentSize(Uri uri, InputStream in) throws IOException {
        // available() only counts bytes readable without blocking, so the fallback can be smaller
        // than the full content. A non-null SIZE in the first cursor row replaces it, while a null
        // cursor or an empty row keeps it.
        long size = in.available();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
            cursor.close();
        }
        return size;
    }

    /**
     * Builds one Attachment for each URI string and chooses the video, image or other handler from
     * its MIME type. A URI whose stream cannot be opened throws FileNotFoundException and is
     * skipped, and the loop goes on. Any other exception escaping the loop body ends the loop, and
     * the attachments built so far are returned.
     */
    public List<Attachment> getAttachmentFromUri(List<String> attach, boolean forSync) {
        List<Attachment> attachmentList = new ArrayList<>();
        InputStream image_stream = null;
        try {
            for (String att : attach) {
                Uri attachUri = Uri.parse(att);
                try {
                    ContentResolver cr = getContentResolver();
                    image_stream = cr.openInputStream(attachUri);
                    String fileType = null;
                    // A non-content URI is treated as a file path and rebuilt as a file URI, so
                    // getFileExtensionFromUrl sees a plain path ending in the extension.
                    if (attachUri.getScheme().equalsIgnoreCase("content")) {
                        fileType = Utils.getFileType(cr.getType(attachUri));
                    } else {
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(attachUri.getPath())).toString());
                        fileType = Utils.getFileType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    }
                    Attachment attachment = new Attachment();
                    attachment.setFileType(fileType);
                    // Video is checked before image, so a type containing both words is handled as
                    // video; anything matching neither goes to the unknown handler.
                    if (fileType.contains("video")) {
                        generateVideoPreview(image_stream, attachment, attachUri, forSync);
                    } else if (fileType.contains("image")) {
                        generateImagePreview(image_stream, attachment, attachUri, forSync);
                    } else {
                        generateUnknownPreview(image_stream, attachment, attachUri, forSync);
                    }
                    attachment.setLocal(true);
                    attachmentList.add(attachment);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The stream opened for this URI is closed here once its handler has returned;
                    // the helpers only read from it.
                    if (image_stream != null) {
                        image_stream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachmentList;
    }

    /**
     * A window token is needed to hide the keyboard, so nothing happens when no view has focus.
     */
    public void closeKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can use databaseHelper once their call to super.onCreate has returned.
        databaseHelper = DatabaseHelper.getInstance(this);
    }

    /**
     * Feeds each origin's size into Utils.calculateSize. Content URIs are measured through
     * getContentSize and file URIs through the file length, while other schemes are skipped. The
     * first exception stops the remaining entries.
     */
    public void calculateAllOriginsFilesSize(List<String> attachmentList) {
        try {
            for (String url : attachmentList) {
                if (url.startsWith("content")) {
                    Uri uri = Uri.parse(url);
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    int fileSize = (int) Utils.getFileSize(getContentSize(uri, inputStream));
                    inputStream.close();
                    Utils.calculateSize(fileSize);
                } else if (url.startsWith("file")) {
                    File file = new File(new URI(url));
                    int fileSize = (int) Utils.getFileSize(file.length());
                    Utils.calculateSize(fileSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is non-cancelable, so the back key cannot hide it; only dismissProgress does. It
     * is shown only when not already showing, so nested calls leave one dialog on screen.
     */
    public void showProgress() {
        try {
            if (dialog == null) {
                dialog = new Dialog(this, R.style.Theme_Transparent);
                dialog.setContentView(R.layout.progress_bar_layout);
                dialog.setCancelable(false);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            Utils.trackLogThread("Progress Started");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void dismissProgress() {
        // Going through runOnUiThread lets network callbacks on any thread close the dialog; on
        // the UI thread the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Utils.trackLogThread("Progress stopped");
    }

    protected void dismissLogLayout() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
        Utils.trackLogThread("Debug log layout is dismissed ");
    }

    /**
     * Shows an indefinite snackbar whose action either tells debugStoppedListener, or, when that
     * is null, mails the log through sendEmail. While the snackbar is shown, the root layout gets
     * a bottom margin equal to the snackbar height so it does not cover content; the margin goes
     * back to zero on dismissal.
     */
    protected void showLogLayout(final OnDebugStoppedListener debugStoppedListener) {
        Utils.trackLogThread("Start Debug log layout");
        try {
            snackbar = Snackbar
                    .make(findViewById(R.id.rootLayout), "", Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.stopDebug, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (debugStoppedListener != null) {
                                debugStoppedListener.onDebugStopped();
                            } else {
                                sendEmail();
                            }
                        }
                    }).addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            View rootView = findViewById(R.id.rootLayout);
                            if (rootView instanceof RelativeLayout) {
                                // All three branches do the same thing. Each expects rootLayout's
                                // parent to give FrameLayout.LayoutParams, or the cast throws, and
                                // root views of any other type are left untouched.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView
                                        .getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 0);
                                rootView.setLayoutParams(layoutParams);
                            } else if (rootView instanceof LinearLayout) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView
                                        .getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 0);
                                rootView.setLayoutParams(layoutParams);
                            } else if (rootView instanceof ScrollView) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView
                                        .getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 0);
                                rootView.setLayoutParams(layoutParams);
                            }
                        }

                        @Override
                        public void onShown(Snackbar snackbar) {
                            super.onShown(snackbar);
                            View rootView = findViewById(R.id.rootLayout);
                            if (rootView instanceof RelativeLayout) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView
                                        .getLayoutParams();
                                // The height is read in onShown because the snackbar view has been
                                // laid out and measured by then.
                                layoutParams.setMargins(0, 0, 0, snackbar.getView().getHeight());
                                rootView.setLayoutParams(layoutParams);
                            } else if (rootView instanceof LinearLayout) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView
                                        .getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, snackbar.getView().getHeight());
                                rootView.setLayoutParams(layoutParams);
                            } else if (rootView instanceof ScrollView) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView
                                        .getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, snackbar.getView().getHeight());
                                rootView.setLayoutParams(layoutParams);
                            }
                        }
                    });
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_snack_bar));
            snackbar.setActionTextColor(ContextCompat.getColor(this, android.R.color.white));
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs logcat -d, which prints the current log buffer and exits, and collects every line of
     * its output. The text is encrypted with EncryptionUtils and overwrites logcat.txt in the app
     * files directory. The report flag in ApplicationProperties is set even when an IOException
     * was caught and no file was written.
     */
    public void createLogFile(Context context) {
        Utils.trackLogThread("Enter");
        InputStream inputStream = null;
        try {
            String cmd = "logcat -d";
            String[] parts = cmd.split(" ");

            // The command is passed as an array, so no shell parses it; splitting on the space
            // gives the two arguments logcat and -d.
            Process process = Runtime.getRuntime().exec(parts);
            inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            String plainString = stringBuilder.toString();
            String encryptedPlainString = EncryptionUtils.encrypt(plainString);
            File file = new File(getFilesDir(), "logcat.txt");
            final OutputStreamWriter log = new OutputStreamWriter(new FileOutputStream(
                    file));
            log.write(encryptedPlainString);
            log.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ApplicationProperties.getInstance(context).setIsReportGenerated(true);
        Utils.trackLogThread("Exit");
    }

    /**
     * Rebuilds logcat.txt, turns debug mode off, and then offers the file through a chooser. The
     * file is shared by a FileProvider content URI so that mail apps can read it from the private
     * files directory. getUriForFile throws when no provider with this authority is configured,
     * and the catch then logs it.
     */
    public void sendEmail() {
        try {
            createLogFile(this);
            SharedValues.getInstance(this).setDebugEnabled(false);
            Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"app-support@helpdesk.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Debug Log - Android");
            String versionDetails =
                    "Version Name : 2025.04.01\n\n" +
                            "Version Code : 6270\n\n" +
                            "Application ID : com.branerix.LN.HoursRegistration";
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, versionDetails);
            Uri filePath = FileProvider.getUriForFile(this,
                    "com.branerix.LN.HoursRegistration.provider", new File(getFilesDir(), "logcat.txt"));

            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, filePath);
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog, setting the title and message only when they are non-empty.
     * The positive button is always added and the negative one only when its label is non-empty.
     * Each button reports true to the listener, when there is one, and then dismisses.
     */
    public void showAlert(Context context, String title, String msg, String positiveBtn, String negativeBtn,
                          final AlertDialogClickListener alertDialogListener) {
        Utils.trackLogThread("Start");
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RightJustifyTheme);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(msg)) {
                builder.setMessage(msg);
            }
            builder.setCancelable(false);
            builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (alertDialogListener != null) {
                        alertDialogListener.onDialogButtonClick(true);
                    }
                    dialogInterface.dismiss();
                }
            });
            if (!TextUtils.isEmpty(negativeBtn)) {
                builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (alertDialogListener != null) {
                            alertDialogListener.onDialogButtonNegativeClick(true);
                        }
                        dialogInterface.dismiss();
                    }
                });
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.trackLogThread("End");
    }

    /**
     * Asks whether to send the debug log. On the positive button, sendEmail runs at once when
     * storage write permission is held. Otherwise permission is requested under
     * REQUEST_CODE_PERMISSION, and sending is left to onRequestPermissionsResult; Cancel does
     * nothing.
     */
    public void showSendLogAlert() {
        showAlert(this, "", getString(R.string.serverNotFound), getString(R.string.sendLog), getString(R.string.cancel), new BaseActivity.AlertDialogClickListener() {
            @Override
            public void OnDialogClick(int position) {

            }

            @Override
            public void onDialogButtonClick(boolean isPositive) {
                if (isPositive) {
                    if (ContextCompat.checkSelfPermission(BaseActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
                    } else {
                        sendEmail();
                    }
                }
            }

            @Override
            public void onDialogButtonNegativeClick(boolean isNegative) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.trackLogThread("permission granted");
                    sendEmail();
                }
                break;
            case PERMISSION_CODE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // listener is the one stored by the most recent downloadVideo call.
                    listener.onPermissionGranted();
                } else {
                    finish();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface AlertDialogClickListener {
        void onDialogButtonClick(boolean isPositive);

        void onDialogButtonNegativeClick(boolean isNegative);

        void OnDialogClick(int position);
    }

    public interface OnDebugStoppedListener {
        void onDebugStopped();
    }

    public interface Listener {
        void onPermissionGranted();
    }

    /**
     * Stores the listener before checking permission. When permission has to be requested,
     * loadVideo is not called here, and continuing after the grant is up to the listener's
     * onPermissionGranted.
     */
    public void downloadVideo(ImageView imageView, Attachment attachment, Listener listener) {
        this.listener = listener;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_STORAGE);
        } else {
            loadVideo(imageView, attachment);
        }
    }

    /**
     * When the attachment already has a local URI, its stored thumbnail is shown. Otherwise the
     * cache name is the UUID derived from the URL plus .mp4. A file of that name in the app files
     * directory, matched ignoring case, supplies a frame directly. If there is none,
     * NetworkAdapter downloads the video, and the success callback looks for the same name again.
     */
    public void loadVideo(final ImageView imageView, final Attachment attachment) {
        final String fileName = attachment.getFileName();
        final String url = attachment.getURL();
        final String pid = attachment.getPID();
        if (attachment.getUri() == null) {
            // This name must match the file NetworkAdapter writes, because the success callback
            // finds the download only by it.
            String videoName = Utils.generateUUIDFromString(url) + ".mp4";
            boolean fileExists = false;
            Bitmap bitmap = null;
            File directory = getFilesDir();
            if (directory.exists()) {
                for (File childFile : directory.listFiles()) {
                    if (childFile.getName().equalsIgnoreCase(videoName)) {
                        fileExists = true;
                        bitmap = Utils.getFrameFromVideoLocal(childFile.getAbsolutePath());
                        break;
                    }
                }
            }
            if (fileExists) {
                imageView.setImageBitmap(bitmap);
            } else {
                showProgress();
                NetworkAdapter networkAdapter = new NetworkAdapter(this);
                networkAdapter.downloadVideo(url, pid, fileName, new OnNetworkResponse() {
                    @Override
                    public void onSuccessResponse(BDERequest request, ResponseData responseData) {
                        dismissProgress();
                        String videoName = Utils.generateUUIDFromString(url) + ".mp4";
                        for (File childFile : getFilesDir().listFiles()) {
                            if (childFile.getName().equalsIgnoreCase(videoName)) {
                                imageView.setImageBitmap(Utils.getFrameFromVideoLocal(childFile.getAbsolutePath()));
                                break;
                            }
                        }
                    }

                    @Override
                    public void onAuthorizationFailedCallback(BDERequest request) {
                        // On an authorization failure the token is refreshed and loadVideo starts
                        // over, checking the cache again before downloading. showProgress finds
                        // the dialog already showing, so the retry reuses it.
                        refreshAccessToken(new OnTokenRefresh() {
                            @Override
                            public void onTokenReceived() {
                                loadVideo(imageView, attachment);
                            }

                            @Override
                            public void onTokenReceiveFailed() {
                                dismissProgress();
                                Utils.trackLogThread("Token Refresh Falied");
                            }
                        });
                    }

                    @Override
                    public void onErrorCallback(BDERequest request, ResponseData responseData) {
                        dismissProgress();
                    }

                    @Override
                    public void onNullResponse(BDERequest request, ResponseData rd) {
                        // A null response closes the progress dialog and asks the user whether to
                        // send the debug log.
                        dismissProgress();
                        showSendLogAlert();
                    }

                    @Override
                    public void onServerNotTrusted(BDERequest request, ResponseData responseData, X509Certificate x509Certificate) {
                        dismissProgress();
                    }

                    @Override
                    public void onCertAllow(BDERequest request, ResponseData responseData, X509Certificate x509Certificate) {
                        dismissProgress();
                    }
                });
            }
        } else {
            imageView.setImageBitmap(attachment.getVideoThumbnail());
        }
    }

    /**
     * In multi-choice mode the item listener does nothing. The platform writes each toggle into
     * the checkedItems array itself, so the caller reads that array after the positive button.
     * Single-choice mode reports the picked index through OnDialogClick and closes the dialog at
     * once.
     */
    public void showAlert(Context context, String title, String msg, String positiveBtn, String negativeBtn, boolean isMultiChoice,
                          final String[] items, int selectedItem, final boolean[] checkedItems, final AlertDialogClickListener alertDialogListener) {
        Utils.trackLogThread("Start");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        builder.setCancelable(false);
        if (isMultiChoice) {
            builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });
        } else {
            builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialogListener.OnDialogClick(i);
                    dialogInterface.dismiss();
                }
            });
        }
        builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (alertDialogListener != null) {
                    alertDialogListener.onDialogButtonClick(true);
                }
                dialogInterface.dismiss();
            }
        });
        if (!TextUtils.isEmpty(negativeBtn)) {
            builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (alertDialogListener != null) {
                        alertDialogListener.onDialogButtonNegativeClick(true);
                    }
                    dialogInterface.dismiss();
                }
            });
        }
        builder.show();
        Utils.trackLogThread("End");
    }

    /**
     * Lists the adapter's rows as single choice; picking a row reports its index and closes the
     * dialog. msg is not used, and only a negative button can be added.
     */
    public void showAlert(Context context, String title, String msg, String negativeBtn, ListAdapter adapter,
                          int selectedItem, final AlertDialogClickListener alertDialogListener) {
        Utils.trackLogThread("Start");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(false);

        builder.setSingleChoiceItems(adapter, selectedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (alertDialogListener != null) {
                    alertDialogListener.OnDialogClick(i);
                }
                dialogInterface.dismiss();
            }
        });

        if (!TextUtils.isEmpty(negativeBtn)) {
            builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (alertDialogListener != null) {
                        alertDialogListener.onDialogButtonNegativeClick(true);
                    }
                    dialogInterface.dismiss();
                }
            });
        }
        builder.show();
        Utils.trackLogThread("End");
    }

    /**
     * The text shown on the positive button comes from msg; positiveBtn is not read. The dialog is
     * cancelable, so back or an outside touch closes it without a choice. The negative handler
     * does not call dismiss itself, and AlertDialog closes on a button click by default.
     */
    public void showAlert(Context context, String title, String msg, String positiveBtn, String negativeBtn,
                          ListAdapter adapter, int selectedItem, final AlertDialogClickListener alertDialogListener) {
        Utils.trackLogThread("Start");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(true);
        builder.setSingleChoiceItems(adapter, selectedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (alertDialogListener != null) {
                    alertDialogListener.OnDialogClick(i);
                    // buttons stay disabled until an item is chosen
                    AlertDialog alertDialog = (AlertDialog) dialogInterface;
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(true);

                }
            }
        });
        builder.setPositiveButton(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (alertDialogListener != null) {
                    alertDialogListener.onDialogButtonClick(true);
                }
                dialogInterface.dismiss();
            }
        });
        if (!TextUtils.isEmpty(negativeBtn)) {
            builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (alertDialogListener != null) {
                        alertDialogListener.onDialogButtonNegativeClick(true);
                    }
                }
            });
        }
        AlertDialog alertDialog = builder.show();
        // getButton returns the button views only after show() has built the dialog, which is why
        // the buttons are disabled here and not on the builder.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setGravity(Gravity.RIGHT);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
        Utils.trackLogThread("End");
    }

    /**
     * 404 gets a not-found message and 408 or 504 a timeout message. Any other code is shown with
     * the server-error title as status : code; for example, 500 shows the status label followed by
     * 500.
     */
    public void showErrorAlert(int responseStatusCode) {
        switch (responseStatusCode) {
            case 404:
                showAlert(this, "", getString(R.string.serviceNotFound), getString(R.string.ok), null, null);
                break;
            case 408:
            case 504:
                showAlert(this, "", getString(R.string.errorTimeout), getString(R.string.ok), null, null);
                break;
            default:
                showAlert(this, getString(R.string.serverError), getString(R.string.status) + " : " + responseStatusCode, getString(R.string.ok), null, null);
                break;
        }
    }

    public void setActionBarTitle(String title) {
        // The theme has to provide a support action bar, otherwise getSupportActionBar returns
        // null.
        getSupportActionBar().setTitle(title);
    }

    /**
     * The cache name is the UUID derived from the URL plus .jpeg, matched ignoring case in the app
     * files directory. On a miss, NetworkAdapter loads the image. Code 202 runs loadImage again,
     * which checks the cache once more and otherwise requests again, while code 200 shows the
     * returned bitmap when it is not null.
     */
    public void loadImage(final ImageView imageView, final String imageUrl, final String pID) {
        String imageName = Utils.generateUUIDFromString(imageUrl) + ".jpeg";
        Uri imagePath = null;
        boolean fileExists = false;
        File directory = getFilesDir();
        if (directory != null && directory.exists() && directory.listFiles() != null) {
            for (File childFile : directory.listFiles()) {
                if (childFile.getName().equalsIgnoreCase(imageName)) {
                    fileExists = true;
                    // Parsing a bare path gives a URI with no scheme, which ImageView.setImageURI
                    // loads as a file path.
                    imagePath = Uri.parse(childFile.getAbsolutePath());
                    break;
                }
            }
        }

        if (fileExists) {
            imageView.setImageURI(imagePath);
        } else {
            showProgress();
            NetworkAdapter adapter = new NetworkAdapter(this);
            adapter.loadImage(imageUrl, pID, new OnImageLoadedResponse() {
                @Override
                public void onImageLoaded(Bitmap bitmap, ResponseData rd) {
                    if (rd.getResponseCode() == 202) {
                        dismissProgress();
                        loadImage(imageView, imageUrl, pID);
                    } else if (rd.getResponseCode() == 200) {
                        dismissProgress();
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onImageLoadFailure() {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * finishAffinity closes this activity and the ones below it with the same affinity in the
     * task, so the user cannot go back to them from the splash screen.
     */
    void launchLogin() {
        finishAffinity();
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

    /**
     * Only this activity is finished, and the rest of the back stack stays in place behind the
     * splash screen.
     */
    void launchLoginPrivate() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra(KEY_EXTRA_IS_PRIVATE_LOGIN, true);
        startActivity(intent);
        finish();
    }

    public interface OnTokenRefresh {
        void onTokenReceived();

        void onTokenReceiveFailed();
    }

    /**
     * Requests new tokens from AuthenticationManager using the stored refresh token. On success
     * all three tokens are saved before onTokenReceived runs. On failure or either cancel path,
     * the callback gets onTokenReceiveFailed and then login is relaunched. Both happen only when a
     * callback was given; with null, those paths only log.
     */
    public void refreshAccessToken(final OnTokenRefresh onTokenRefresh) {
        Utils.trackLogThread("Request refresh access token");
        AuthenticationManager.getInstance(this).requestForNewTokenFromRefreshToken(this, SharedValues.getInstance(this).getRefreshToken(), new AuthenticationListener() {
            @Override
            public void onAuthenticationCompletedSuccessfully(Context context, String accessToken, String refreshToken, String idToken) {
                Utils.trackLogThread("authentication success");
                SharedValues.getInstance(context).saveToken(accessToken, refreshToken, idToken);
                if (onTokenRefresh != null) {
                    onTokenRefresh.onTokenReceived();
                }
            }

            @Override
            public void onAuthenticationFailedWithError(Context context, String s) {
                Utils.trackLogThread("Exit : onAuthFailedError");
                if (onTokenRefresh != null) {
                    onTokenRefresh.onTokenReceiveFailed();
                    launchLogin();
                }
            }

            @Override
            public void onAuthenticationCancelled(Context context) {
                Utils.trackLogThread("Exit :authentication cancelled");
                if (onTokenRefresh != null) {
                    onTokenRefresh.onTokenReceiveFailed();
                    launchLogin();
                }
            }

            @Override
            public void onAuthenticationCancelled(Context context, String s) {
                Utils.trackLogThread("Exit : Cancelled with Error " + s);
                if (onTokenRefresh != null) {
                    onTokenRefresh.onTokenReceiveFailed();
                    launchLogin();
                }
            }

            @Override
            public void onProgress(boolean b) {
                // The manager's progress flag drives the shared progress dialog, so it shares the
                // single dialog instance with the other loading paths.
                if (b) {
                    showProgress();
                } else {
                    dismissProgress();
                }

            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int nightModeFlags = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                recreate();
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                recreate();
                break;
        }
    }
}
