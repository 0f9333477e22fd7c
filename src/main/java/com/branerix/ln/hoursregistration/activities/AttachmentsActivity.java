/*
 * Lets the user view, add and delete attachments for a record identified by the passed sequence
 * number and origin, then returns the resulting list to the calling screen. The mode in the launch
 * bundle decides two things: whether the items start from AttachmentsProperties' IDM list or from
 * passed URI strings, and whether the camera and file controls appear. New files come back through
 * activity results for the document picker, photo capture and video capture. Each one is appended
 * to m_newAttachmentList, copied into the shared AttachmentsProperties list, and shown through a
 * CustomPageAdapter in a ViewPager; updatePages then refreshes the paging controls. Local items
 * can be uploaded, one IDMApiService request each, and shared counters decide when the screen
 * finishes; back and home pack the URI strings into the result intent.
 */
package com.branerix.ln.hoursregistration.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.adapters.CustomPageAdapter;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.datamodels.IDM.IDMCreate;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.httphelper.IDMApiService;
import com.branerix.ln.hoursregistration.httphelper.IDMApiUtil;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the previous and next arrows and as the page-change listener of
 * the pager. Both listener roles read m_newAttachmentList by pager position, so that list and the
 * adapter's pages must stay in the same order.
 */
public class AttachmentsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Paging, capture, pick and delete controls. The camera, attach and delete buttons get their
     * working click listeners inside renderUi, not from the shared onClick.
     */
    ImageButton m_camera, m_attach, m_previous, m_next, m_delete;
    TextView m_fileIndex;
    ArrayList<Attachment> addedFiles;
    CustomPageAdapter m_customPageAdapter;
    ViewPager m_attachments_viewPager_files;
    /**
     * Upload batch state. totalNewAttachmentCount is set to the number of local files before any
     * request is sent. Each callback then adds one to uploadedAttachmentsCount, and one to
     * failedCount when that file failed. All three go back to 0 once the upload count meets the
     * total.
     */
    private int failedCount = 0;
    private int totalNewAttachmentCount = 0;
    private int uploadedAttachmentsCount = 0;
    /**
     * Request codes for onActivityResult. Each launched activity uses its own code, so the switch
     * there can tell picker, photo and video results apart.
     */
    private static final int ADD_FILE_REQ_CODE = 10;
    private static final int ADD_IMAGE_REQ_CODE = 20;
    private static final int ADD_VIDEO_REQ_CODE = 50;
    /**
     * Codes for onRequestPermissionsResult. They continue the action that was waiting on the
     * permission: opening the camera or opening the document picker.
     */
    private static final int PERMISSION_CODE_CAMERA = 30;
    private static final int PERMISSION_CODE_STORAGE = 40;
    /**
     * Target files for the latest photo (dir) and video (videoDir) started in openCamera. The
     * result handlers read the captured file through these fields rather than from the result
     * intent, so they must still point at the file just recorded.
     */
    private File dir, videoDir;
    /**
     * Holds the launch intent. The same object receives FILE_COUNT, URI_BUNDLE or UploadBundle and
     * is passed to setResult, so the caller's original extras travel back along with these.
     */
    Intent intent;
    /**
     * mode is "view_mode", "EditAfterRegisteredInLN" or any other value, and renderUi branches on
     * it. origin and sequenceNumber are read only when a mode is present, and are sent with every
     * upload.
     */
    private String mode, origin, sequenceNumber;
    /**
     * Items on screen in page order. Pager positions index straight into it, deletion removes from
     * it, and its size is returned as FILE_COUNT.
     */
    private ArrayList<Attachment> m_newAttachmentList = new ArrayList<>();
    /**
     * In the new-items mode this holds the incoming URI strings. On exit it is cleared and rebuilt
     * as the outgoing URI_LIST.
     */
    private List<String> m_attachmentsUriList = new ArrayList<>();
    private List<Attachment> m_attachmentsFromUris = new ArrayList<>();
    /**
     * Target page for the arrows and for updatePages. It is recomputed from the pager's real
     * position before each use.
     */
    private int pagerCountItem = 0;
    private final String TAG = "AttachmentsActivity";
    /**
     * renderUi and updatePages set these flags and then apply them to the views. isDeleteVisible
     * changes only through updateDeleteButtonVisibility.
     */
    boolean isDeleteVisible = false;
    boolean isAttachIconVisible = false;
    boolean isCameraVisible = false;
    boolean isButtonsLayoutVisible = false;
    boolean isFileIndexVisible = false;
    boolean isPreviousButtonVisible = false;
    boolean isNextButtonVisible = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the log layout again while the debug setting is on.
        if (SharedValues.getInstance(this).isDebugEnabled()) {
            showLogLayout(null);
        } else {
            SharedValues.getInstance(this).setDebugEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments);
        Utils.trackLogThread("AttachmentsActivity created");
        // All view setup and data loading happens in renderUi.
        renderUi();

    }

    private void renderUi() {
        // The whole setup runs in one try block. An exception stops the remaining steps but leaves
        // the activity open, with only the steps before it applied.
        try {
            // The up arrow arrives in onOptionsItemSelected as android.R.id.home and returns the
            // result the same way as back.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.attachments));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            m_camera = findViewById(R.id.attachments_button_camera);
            m_attach = findViewById(R.id.attachments_button_attach);
            m_previous = findViewById(R.id.attachments_imageButton_previous);
            m_next = findViewById(R.id.attachments_imageButton_next);
            m_delete = findViewById(R.id.attachmentsActivity_fabButton_delete);

            m_previous = findViewById(R.id.attachments_imageButton_previous);
            m_next = findViewById(R.id.attachments_imageButton_next);
            m_fileIndex = findViewById(R.id.attachments_textView_fileIndex);
            // These register the shared onClick for all five buttons. Camera, attach and delete
            // get their own listeners further down, which replace these, so onClick ends up
            // serving only next and previous.
            m_previous.setOnClickListener(this);
            m_next.setOnClickListener(this);
            m_camera.setOnClickListener(this);
            m_attach.setOnClickListener(this);
            m_delete.setOnClickListener(this);

            // The index text stays empty until a page callback or updatePages fills it in.
            m_fileIndex.setText("");
            m_attachments_viewPager_files = findViewById(R.id.attachments_viewPager_files);

            if(Utils.isRTL()) {
                // Right-to-left layouts mirror the pager horizontally around its vertical axis.
                m_attachments_viewPager_files.setRotationY(180);
            }

            intent = getIntent();
            Bundle bundle = new Bundle();
            // URI_BUNDLE_DATA carries mode, origin and sequenceNumber. Outside the two IDM modes
            // it also carries the serialized URI_DATA list.
            if(intent.getBundleExtra("URI_BUNDLE_DATA") != null) {
                bundle = intent.getBundleExtra("URI_BUNDLE_DATA");
                mode = bundle.getString("mode");
                if(mode!=null){
                    origin =  bundle.getString("origin");
                    sequenceNumber = bundle.getString("sequenceNumber");
                }
            }

            // view_mode shows the IDM list read-only. EditAfterRegisteredInLN shows the IDM list
            // plus the add controls. Any other mode starts from the URIs passed in, with the add
            // controls.
            if(mode.equals("view_mode")) {
                m_newAttachmentList.addAll(AttachmentsProperties.getINSTANCE().getIDMAttachments());
                Utils.trackLogThread("Number of attachments from IDM " + (m_newAttachmentList != null ? m_newAttachmentList.size() : "0"));
                isCameraVisible = false;
                isAttachIconVisible = false;
                isButtonsLayoutVisible = false;
            } else if(mode.equals("EditAfterRegisteredInLN")) {
                m_newAttachmentList.addAll(AttachmentsProperties.getINSTANCE().getIDMAttachments());
                Utils.trackLogThread("Number of attachments from IDM " + (m_newAttachmentList != null ? m_newAttachmentList.size() : "0"));
                isCameraVisible = true;
                isAttachIconVisible = true;
                isButtonsLayoutVisible = true;
            } else {
                // URI_DATA is a list of URI strings. A non-empty list is turned into Attachment
                // objects by getAttachmentFromUri with false, while the upload path uses the Utils
                // version with true.
                m_attachmentsUriList = (List<String>) bundle.getSerializable("URI_DATA");
                if (m_attachmentsUriList.size() > 0) {
                    m_attachmentsFromUris = getAttachmentFromUri(m_attachmentsUriList, false);
                    m_newAttachmentList.addAll(m_attachmentsFromUris);
                }
                isCameraVisible = true;
                isAttachIconVisible = true;
                isButtonsLayoutVisible = true;
            }

            // Paging controls appear only with two or more items. With 0 or 1 item the flags keep
            // their default false and the controls stay hidden.
            if (m_newAttachmentList.size() > 1) {
                isFileIndexVisible = true;
                isPreviousButtonVisible = true;
                isNextButtonVisible = true;
            }

            m_camera.setVisibility(isCameraVisible ? View.VISIBLE: View.GONE);
            m_attach.setVisibility(isAttachIconVisible ? View.VISIBLE: View.GONE);
            findViewById(R.id.attachments_linearLayout_buttons).setVisibility(isButtonsLayoutVisible ? View.VISIBLE: View.GONE);
            // Delete starts hidden, which also sets the button row's weight total to 2. The page
            // callbacks show it later when the page on screen is a local item.
            updateDeleteButtonVisibility(false);

            m_fileIndex.setVisibility(isFileIndexVisible ? View.VISIBLE: View.GONE);
            m_next.setVisibility(isNextButtonVisible ? View.VISIBLE: View.GONE);
            m_previous.setVisibility(isPreviousButtonVisible ? View.VISIBLE: View.GONE);

            // The progress indicator is shown, then a worker thread hides it and posts adapter
            // creation back to the UI thread. The posted code cannot run until renderUi returns,
            // so the page-change listener added below is already registered when the adapter is
            // attached.
            showProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_customPageAdapter = new CustomPageAdapter(AttachmentsActivity.this, m_newAttachmentList);
                            m_attachments_viewPager_files.setAdapter(m_customPageAdapter);
                        }
                    });
                }
            }).start();

            m_attachments_viewPager_files.addOnPageChangeListener(this);
            m_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.trackLogThread("camera clicked");
                    try {
                        // Without CAMERA permission the request goes out with
                        // PERMISSION_CODE_CAMERA, and onRequestPermissionsResult opens the camera
                        // once it is granted. The else-if checks the opposite of the first test,
                        // so in practice it is the plain granted case.
                        if (!(ContextCompat.checkSelfPermission(AttachmentsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                            ActivityCompat.requestPermissions(AttachmentsActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CODE_CAMERA);
                        } else if (ContextCompat.checkSelfPermission(AttachmentsActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) { //if permission is already provided
                            openCamera();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            m_attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.trackLogThread("Attachments clicked");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Intent addFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        addFileIntent.setType("*/*");
                        addFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(addFileIntent, ADD_FILE_REQ_CODE);
                    } else if (ActivityCompat.checkSelfPermission(AttachmentsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AttachmentsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_STORAGE);
                    } else {
                        Intent addFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        addFileIntent.setType("*/*");
                        addFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(addFileIntent, ADD_FILE_REQ_CODE);
                    }
                }
            });

            m_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.trackLogThread("Delete Clicked");
                    // No dialog appears until the adapter exists, so the pager position read on
                    // confirm always refers to built pages.
                    if (m_customPageAdapter != null && m_attachments_viewPager_files != null) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AttachmentsActivity.this);
                        alertDialogBuilder.setMessage(R.string.deleteAttachmentMessage);
                        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item removed is the one at the pager's current index.
                                // Example: with 3 items and index 1 on screen, item 1 is removed
                                // and 2 remain. The paging controls stay visible, and updatePages
                                // then moves to index 1 with the text 2/2.
                                int pos = m_attachments_viewPager_files.getCurrentItem();
                                Attachment deletedAttachment = m_newAttachmentList.remove(pos);
                                // Utils.calculateSize receives the removed item's size, as it
                                // receives rejected sizes elsewhere in this class.
                                Utils.calculateSize(deletedAttachment.getFileSize());
                                // When the last item goes, the index text is cleared and the
                                // delete button and file area are hidden, leaving an empty screen
                                // that the add buttons can fill again.
                                if (m_newAttachmentList.size() < 1) {
                                    m_fileIndex.setText("");
                                    updateDeleteButtonVisibility(false);
                                    findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.INVISIBLE);
                                } else {
                                    findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.VISIBLE);
                                }
                                if (m_newAttachmentList.size() <= 1) {
                                    m_fileIndex.setVisibility(View.GONE);
                                    m_previous.setVisibility(View.GONE);
                                    m_next.setVisibility(View.GONE);
                                } else {
                                    m_fileIndex.setVisibility(View.VISIBLE);
                                    m_previous.setVisibility(View.VISIBLE);
                                    m_next.setVisibility(View.VISIBLE);
                                }
                                // Setting the adapter again rebuilds every page after the removal.
                                // The shared list is then made to match, because updatePages reads
                                // its size.
                                m_customPageAdapter.updateAttachments(m_newAttachmentList);
                                m_attachments_viewPager_files.setAdapter(m_customPageAdapter);
                                AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
                                AttachmentsProperties.getINSTANCE().getAttachmentsList().addAll(m_newAttachmentList);
                                updatePages();
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();

                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Only a local attachment can be deleted; items already stored in IDM cannot. */
    private boolean isCurrentPageLocal() {
        // Reads the item at the pager's current index, so the list must not be empty. The callers
        // check for size < 1 before calling.
        return m_newAttachmentList.get(m_attachments_viewPager_files.getCurrentItem()).isLocal();
    }

    /**
     * Keeps the flag, the button and the row's weight total in step. Example: hiding delete drops
     * the weight total from 3 to 2.
     */
    private void updateDeleteButtonVisibility(boolean isVisible){
        isDeleteVisible = isVisible;
        m_delete.setVisibility(isDeleteVisible ? View.VISIBLE: View.GONE);
        adjustBottomLinearLayout(isDeleteVisible ? View.VISIBLE: View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.upload_attachments:
                // Only local items are gathered; items already in IDM are skipped. Their URI
                // strings are rebuilt into attachments by Utils.getAttachmentFromUri with true,
                // and getBase64 on the result supplies the upload content.
                ArrayList<String> localAttachment = new ArrayList<>();
                for(Attachment attachment: m_newAttachmentList) {
                    if(attachment.isLocal()){
                        localAttachment.add(attachment.getUri().toString());
                    }
                }
                List<Attachment> m_attachmentsFromUris = Utils.getAttachmentFromUri(localAttachment, true, this);
                // The counters are reset and the total is fixed before the first request is sent,
                // so every callback compares against the full batch size. An empty result sends
                // nothing and the screen stays open.
                totalNewAttachmentCount = m_attachmentsFromUris.size();
                uploadedAttachmentsCount = 0;
                failedCount = 0;
                for(Attachment attachment: m_attachmentsFromUris) {
                    // One request per file. Year and period come from ApplicationProperties as
                    // decimal strings, the user ID is passed as well, and the last argument is an
                    // empty string.
                    hoursRegistrationAttachment(attachment.getBase64(), attachment.getFileName(), attachment.getFileType(),
                            attachment.getFileSize(), sequenceNumber, origin, Integer.toString(ApplicationProperties.getInstance(AttachmentsActivity.this).getYear()),Integer.toString(ApplicationProperties.getInstance(AttachmentsActivity.this).getPeriod()),
                    ApplicationProperties.getInstance(AttachmentsActivity.this).getUserID(), "");
                }
                break;
            case android.R.id.home:
                // Leaves the same way as onBackPressed, except that FLAG_GRANT_READ_URI_PERMISSION
                // is not added to the result intent.
                AttachmentsProperties.getINSTANCE().setAttach(false);
                intent.putExtra("FILE_COUNT", m_newAttachmentList.size());
                Bundle bundle = new Bundle();
                m_attachmentsUriList.clear();
                // Items without a URI add their getImageThumbnail string instead. Example: one
                // picked file and one IDM item without a URI give a two-entry URI_LIST holding a
                // URI string and a thumbnail string.
                for(Attachment uri : m_newAttachmentList){
                    if(uri.getUri() != null) {
                        m_attachmentsUriList.add(uri.getUri().toString());
                    } else {
                        m_attachmentsUriList.add(uri.getImageThumbnail());
                    }
                }
                // The shared list is emptied on exit, so the next visit starts only from what the
                // caller passes back in.
                AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
                bundle.putSerializable("URI_LIST", (Serializable) m_attachmentsUriList);
                intent.putExtra("URI_BUNDLE", bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        intent = getIntent();
        // The mode is read again from the launch intent on every menu preparation.
        mode = intent.getBundleExtra("URI_BUNDLE_DATA").getString("mode");
        boolean isLocalAttachmentsPresent = false;
        for(Attachment attachment: m_newAttachmentList) {
            if(attachment.isLocal()){
                isLocalAttachmentsPresent = true;
            }
        }
        // Upload shows only in EditAfterRegisteredInLN mode when at least one item is local.
        // Example: opened in that mode with only IDM items, the upload item is hidden. After a
        // photo is added, updatePages calls invalidateOptionsMenu, this method runs again and the
        // item becomes visible.
        if((mode.equals("EditAfterRegisteredInLN")) && isLocalAttachmentsPresent){
            menu.findItem(R.id.upload_attachments).setVisible(true);
        } else {
            menu.findItem(R.id.upload_attachments).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sends one attachment to IDM. The caller enqueues one request per local file, and the
     * callbacks count completions against totalNewAttachmentCount. The activity finishes on
     * whichever callback brings uploadedAttachmentsCount up to that total. Example: with 3 files
     * where the second fails, the third callback (a success) finishes the screen and shows the
     * failure toast. The "n of m failed" toast appears whenever any callback in the batch failed.
     */
    public void hoursRegistrationAttachment(String base64Content, String filename, String filetype, int filesize, String sequenceNumber, String origin, String appYear, String period, String userId, String extra) {
            Utils.trackLogThread("Upload attachments request to IDM");
            showProgress();
            IDMApiService iDMApiService = IDMApiUtil.getIDMService(this);
            // The request body is built by Utils from the file fields and record keys. A Bearer
            // token from SharedValues goes with it, and both media-type header arguments are
            // application/json.
            IDMCreate createReq = Utils.createRequestBodyForAttachments(base64Content, filename, filetype, filesize, sequenceNumber, origin, appYear, period, userId, extra);
            String token = "Bearer "+ SharedValues.getInstance(AttachmentsActivity.this).getAccessToken();
            Call<IdmMainDoc> call = iDMApiService.uploadDocs(token,"application/json","application/json",createReq);
            call.enqueue(new Callback<IdmMainDoc>() {
                @Override
                public void onResponse(Call<IdmMainDoc> call, Response<IdmMainDoc> response) {
                    // Every HTTP response counts toward completion before the success check, so
                    // failed responses also move the batch to its end.
                    uploadedAttachmentsCount ++;
                    dismissProgress();
                    try{
                         Utils.trackLogThread("code and response " + response.code()+String.valueOf(response.body()));
                    }catch (Exception r){
                        r.printStackTrace();
                    }
                    // A 403 shows its own toast. Because 403 is not a successful code, it then
                    // goes through the else branch and also counts as a failure. Example: 2 files,
                    // the first gets 403 and the second 200. The second callback reaches 2 of 2,
                    // shows "1 <of> 2 ..." and finishes.
                    if(response.code()==403) {
                        Utils.trackLogThread("Error :" + getString(R.string.forbiddenAccess_Attachments));
                        Toast.makeText(AttachmentsActivity.this, getString(R.string.forbiddenAccess_Attachments), Toast.LENGTH_SHORT).show();
                    }
                    if(response.isSuccessful()){
                        Utils.trackLogThread(uploadedAttachmentsCount + " of " + totalNewAttachmentCount + " is Success");
                       // The batch ends on whichever callback makes the upload count equal the
                       // total. It resets the counters, shows the failure toast when failedCount
                       // is above 0, and returns RESULT_OK.
                       if(uploadedAttachmentsCount == totalNewAttachmentCount){
                            uploadedAttachmentsCount = 0;
                            if (failedCount > 0) {
                                Toast.makeText(AttachmentsActivity.this, failedCount + " " + getString(R.string.ofString) + " " + totalNewAttachmentCount + " " + getString(R.string.attachFailedToUpload), Toast.LENGTH_LONG).show();
                                failedCount = 0;
                            }
                            totalNewAttachmentCount = 0;
                            Bundle bundle = new Bundle();
                            // Every completion branch puts UploadSuccess true, including batches
                            // where all files failed. The failure toast is the only place the
                            // failed count is reported.
                            bundle.putBoolean("UploadSuccess",true);
                            intent.putExtra("UploadBundle",bundle);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }else{
                        // A non-2xx response is a failure. When it is the last of the batch, it
                        // ends the batch the same way a success would.
                        failedCount ++;
                        if(uploadedAttachmentsCount == totalNewAttachmentCount){
                            uploadedAttachmentsCount = 0;
                            if (failedCount > 0) {
                                Toast.makeText(AttachmentsActivity.this, failedCount + " " + getString(R.string.ofString) + " " + totalNewAttachmentCount + " " + getString(R.string.attachFailedToUpload), Toast.LENGTH_LONG).show();
                                failedCount = 0;
                            }
                            totalNewAttachmentCount = 0;
                            Utils.trackLogThread("Uploading Attachment is failed");
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("UploadSuccess",true);
                            intent.putExtra("UploadBundle",bundle);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<IdmMainDoc> call, Throwable th) {
                    // Network or conversion errors count as both completed and failed, so the
                    // batch can still reach its total. IOException is logged apart from other
                    // throwables.
                    dismissProgress();
                    failedCount ++;
                    uploadedAttachmentsCount ++;
                    Utils.trackLogThread("IDM serviceCall failed : " + th.toString());
                    if (th instanceof IOException) {
                        Utils.trackLogThread("Failure ResponseData : " + "IO Exception");
                    } else {
                        Utils.trackLogThread( "Failure ResponseData: Issue with objects");
                    }

                    // This is the same completion check as in onResponse, so the batch ends no
                    // matter which kind of callback comes last.
                    if(uploadedAttachmentsCount == totalNewAttachmentCount){
                        uploadedAttachmentsCount = 0;

                        if (failedCount > 0) {
                            Toast.makeText(AttachmentsActivity.this, failedCount + " " + getString(R.string.ofString) + " " + totalNewAttachmentCount + " " + getString(R.string.attachFailedToUpload), Toast.LENGTH_LONG).show();
                            failedCount = 0;
                        }
                        totalNewAttachmentCount = 0;
                        Utils.trackLogThread("Uploading Attachment is failed");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("UploadSuccess",true);
                        intent.putExtra("UploadBundle",bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
    }

    private void updatePages(){
        try {
            // The size comes from the shared AttachmentsProperties list, so each caller copies
            // m_newAttachmentList into it first.
            int previousSize =AttachmentsProperties.getINSTANCE().getAttachmentsList().size();
            if ( previousSize > 0) {
                findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.VISIBLE);
                // With 1 item, isPreviousButtonVisible is false, and all three lines below follow
                // that flag, so the arrows and the index text are hidden while the text reads 1/1.
                // With 3 items the pager jumps to index 2, everything shows, and the text reads
                // 3/3.
                if(previousSize == 1){
                    isPreviousButtonVisible = false;
                    isNextButtonVisible = false;
                    isFileIndexVisible = true;
                } else {
                    pagerCountItem = AttachmentsProperties.getINSTANCE().getAttachmentsList().size() - 1;
                    m_attachments_viewPager_files.setCurrentItem(pagerCountItem);
                    isPreviousButtonVisible = true;
                    isNextButtonVisible = true;
                    isFileIndexVisible = true;
                }
                m_previous.setVisibility(isPreviousButtonVisible ? View.VISIBLE: View.GONE);
                m_next.setVisibility(isPreviousButtonVisible ? View.VISIBLE: View.GONE);
                m_fileIndex.setVisibility(isPreviousButtonVisible ? View.VISIBLE: View.GONE);
                m_fileIndex.setText(previousSize + "/" + previousSize);
            } else {
                findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.INVISIBLE);
            }
            // Makes onPrepareOptionsMenu run again, so the upload item follows the current local
            // items.
            invalidateOptionsMenu();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utils.trackLogThread("Entered " + requestCode);
        // Results are routed by the code the request was made with. An empty permissions array, as
        // from a cancelled request, matches no branch and nothing happens.
        switch (requestCode) {
            case PERMISSION_CODE_CAMERA:
                // The camera button asks only for CAMERA, so the one-entry branch is the one
                // reached from this class. A two-entry result opens the camera only when both
                // permissions are granted.
                if (permissions.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //permisson granted
                        openCamera();
                    } else { //permission denied
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.grantNecessaryPermission);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else if (permissions.length == 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) { //permisson granted
                        openCamera();
                    } else { //permission denied
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.grantNecessaryPermission);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
                break;
            case PERMISSION_CODE_STORAGE:
                if (permissions.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //permisson granted
                        Intent addFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        addFileIntent.setType("*/*");
                        addFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(addFileIntent, ADD_FILE_REQ_CODE);
                    } else { //permission denied
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.grantNecessaryPermission);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
                break;
        }
    }

    private void processVideoResult() {
        // videoDir is null only when no recording was started in this instance, and then the
        // result is ignored.
        if(videoDir != null) {
            // Files whose Utils.getFileSize value is above 50 are refused and their recording is
            // deleted. Within that bound, Utils.isLimitExceeded can still refuse the file and show
            // the same alert.
            if (Utils.getFileSize(videoDir.length()) <= 50) {
                try {
                    if (Utils.isLimitExceeded(Utils.getFileSize(videoDir.length()))) {
                        Utils.calculateSize((int) Utils.getFileSize(videoDir.length()));
                        showAlert(AttachmentsActivity.this, "", getString(R.string.checkFileSize),
                                getString(R.string.ok), null, new AlertDialogClickListener() {
                                            @Override
                                            public void OnDialogClick(int requestCode) {
                                            }

                                            @Override
                                            public void onDialogButtonClick(boolean checkBoxValue) {

                                            }

                                            @Override
                                            public void onDialogButtonNegativeClick(boolean checkBoxValue) {

                                            }
                                        });

                    } else {
                        // An empty file means the camera app has not finished writing. It is then
                        // polled every 2500 ms by videoSaved; otherwise the video is added at
                        // once.
                        FileInputStream fileInputStream = new FileInputStream(videoDir);
                        if (fileInputStream.available() == 0) {
                            videoSaved(fileInputStream, 2500, new OnImageSaved() {
                                @Override
                                public void onSaved(FileInputStream fileInputStream) {
                                    loadVideoInAdapter();
                                }
                            });
                        } else {
                            loadVideoInAdapter();
                            fileInputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showAlert(AttachmentsActivity.this, "", getString(R.string.checkFileSize),
                        getString(R.string.ok), null, new AlertDialogClickListener() {
                            @Override
                            public void OnDialogClick(int requestCode) {
                            }

                            @Override
                            public void onDialogButtonClick(boolean checkBoxValue) {

                            }

                            @Override
                            public void onDialogButtonNegativeClick(boolean checkBoxValue) {

                            }
                        });
                videoDir.delete();
            }
        }
    }

    /**
     * Builds a local "video" attachment from videoDir directly, without a preview generator. Size,
     * URI and a frame thumbnail all come from that file.
     */
    private void loadVideoInAdapter() {
        try {
            Uri videoUri = Uri.fromFile(videoDir);
            // The MIME type is looked up from the URI's extension, which openCamera always sets to
            // .mp4 for recordings.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap
                    .getFileExtensionFromUrl(videoUri.toString()));
            Attachment attachment = new Attachment();
            attachment.setFileType(mimeType);
            attachment.setLocal(true);
            attachment.setFileName(videoDir.getName());
            attachment.setFileSize((int) Utils.getFileSize(videoDir.length()));
            attachment.setUri(Uri.fromFile(videoDir));
            attachment.setVideoThumbnail(Utils.getFrameFromVideoLocal(videoDir.getAbsolutePath()));
            attachment.setAttachmentType("video");
            m_newAttachmentList.add(attachment);
            Utils.trackLogThread("video file : " +attachment.toString());
            AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
            AttachmentsProperties.getINSTANCE().getAttachmentsList().addAll(m_newAttachmentList);
            Utils.trackLogThread("List of attachments after adding video " + (m_newAttachmentList != null ? m_newAttachmentList.size() : "0"));
            // The adapter is created here when the screen opened with no items. It is built over
            // the shared list, so notifyDataSetChanged is enough after later additions.
            if (m_customPageAdapter == null) {
                m_customPageAdapter = new CustomPageAdapter(AttachmentsActivity.this, AttachmentsProperties.getINSTANCE().getAttachmentsList());
                m_attachments_viewPager_files.setAdapter(m_customPageAdapter);
                m_attachments_viewPager_files.addOnPageChangeListener(AttachmentsActivity.this);
            } else {
                m_customPageAdapter.notifyDataSetChanged();
            }
            updatePages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each round waits the given delay, opens a new stream, and checks the stream from the
     * previous round. An empty file repeats the round; a non-empty one hides progress, runs the
     * callback and closes the new stream. Example: empty at 0 ms and 2500 ms, data at 5000 ms, so
     * the callback runs on the third check.
     */
    private void videoSaved(FileInputStream fileInputStream, int time, OnImageSaved onImageSaved) {
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    FileInputStream stream = new FileInputStream(videoDir);
                    if (fileInputStream.available() == 0) {
                        fileInputStream.close();
                        videoSaved(stream, time, onImageSaved);
                    } else {
                        fileInputStream.close();
                        dismissProgress();
                        if (onImageSaved != null) {
                            onImageSaved.onSaved(stream);
                        }
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }, time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result starts with a fresh addedFiles list.
        addedFiles = new ArrayList<Attachment>();
        switch (requestCode) {
            case ADD_FILE_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    Utils.trackLogThread("On result of file selection");
                    showProgress();
                    // The picked content is opened and sized on a worker thread. Every list and
                    // view change is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the single URI in getData is handled; the picker intent does
                            // not ask for multiple selection.
                            if (data.getData() != null) {
                                Uri result = data.getData();
                                    InputStream in = null;
                                    try {
                                        ContentResolver cr = getContentResolver();
                                        in = cr.openInputStream(result);
                                        final long fileSize = getContentSize(result, in);

                                        // Files whose Utils.getFileSize value of the content
                                        // size is over 50 are rejected with an alert
                                        // and not added.
                                        if(Utils.getFileSize(fileSize) <= 50) {

                                            if (Utils.isLimitExceeded(Utils.getFileSize(fileSize))) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AttachmentsActivity.this.dismissProgress();
                                                        try {
                                                            Utils.calculateSize((int)Utils.getFileSize(fileSize));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                            showAlert(AttachmentsActivity.this, "", getString(R.string.checkFileSize),
                                                                    getString(R.string.ok), null, new AlertDialogClickListener() {
                                                                        @Override
                                                                        public void OnDialogClick(int requestCode) {
                                                                        }

                                                                        @Override
                                                                        public void onDialogButtonClick(boolean checkBoxValue) {

                                                                        }

                                                                        @Override
                                                                        public void onDialogButtonNegativeClick(boolean checkBoxValue) {

                                                                        }
                                                                    });
                                                    }
                                                });
                                            } else {
                                                // The preview builder is chosen by substring. A type
                                                // containing "video" takes the video path, one
                                                // containing "image" takes the image path, and all
                                                // others take the generic path. Each fills the
                                                // attachment from the open stream on this worker
                                                // thread before the UI post.
                                                String type = Utils.getFileType(cr.getType(result));
                                                Attachment attachment = new Attachment();
                                                attachment.setFileType(type);
                                                if(type.contains("video")) {
                                                    generateVideoPreview(in, attachment, result, false);
                                                } else if (type.contains("image")) {
                                                    generateImagePreview(in, attachment, result, false);
                                                } else {
                                                    generateUnknownPreview(in, attachment, result, false);
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // After updatePages the pager is on the last page,
                                                        // which is this new local item, so showing delete
                                                        // matches the page on screen. Example: with one
                                                        // earlier item the pager moves to index 1 and the
                                                        // text reads 2/2.
                                                        m_newAttachmentList.add(attachment);
                                                        // Both lists must hold the same items before the
                                                        // pages are rebuilt and updatePages is called.
                                                        AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
                                                        AttachmentsProperties.getINSTANCE().getAttachmentsList().addAll(m_newAttachmentList);
                                                        if(m_customPageAdapter == null){
                                                            m_customPageAdapter = new CustomPageAdapter(AttachmentsActivity.this, AttachmentsProperties.getINSTANCE().getAttachmentsList());
                                                            m_attachments_viewPager_files.setAdapter(m_customPageAdapter);
                                                            m_attachments_viewPager_files.addOnPageChangeListener(AttachmentsActivity.this);
                                                        } else {
                                                            m_customPageAdapter.updateAttachments(m_newAttachmentList);
                                                            m_attachments_viewPager_files.setAdapter(m_customPageAdapter);
                                                        }
                                                        updatePages();
                                                        dismissProgress();
                                                        if (m_newAttachmentList.size() < 1) {
                                                            updateDeleteButtonVisibility(false);
                                                            findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.INVISIBLE);
                                                        } else {
                                                            updateDeleteButtonVisibility(true);
                                                            findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });
                                            }
                                    } else {
                                        // An oversized pick adds nothing. The delete button is
                                        // still refreshed from the item on screen so it stays
                                        // correct after the alert.
                                        dismissProgress();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showAlert(AttachmentsActivity.this, "", getString(R.string.checkFileSize),
                                                        getString(R.string.ok), null, new AlertDialogClickListener() {
                                                            @Override
                                                            public void OnDialogClick(int requestCode) {
                                                            }

                                                            @Override
                                                            public void onDialogButtonClick(boolean checkBoxValue) {

                                                            }

                                                            @Override
                                                            public void onDialogButtonNegativeClick(boolean checkBoxValue) {

                                                            }
                                                        });
                                                if (m_newAttachmentList.size() < 1) {
                                                    updateDeleteButtonVisibility(false);
                                                    findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.INVISIBLE);
                                                } else {
                                                    updateDeleteButtonVisibility(isCurrentPageLocal());
                                                    findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                    } catch (Exception e) {
                                        // Any failure in reading or sizing drops this file:
                                        // progress is hidden and the list is unchanged.
                                        dismissProgress();
                                        e.printStackTrace();
                                    } finally {
                                        // The stream is closed on every path, after the preview
                                        // builders on this thread are done with it.
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            }

                        }
                    }).start();

                }
                break;

            case ADD_IMAGE_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    Utils.trackLogThread("On result of camera image selection");
                    // updateAdapter reads the photo from dir, the file set when the capture was
                    // started.
                    updateAdapter();
                }
                // Delete visibility is refreshed even when the capture was cancelled, so it always
                // matches the current list and the page on screen.
                if (m_newAttachmentList != null) {
                    if (m_newAttachmentList.size() < 1) {
                        updateDeleteButtonVisibility(false);
                        findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.INVISIBLE);
                    } else {
                        updateDeleteButtonVisibility(isCurrentPageLocal());
                        findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.VISIBLE);
                    }
                }
                break;

            case ADD_VIDEO_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    Utils.trackLogThread("On result of video selection");
                    // processVideoResult can defer the addition while it polls for the file. The
                    // refresh just below may then run against the list as it was before the video.
                    processVideoResult();

                }

                if (m_newAttachmentList != null) {
                    if (m_newAttachmentList.size() < 1) {
                        updateDeleteButtonVisibility(false);
                        findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.INVISIBLE);
                    } else {
                        updateDeleteButtonVisibility(isCurrentPageLocal());
                        findViewById(R.id.attachments_raletiveLayout_files).setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the upload item, whose visibility onPrepareOptionsMenu sets.
        getMenuInflater().inflate(R.menu.attachments_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    private void updateAdapter() {
        Utils.trackLogThread("Entered");
        // Unlike the video and picker paths, only Utils.isLimitExceeded is checked here, with no
        // separate upper bound of 50.
        if(dir != null) {
            if (Utils.isLimitExceeded(Utils.getFileSize(dir.length()))) {
                Utils.calculateSize((int)Utils.getFileSize(dir.length()));
                showAlert(AttachmentsActivity.this, "", getString(R.string.checkFileSize),
                        getString(R.string.ok), null, new AlertDialogClickListener() {
                            @Override
                            public void OnDialogClick(int requestCode) {
                            }

                            @Override
                            public void onDialogButtonClick(boolean checkBoxValue) {

                            }

                            @Override
                            public void onDialogButtonNegativeClick(boolean checkBoxValue) {

                            }
                        });
            } else {
                try {
                    FileInputStream fileInputStream = new FileInputStream(dir);
                    // A photo file that is still empty is polled through imageSaved until data
                    // appears. Otherwise it is loaded straight away with this stream.
                    if(fileInputStream.available() == 0) {
                        imageSaved(fileInputStream, 2500, new OnImageSaved() {
                            @Override
                            public void onSaved(FileInputStream fileInputStream) {
                                loadImageInAdapter(fileInputStream);
                            }
                        });
                    } else {
                        loadImageInAdapter(fileInputStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same polling as videoSaved, except that the new stream is handed to the callback without
     * being closed. loadImageInAdapter closes it after building the preview.
     */
    private void imageSaved(FileInputStream fileInputStream, int time, OnImageSaved onImageSaved) throws FileNotFoundException {
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    FileInputStream stream = new FileInputStream(dir);
                    if (fileInputStream.available() == 0) {
                        fileInputStream.close();
                        imageSaved(stream, time, onImageSaved);
                    } else {
                        fileInputStream.close();
                        dismissProgress();
                        if (onImageSaved != null) {
                            onImageSaved.onSaved(stream);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }, time);
    }

    private void loadImageInAdapter(FileInputStream fileInputStream) {
        try {
            Utils.trackLogThread("File stream " + fileInputStream.available());
            // The MIME type comes from the extension of the file URI, which openCamera sets to
            // .jpeg for photos.
            Uri imageUri = Uri.fromFile(dir);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap
                    .getFileExtensionFromUrl(imageUri.toString()));
            Attachment attachment = new Attachment();
            attachment.setFileType(mimeType);
            // generateImagePreview fills the rest of the attachment from the stream and file URI.
            // The stream must still be open at this point and is closed right after.
            generateImagePreview(fileInputStream, attachment, Uri.fromFile(dir), false);
            fileInputStream.close();
            m_newAttachmentList.add(attachment);
            Utils.trackLogThread("attachment " +attachment.toString());
            AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
            AttachmentsProperties.getINSTANCE().getAttachmentsList().addAll(m_newAttachmentList);
            // The adapter is created lazily over the shared list, as in loadVideoInAdapter. An
            // existing adapter only needs notifyDataSetChanged.
            if (m_customPageAdapter == null) {
                m_customPageAdapter = new CustomPageAdapter(AttachmentsActivity.this, AttachmentsProperties.getINSTANCE().getAttachmentsList());
                m_attachments_viewPager_files.setAdapter(m_customPageAdapter);
                m_attachments_viewPager_files.addOnPageChangeListener(this);
            } else {
                m_customPageAdapter.notifyDataSetChanged();
            }
            updatePages();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openCamera() {
        Utils.trackLogThread("Entered");
        // The dialog offers video on the positive button and photo on the negative button. Both
        // write to a new file in the app's internal files directory, named HR_<millis> with .mp4
        // or .jpeg.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AttachmentsActivity.this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(getString(R.string.openCamera));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.recordVideo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    String imgNamePrefix = "HR_";
                    String fileName = imgNamePrefix + System.currentTimeMillis() + ".mp4";
                    videoDir = new File(getFilesDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Utils.trackLogThread(" video Directory path " + videoDir.getPath());
                    // FileProvider only gives out a content URI if this authority and the internal
                    // files path are configured. Otherwise getUriForFile throws, the catch logs
                    // it, and no camera is started.
                    Uri uri = FileProvider.getUriForFile(AttachmentsActivity.this,
                            "com.branerix.LN.HoursRegistration.provider",
                            videoDir);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri);
                    SharedValues sharedValues = SharedValues.getInstance(AttachmentsActivity.this);
                    // Quality positions 0 and 1 request EXTRA_VIDEO_QUALITY 0 (low) and position 2
                    // requests 1 (high). Any other position adds no extra, leaving the camera
                    // app's default.
                    if (sharedValues.getQualityPosition() == 0 || sharedValues.getQualityPosition() == 1) {
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    } else if (sharedValues.getQualityPosition() == 2) {
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    }
                    startActivityForResult(intent, ADD_VIDEO_REQ_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.captureImage), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String imgNamePrefix = "HR_";
                    String fileName = imgNamePrefix + System.currentTimeMillis() + ".jpeg";
                    // The path is stored in dir before launching, because updateAdapter reads the
                    // photo from there when the result comes back.
                    dir = new File(getFilesDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(AttachmentsActivity.this,
                            "com.branerix.LN.HoursRegistration.provider",
                            dir);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, ADD_IMAGE_REQ_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        // This later call is the one in effect, so the chooser can be dismissed without picking
        // either option.
        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.show();

    }

    @Override
    public void onBackPressed() {
        AttachmentsProperties.getINSTANCE().setAttach(false);
        // The read grant travels with the result intent, so the caller can open the content URIs
        // in URI_LIST.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FILE_COUNT and URI_LIST both come from m_newAttachmentList, so they count the same
        // items, IDM ones included.
        intent.putExtra("FILE_COUNT", m_newAttachmentList.size());
        m_attachmentsUriList.clear();
        for(Attachment uri : m_newAttachmentList){
            if(uri.getUri() != null) {
                m_attachmentsUriList.add(uri.getUri().toString());
            } else {
                m_attachmentsUriList.add(uri.getImageThumbnail());
            }
        }
        // The shared list is cleared before leaving, as on the home path.
        AttachmentsProperties.getINSTANCE().getAttachmentsList().clear();
        Bundle bundle = new Bundle();
        bundle.putSerializable("URI_LIST", (Serializable) m_attachmentsUriList);
        intent.putExtra("URI_BUNDLE", bundle);
        Utils.trackLogThread("updated attachments List size: "+ (m_attachmentsUriList != null ? m_attachmentsUriList.size() : "0"));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Callback used by both the photo and video polling once the file has data. It receives a
     * freshly opened stream on the file.
     */
    public interface OnImageSaved {
        void onSaved(FileInputStream fileInputStream);
    }

    private void adjustBottomLinearLayout(int visibility) {
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.attachments_linearLayout_buttons);
        // The weight total follows the number of buttons in the row: 2 when delete is gone, 3 when
        // it shows.
        if(visibility == View.GONE) {
            buttonLayout.setWeightSum(2);
        } else {
            buttonLayout.setWeightSum(3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attachments_imageButton_next:
                try {
                    // The value set here is overwritten right away from the pager's real position.
                    // Example: with 3 pages and page 2 on screen, 2 + 1 = 3 reaches the count and
                    // is clamped to 2, so the pager stays on the last page.
                    pagerCountItem += 1;
                    if (m_attachments_viewPager_files != null && m_customPageAdapter != null) {
                        pagerCountItem = m_attachments_viewPager_files.getCurrentItem() + 1;
                        if (pagerCountItem == m_customPageAdapter.getCount() - 1) {
                            pagerCountItem = m_customPageAdapter.getCount() - 1;
                        } else if (pagerCountItem >= m_customPageAdapter.getCount()) {
                            pagerCountItem = m_customPageAdapter.getCount() - 1;
                        }
                        m_attachments_viewPager_files.setCurrentItem(pagerCountItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.attachments_imageButton_previous:
                try {
                    // Steps back from the pager's real position, and is clamped at 0.
                    pagerCountItem -= 1;
                    if (m_attachments_viewPager_files != null && m_customPageAdapter != null) {
                        pagerCountItem = m_attachments_viewPager_files.getCurrentItem() - 1;
                        if (pagerCountItem < 0) {
                            pagerCountItem = 0;
                        }
                        m_attachments_viewPager_files.setCurrentItem(pagerCountItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs repeatedly during a swipe with the leftmost visible position, so the index text and
        // delete button update while dragging. Example: position 0 of 3 reads 1/3.
        m_fileIndex.setText((position+1) + "/" + m_newAttachmentList.size());
        updateDeleteButtonVisibility(m_newAttachmentList.get(position).isLocal());
    }

    @Override
    public void onPageSelected(int position) {
        // The denominator here comes from the shared list's size. It matches the onPageScrolled
        // text only while the two lists are synced.
        updateDeleteButtonVisibility(m_newAttachmentList.get(position).isLocal());
        m_fileIndex.setText((position + 1) + "/" + AttachmentsProperties.getINSTANCE().getAttachmentsList().size());
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
