package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.httphelper.BDERequest;
import com.branerix.ln.hoursregistration.httphelper.NetworkAdapter;
import com.branerix.ln.hoursregistration.httphelper.OnNetworkResponse;
import com.branerix.ln.hoursregistration.httphelper.ResponseData;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.File;
import java.security.cert.X509Certificate;

/**
 * Plays a video attachment: a local one from its URI (" videouri"), an IDM one ("videoname",
 * " videouri" as its URL, "PID") from the copy that loadVideo caches in the files dir, downloaded
 * first when missing.
 */
public class VideoActivity extends BaseActivity implements OnNetworkResponse {

    private VideoView m_videoView;
    private File m_videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Utils.trackLogThread("VideoActivity created");
        Intent intent = getIntent();
        String url = intent.getStringExtra(" videouri");
        String videoName = intent.getStringExtra("videoname");
        getSupportActionBar().setTitle(videoName != null ? videoName : getString(R.string.attachments));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        m_videoView = (VideoView) findViewById(R.id.video_videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(m_videoView);
        m_videoView.setMediaController(mediaController);

        if (!intent.hasExtra("videoname")) {
            play(Uri.parse(url));
            return;
        }
        // Same cache name as BaseActivity.loadVideo, so a video already shown in the pager is not
        // downloaded again.
        m_videoFile = new File(getFilesDir(), Utils.generateUUIDFromString(url) + ".mp4");
        if (m_videoFile.exists()) {
            play(Uri.fromFile(m_videoFile));
        } else {
            showProgress();
            download();
        }
    }

    private void download() {
        Intent intent = getIntent();
        new NetworkAdapter(this).downloadVideo(intent.getStringExtra(" videouri"), intent.getStringExtra("PID"), intent.getStringExtra("videoname"), this);
    }

    private void play(Uri uri) {
        Utils.trackLogThread("playing video " + uri);
        m_videoView.setVideoURI(uri);
        m_videoView.start();
    }

    @Override
    public void onSuccessResponse(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
        play(Uri.fromFile(m_videoFile));
    }

    @Override
    public void onErrorCallback(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
        // Offline is already told by NetworkAdapter.
        if (Utils.isNetworkAvailable(this))
            showSendLogAlert();
    }

    @Override
    public void onCertAllow(BDERequest bdeRequest, ResponseData responseData, X509Certificate x509Certificate) {
        dismissProgress();
    }

    @Override
    public void onServerNotTrusted(BDERequest bdeRequest, ResponseData responseData, X509Certificate x509Certificate) {
        dismissProgress();
    }

    @Override
    public void onAuthorizationFailedCallback(BDERequest bdeRequest) {
        // As BaseActivity.loadVideo: a new access token, then the download again; a failed refresh goes to sign-in.
        refreshAccessToken(new OnTokenRefresh() {
            @Override
            public void onTokenReceived() {
                download();
            }

            @Override
            public void onTokenReceiveFailed() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onNullResponse(BDERequest bdeRequest, ResponseData responseData) {
        dismissProgress();
        showSendLogAlert();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
