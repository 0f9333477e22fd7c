/*
 * Supplies the pages of a ViewPager that shows an attachments screen, one page per Attachment in
 * the list. Each page shows the file name and then a local or remotely loaded bitmap for images, a
 * play button plus a thumbnail download for videos, or a placeholder for any other type. Tapping a
 * page opens the video player, the image preview screen, or a system chooser for other files. A
 * remote file of another type is first downloaded on a background thread into the app's files
 * directory with the stored access token, then opened through a FileProvider URI back on the UI
 * thread. updateAttachments swaps the list and redraws the pager.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.activities.AttachmentsActivity;
import com.branerix.ln.hoursregistration.activities.AttachmentsPreviewActivity;
import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.activities.VideoActivity;
import com.branerix.ln.hoursregistration.datamodels.Attachment;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CustomPageAdapter extends PagerAdapter {

    /**
     * The list the pages are built from, read by position in instantiateItem; the constructor and
     * updateAttachments replace it with the caller's list object instead of copying it.
     */
    private ArrayList<Attachment> m_attachmentList = new ArrayList<>();
    /**
     * The hosting screen, used for image and video loading, for progress display, for starting
     * activities and as the Context for files and content resolving.
     */
    private AttachmentsActivity activity;

    public CustomPageAdapter(AttachmentsActivity activity, ArrayList<Attachment> attachmentArrayList) {
        this.activity = activity;
        this.m_attachmentList = attachmentArrayList;
    }

    @Override
    public int getCount() {
        // Returns the list size, so an empty list yields no pages.
        return m_attachmentList.size() > 0 ? m_attachmentList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so a view matches only
        // when it is that same instance.
        return view == ((View) o);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        Utils.trackLogThread("Enter");
        final View itemView;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        itemView = inflater.inflate(R.layout.attachment_item, container, false);

        try {

            // In right-to-left layouts the page is flipped 180 degrees around its vertical axis.
            if(Utils.isRTL())
                itemView.setRotationY(180);

            final Attachment attachment = m_attachmentList.get(position);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.attachment_item_imageView_image);
            ImageView playButton = (ImageView) itemView.findViewById(R.id.playButton);
            TextView unknownPreview = (TextView) itemView.findViewById(R.id.unknownPreview);
            TextView fileNameText = (TextView) itemView.findViewById(R.id.fileNameText);
            fileNameText.setText(attachment.getFileName());

            // The type check ignores case, so "IMAGE" and "image" both take the image branch; any
            // type other than image or video gets the placeholder text.
            if (attachment.getAttachmentType().equalsIgnoreCase("image")) {

                playButton.setVisibility(View.GONE);
                unknownPreview.setVisibility(View.GONE);


                // A local image is decoded straight from its file path and is skipped when the
                // path is empty; a remote one is loaded by the activity from the thumbnail URL and
                // the PID.
                if (attachment.isLocal()) {
                    if (!TextUtils.isEmpty(attachment.getImagePath()))
                        imageView.setImageBitmap(BitmapFactory.decodeFile(attachment.getImagePath()));
                } else {
                    activity.loadImage(imageView, attachment.getImageThumbnail(),attachment.getPID());
                }

            } else if (attachment.getAttachmentType().equalsIgnoreCase("video")) {

                // Video pages show a play button over a thumbnail that the activity downloads into
                // the same ImageView.
                playButton.setVisibility(View.VISIBLE);
                unknownPreview.setVisibility(View.GONE);
                activity.dismissProgress();
                downloadVideo(attachment,imageView);

            } else {
                playButton.setVisibility(View.GONE);
                unknownPreview.setVisibility(View.VISIBLE);

            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click action is chosen by the same case-insensitive type test used to
                    // fill the page.
                    if (attachment.getAttachmentType().equalsIgnoreCase("video")) {

                        // A video with a content Uri passes that Uri to VideoActivity; otherwise
                        // the file name and remote URL are passed instead, together with the PID
                        // in both cases.
                        if(attachment.getUri() != null){

                            Intent intent = new Intent(activity, VideoActivity.class);
                            intent.putExtra(" videouri", attachment.getUri().toString());
                            intent.putExtra("PID",attachment.getPID());
                            activity.startActivity(intent);
                        }else {
                            Intent intent = new Intent(activity, VideoActivity.class);
                            intent.putExtra("videoname", attachment.getFileName());
                            intent.putExtra(" videouri", attachment.getURL());
                            intent.putExtra("PID",attachment.getPID());
                            activity.startActivity(intent);

                        }

                    } else if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
                        Intent intent = new Intent(activity, AttachmentsPreviewActivity.class);

                        // An image with a local path is previewed from that path, and the shared
                        // preview flag is cleared; without a path the flag is set and the preview
                        // gets either the content Uri, with read permission granted, or the remote
                        // preview URL plus the PID.
                        if (!TextUtils.isEmpty(attachment.getImagePath())) {

                            AttachmentsProperties.getINSTANCE().setPreviewAttached(false);
                            intent.putExtra("PREVIEW", attachment.getImagePath());
                        } else {
                            AttachmentsProperties.getINSTANCE().setPreviewAttached(true);

                            if(attachment.getUri() != null){
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra("PREVIEW_URI",attachment.getUri().toString());
                            }else {
                                intent.putExtra("PID",attachment.getPID());
                                intent.putExtra("PREVIEW_URL", attachment.getImagePreview());
                            }
                        }
                        activity.startActivity(intent);
                    } else {
                        // A local file of another type is handed to any app that can view it, with
                        // its MIME type taken from the content resolver; when no such app exists
                        // the exception is caught and a toast is shown.
                        if (attachment.isLocal()) {

                            try {

                                Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                                fileIntent.setType(activity.getContentResolver().getType(attachment.getUri()));
                                fileIntent.setData(attachment.getUri());
                                fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(fileIntent, ""));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(activity, R.string.noApps, Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // Remote files of other types are downloaded off the UI thread, so the
                            // progress indicator stays up until the file is ready or the download
                            // fails.
                            activity.showProgress();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        File filesInternalDirecotry = activity.getFilesDir();
                                        final File file = new File(filesInternalDirecotry, attachment.getFileName());
                                        // The resolved path must lie inside the files directory,
                                        // so a file name such as "../x" that would land outside it
                                        // is rejected with an IOException before anything is
                                        // written.
                                        if (!file.getCanonicalPath().startsWith(filesInternalDirecotry.getCanonicalPath() + File.separator)) {
                                            throw new IOException("Invalid file name: " + attachment.getFileName());
                                        }
                                        // A file already present under that name is reused without
                                        // downloading it again, which is why a failed download
                                        // must not leave a partial file behind.
                                        if (!file.exists()) {
                                            URL url = new URL(ApplicationProperties.getInstance(activity).LoadAssertURL(attachment.getPID()));
                                            FileOutputStream fileOutput = new FileOutputStream(file);
                                            HttpURLConnection urlConnection = null;
                                            InputStream inputStream = null;
                                            // Set only after the stream has been fully written and
                                            // closed; if it is still false in the finally block,
                                            // the partial file is deleted.
                                            boolean completed = false;
                                            try {
                                                urlConnection = (HttpURLConnection)
                                                        url.openConnection();


                                                //add auth code
                                                urlConnection.addRequestProperty(
                                                        "Authorization", "Bearer " + SharedValues.getInstance(activity).getAccessToken());

                                                urlConnection.setRequestMethod("GET");
                                                urlConnection.addRequestProperty("Content-Type",
                                                        "application/octet-stream;charset=utf-8");

                                                inputStream = urlConnection.getInputStream();

                                                byte[] buffer = new byte[4096];
                                                int bufferLength = 0;

                                                // Copies the response in 4096-byte chunks until read
                                                // returns -1 at the end of the stream.
                                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                                    fileOutput.write(buffer, 0, bufferLength);
                                                }

                                                fileOutput.flush();
                                                fileOutput.close();
                                                completed = true;
                                            } finally {
                                                Utils.closeQuietly(fileOutput);
                                                Utils.closeQuietly(inputStream);
                                                if (urlConnection != null)
                                                    urlConnection.disconnect();
                                                if (!completed)
                                                    file.delete();
                                            }
                                        }


                                        // Opening the chooser touches views and starts an
                                        // activity, so it is posted to the UI thread after the
                                        // file is complete.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.dismissProgress();

                                                Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                                                fileIntent.setType(attachment.getFileType());
                                                // The file is exposed to other apps through a
                                                // FileProvider content URI with read permission,
                                                // rather than as a raw file path.
                                                fileIntent.setData(FileProvider.getUriForFile(activity, "com.branerix.LN.HoursRegistration.provider", file));
                                                fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                activity.startActivity(Intent.createChooser(fileIntent, ""));
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any failure, including a rejected file name or a network
                                        // error, prints the stack trace and removes the progress
                                        // indicator, and no chooser is opened.
                                        e.printStackTrace();
                                        activity.dismissProgress();
                                    }
                                }
                            }).start();
                        }
                    }
                }
            });
            container.addView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.trackLogThread("Exit");
        return itemView;
    }

    /**
     * Returns the current list object itself, so changes the caller makes to it show up in later
     * pages.
     */
    public ArrayList<Attachment> getAttachments(){
        return m_attachmentList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as its key.
        container.removeView((View) object);
    }

    /**
     * Replaces the list object and tells the pager to rebuild its pages.
     */
    public void updateAttachments(ArrayList<Attachment> attatchments) {
        this.m_attachmentList = attatchments;
        notifyDataSetChanged();
    }

    /**
     * Asks the activity to download the video thumbnail into the page image; the listener runs
     * this method again once the activity reports that permission was granted, so the download is
     * retried after the grant.
     */
    private void downloadVideo(final Attachment attachment, final ImageView imageView) {
        activity.downloadVideo(imageView, attachment, new BaseActivity.Listener() {
            @Override
            public void onPermissionGranted() {
                CustomPageAdapter.this.downloadVideo(attachment,imageView);
            }
        });
    }
}
