/*
 * Holds the wearer profile returned by the server as one data object on top of SetGenderModel. It
 * has only getters, so the profile cannot be changed after it is parsed.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class AboutWearerModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Gender and LivingArrangements arrive as integer codes, Age as an int, and the medical and
     * allergy entries as free text. Under Gson's default naming the JSON keys must match these
     * capitalised field names exactly.
     */
    public static class DataBean {
        private String Name;
        private int Gender;
        private int Age;
        private String Address;
        private int LivingArrangements;
        private String MedicalHistory;
        private String CommonlyUsedMedications;
        private String Contraindications;
        private String DrugAllergy;
        private String FoodAllergy;

        public String getName() { return Name; }
        public int getGender() { return Gender; }
        public int getAge() { return Age; }
        public String getAddress() { return Address; }
        public int getLivingArrangements() { return LivingArrangements; }
        public String getMedicalHistory() { return MedicalHistory; }
        public String getCommonlyUsedMedications() { return CommonlyUsedMedications; }
        public String getContraindications() { return Contraindications; }
        public String getDrugAllergy() { return DrugAllergy; }
        public String getFoodAllergy() { return FoodAllergy; }
    }
}
