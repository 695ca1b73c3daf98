/*
 * Holds a response made of an int code, an untyped msg and one DataBean record with an Id, a
 * medicineBox string, four drugBin values typed as Object and a CreateTime string. Every member is
 * a plain getter or setter with no checks, so values come back exactly as stored, null included.
 */
package com.evsaza.provistacare.ui.external.model;

public class GetAllMedicalKitDataModel {

    private int code;
    /**
     * Typed as Object, so callers must check its runtime type before treating it as text.
     */
    private Object msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Id and CreateTime start with capitals unlike the other fields, so any name-based mapping
         * sees those exact spellings.
         */
        private String Id;
        private String medicineBox;
        /**
         * drugBin1 to drugBin4 are Object, so their getters return whatever was stored, uncast,
         * and callers must check the type before use.
         */
        private Object drugBin1;
        private Object drugBin2;
        private Object drugBin3;
        private Object drugBin4;
        private String CreateTime;

        public String getId() {
            return Id;
        }

        /**
         * The lower-case parameter id differs from the field Id, so this assignment needs no this.
         * qualifier.
         */
        public void setId(String id) {
            Id = id;
        }

        public String getMedicineBox() {
            return medicineBox;
        }

        public void setMedicineBox(String medicineBox) {
            this.medicineBox = medicineBox;
        }

        public Object getDrugBin1() {
            return drugBin1;
        }

        public void setDrugBin1(Object drugBin1) {
            this.drugBin1 = drugBin1;
        }

        public Object getDrugBin2() {
            return drugBin2;
        }

        public void setDrugBin2(Object drugBin2) {
            this.drugBin2 = drugBin2;
        }

        public Object getDrugBin3() {
            return drugBin3;
        }

        public void setDrugBin3(Object drugBin3) {
            this.drugBin3 = drugBin3;
        }

        public Object getDrugBin4() {
            return drugBin4;
        }

        public void setDrugBin4(Object drugBin4) {
            this.drugBin4 = drugBin4;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
