/*
 * Holds attachment state that is shared across screens in one instance created when the class
 * loads. It keeps the current attachment list, a separate list of IDM attachments, an attach flag,
 * a stored count and a preview flag. Callers set the count themselves; it is not derived from the
 * list size.
 */
package com.branerix.ln.hoursregistration.properties;

import com.branerix.ln.hoursregistration.datamodels.Attachment;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsProperties {

    private static AttachmentsProperties INSTANCE = new AttachmentsProperties();


    private ArrayList<Attachment> m_attachmentsList = new ArrayList<Attachment>();
    private ArrayList<Attachment> m_listforViewOnly = new ArrayList<Attachment>();
    private boolean isAttach;
    private Integer m_attachmentsCount = 0;
    private boolean isPreviewAttached = false;//flag to preserve PreviewAttachment



    /**
     * The instance already exists from class loading, so this null check creates a new one only if
     * the field is null at call time.
     */
    public static AttachmentsProperties getINSTANCE() {
        if(INSTANCE == null)
            INSTANCE = new AttachmentsProperties();
        return INSTANCE;
    }

    public ArrayList<Attachment> getAttachmentsList() {
        return m_attachmentsList;
    }

    public void setAttachmentsList(ArrayList<Attachment> attachmentsList) {
        m_attachmentsList = attachmentsList;
    }

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    public Integer getAttachmentsCount() {
        return m_attachmentsCount;
    }

    public void setAttachmentsCount(Integer attachmentsCount) {
        m_attachmentsCount = attachmentsCount;
    }

    public boolean isPreviewAttached() {
        return isPreviewAttached;
    }

    public void setPreviewAttached(boolean previewAttached) {
        isPreviewAttached = previewAttached;
    }

    //IDM Attachments
    private ArrayList<Attachment> m_idmAttachments = new ArrayList<Attachment>();
    /**
     * Returns the live list, which has no setter, so callers fill and empty it through this
     * reference.
     */
    public List<Attachment> getIDMAttachments() {
        return m_idmAttachments;
    }
}
