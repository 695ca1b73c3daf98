/*
 * Nests result, geometry and location beans, so a formatted address and a lat/lng pair are read
 * through getResult().getGeometry().getLocation(). It does not extend SetGenderModel, so it has no
 * code or msg.
 */
package com.evsaza.provistacare.ui.home.model;

public class GetGoogleLatAndLngModel {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private String formatted_address;
        private GeometryBean geometry;

        public String getFormatted_address() { return formatted_address; }
        public GeometryBean getGeometry() { return geometry; }

        public static class GeometryBean {
            private LocationBean location;

            public LocationBean getLocation() { return location; }

            public static class LocationBean {
                private double lat;
                private double lng;

                /**
                 * Each bean on the chain is a reference field that stays null until filled, so
                 * every step needs a null check before lat and lng are read.
                 */
                public double getLat() { return lat; }
                public double getLng() { return lng; }
            }
        }
    }
}
