/*
 * Plain holder for a user's person ID, name, ID and picture bitmap.
 */
package com.branerix.ln.hoursregistration.datamodels;

import android.graphics.Bitmap;

public class UserData {
    public String ifsPersonId;
    public String userName;
    public String id;
    public Bitmap bitmap;

    @Override
    public String toString() {
        // The label leaves out ifsPersonId and shows id under the name userID.
        return "UserData{" +
                "userName='" + userName + '\'' +
                ", bitmap=" + bitmap +
                ", userID='" + id + '\'' +
                '}';
    }
}
