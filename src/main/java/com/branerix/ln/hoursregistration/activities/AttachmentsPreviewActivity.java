/*
 * Displays one image full screen, choosing its source from intent extras in a fixed order. A
 * non-empty "PREVIEW" file path is decoded directly. Otherwise a non-empty "PREVIEW_URI" is handed
 * to the image view. Otherwise the "PREVIEW_URL" and "PID" extras go to loadImage.
 */
package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Full-screen image: a local file ("PREVIEW"), a content URI ("PREVIEW_URI") or an IDM item
 * ("PID" and "PREVIEW_URL", loaded and cached through loadImage).
 */
public class AttachmentsPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments_preview);
        Utils.trackLogThread("AttachmentsPreviewActivity created");
        getSupportActionBar().setTitle(getString(R.string.attachments));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView imageView = (ImageView) findViewById(R.id.attachmentsPreview_imageView);
        Intent intent = getIntent();
        String path = intent.getStringExtra("PREVIEW");
        String uri = intent.getStringExtra("PREVIEW_URI");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra falls through to the next
        // source. When both a path and a URI are present, the path wins.
        if (!TextUtils.isEmpty(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (!TextUtils.isEmpty(uri)) {
            imageView.setImageURI(Uri.parse(uri));
        } else {
            // Neither local source was given, so both remaining extras are passed exactly as read,
            // each possibly null.
            loadImage(imageView, intent.getStringExtra("PREVIEW_URL"), intent.getStringExtra("PID"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the preview and returns to the screen that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
