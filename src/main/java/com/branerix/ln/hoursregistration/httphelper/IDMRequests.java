/*
 * Sends one asynchronous IDM upload per CreateHoursAttachment call and counts successful replies
 * in a field shared by all of this instance's callbacks. Each call builds an Item tying a document
 * to an order and line, posts it, and returns at once. The reply then either advances the count,
 * possibly closing the activity, or stops the progress indicator.
 */
package com.branerix.ln.hoursregistration.httphelper;

import com.branerix.ln.hoursregistration.activities.BaseActivity;
import com.branerix.ln.hoursregistration.datamodels.IDM.Acl;
import com.branerix.ln.hoursregistration.datamodels.IDM.Attr;
import com.branerix.ln.hoursregistration.datamodels.IDM.Attrs;
import com.branerix.ln.hoursregistration.datamodels.IDM.IDMCreate;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;
import com.branerix.ln.hoursregistration.datamodels.IDM.Item;
import com.branerix.ln.hoursregistration.datamodels.IDM.Res;
import com.branerix.ln.hoursregistration.datamodels.IDM.Resrs;
import com.branerix.ln.hoursregistration.properties.ApplicationProperties;
import com.branerix.ln.hoursregistration.properties.AttachmentsProperties;
import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads attachments one call at a time for the given activity, and finishes that activity once
 * the success count reaches the attachment list size.
 */
public class IDMRequests {
    private final BaseActivity m_activity;
    private IDMApiService m_idmService;
    /**
     * Starts at the constructor's value and is raised only by success callbacks. For example,
     * starting at 0 with three listed attachments, the activity closes on the third success.
     */
    private int m_attachmentsCount;

    public IDMRequests(BaseActivity activity, int attachmentsCount) {
        m_activity = activity;
        m_idmService = IDMApiUtil.getIDMService(activity);
        m_attachmentsCount = attachmentsCount;
    }

    public void CreateHoursAttachment(String LineNumber, String OrderNumber, String name, String id, String type, int version, String downloadUrl) {
        Item m_item = new Item();
        Resrs m_resrs = new Resrs();
        Acl m_Acl = new Acl();
        Attrs m_Attrs = new Attrs();
        ArrayList<Attr> m_Attr = new ArrayList<>();
        ArrayList<Res> m_Res = new ArrayList<>();
        // The four attributes are the entity type, the accounting entity built from the stored
        // company (company 100 gives infor.ln.100), and the order and line numbers as id1 and id2.
        Attr m_entity = new Attr("MDS_EntityType", "MDS_EntityType", 1, "InforServiceOrderLine");
        Attr m_attr1 = new Attr("MDS_AccountingEntity", "MDS_AccountingEntity", 1, "infor.ln." + SharedValues.getInstance(m_activity).getCompany());
        Attr m_attr2 = new Attr("MDS_id1", "MDS_id1", 1, OrderNumber);
        Attr m_attr3 = new Attr("MDS_id2", "MDS_id2", 1, LineNumber);
        m_Attr.add(m_entity);
        m_Attr.add(m_attr1);
        m_Attr.add(m_attr2);
        m_Attr.add(m_attr3);
        m_Attrs.setAttr(m_Attr);
        // The download resource carries the name, id, type and version with an empty URL; the
        // preview and thumbnail resources both point at the same downloadUrl.
        Res m_resDownload = new Res(name, id, type, "", version);
        Res m_resPreview = new Res(id, type, "Preview", downloadUrl);
        Res m_resThumbnail = new Res(id, type, "Thumbnail", downloadUrl);
        m_Res.add(m_resDownload);
        m_Res.add(m_resPreview);
        m_Res.add(m_resThumbnail);
        m_resrs.setRes(m_Res);
        m_Acl.setDesc("Open for all users to read and edit");
        m_Acl.setName("Public");
        m_item.setResrs(m_resrs);
        m_item.setAcl(m_Acl);
        m_item.setEntityName("MDS_GenericDocument");
        m_item.setAttrs(m_Attrs);
        IDMCreate m_IDMCreate = new IDMCreate();
        m_IDMCreate.setItem(m_item);
        String header = "Bearer " + SharedValues.getInstance(m_activity).getAccessToken();
        Call<IdmMainDoc> call = m_idmService.uploadDocs(header, "application/json", "application/json", m_IDMCreate);
        call.enqueue(new Callback<IdmMainDoc>() {
            @Override
            public void onResponse(Call<IdmMainDoc> call, Response<IdmMainDoc> response) {
                if (response.isSuccessful()) {
                    m_attachmentsCount++;
                    // The target is the list size read when the reply arrives, and the test is
                    // exact equality, so only the success that brings the count to that size
                    // closes the activity.
                    if (m_attachmentsCount == AttachmentsProperties.getINSTANCE().getAttachmentsList().size()) {
                        // Before closing, the attach and create flags are cleared, and RESULT_OK
                        // is returned with the activity's own intent.
                        AttachmentsProperties.getINSTANCE().setAttach(false);
                        ApplicationProperties.getInstance(m_activity).setCreate(false);
                        m_activity.setResult(BaseActivity.RESULT_OK, m_activity.getIntent());
                        m_activity.dismissProgress();
                        m_activity.finish();
                    }
                } else {
                    // A non-2xx reply is not counted and leaves the activity open; it only stops
                    // the progress indicator and logs the status code.
                    m_activity.dismissProgress();
                    Utils.trackLogThread("IDM serviceCall failed with status " + response.code());
                }
            }

            @Override
            public void onFailure(Call<IdmMainDoc> call, Throwable t) {
                m_activity.dismissProgress();
                Utils.trackLogThread("IDM serviceCall failed " + t.toString());
                // Retrofit reports network problems as IOException and other failures, such as a
                // failed conversion, as other Throwables; both are only logged.
                if (t instanceof IOException) {
                    Utils.trackLogThread("Failure ResponseData IO Exception");
                } else {
                    Utils.trackLogThread("Failure ResponseData  Issue with objects");
                }
            }
        });
    }
}
