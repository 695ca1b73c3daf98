/*
 * Holds the list of contacts for a device as read-only beans. For each contact it stores the phone
 * number with its country code, the relation name, an image URL, the user type, and whether the
 * contact is an SOS number together with its SOS order.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class ContactsModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * The boolean IsSOS is read through isIsSOS, so callers use that doubled name.
     */
    public static class DataBean {
        private int DeviceUserType;
        private String PhoneCode;
        private String Phone;
        private boolean IsSOS;
        private int SosOrder;
        private String RelationName;
        private String AttentionId;
        private String ImgUrl;

        public int getDeviceUserType() { return DeviceUserType; }
        public String getPhoneCode() { return PhoneCode; }
        public String getPhone() { return Phone; }
        public boolean isIsSOS() { return IsSOS; }
        public int getSosOrder() { return SosOrder; }
        public String getRelationName() { return RelationName; }
        public String getAttentionId() { return AttentionId; }
        public String getImgUrl() { return ImgUrl; }
    }
}
