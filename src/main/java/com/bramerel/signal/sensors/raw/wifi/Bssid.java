package com.bramerel.signal.sensors.raw.wifi;

import java.io.Serializable;

/**
 * Basic service set identifier (BSSID), a 48 bit identity
 * used to identify a particular BSS within an area.
 */
public class Bssid implements Serializable {

    private static final long VERSION_ID = -7063299235195311603L;

    /**
     * A 48-bit BSSID.
     */
    protected String address;

    /**
     * The service set identifier (SSID).
     */
    protected String ssid;

    /**
     * A MAC address string, such as "7a:4c:b9:22:4e:34".
     * @param anAddress    address for this BSSID.
     */
    public Bssid(String anAddress) {
        // A rejected address stops construction. A null address throws NullPointerException from
        // split.
        if (!isValidFormat(anAddress)) {
            throw new RuntimeException("Invalid bssid format.");
        }
        this.address = anAddress;
    }

    /**
     * True if the format of bssid is valid:
     * six colon-separated groups of two letters or digits.
     */
    private boolean isValidFormat(String anAddress) {
        // Each of the six groups must be exactly two characters, each a letter or digit by
        // Character rules. Case is kept as given.
        String[] octets = anAddress.split(":");
        if (octets.length != 6) {
            return false;
        }
        for (String octet : octets) {
            if (octet.length() != 2) {
                return false;
            }
            for(int i = 0 ; i < octet.length();i++){
                if(!Character.isDigit(octet.charAt(i)) && !Character.isLetter(octet.charAt(i))){
                    return false;
                }
            }
        }
        return true;
    }

    public String getAddress() {
        return address;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Equality and hash use only the address, compared case-sensitively. The SSID is ignored, so
     * one address with different SSIDs is a single key in a WifiReading map.
     */
    @Override
    public boolean equals (Object obj){
        if (this == obj) return true;
        if (obj == null || obj.getClass() != Bssid.class) return false;
        Bssid that = (Bssid) obj;
        if(this.address.equals(that.address)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    /**
     * A rejected address leaves the current one in place. Changing the address of a Bssid held as
     * a hash map key changes its hash, and lookups for that key then fail.
     */
    public void setAddress(String address) {
        if (!isValidFormat(address)) {
            throw new RuntimeException("Invalid bssid format.");
        }
        this.address = address;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * aSsid may be null. The one-argument constructor always leaves ssid null.
     */
    public Bssid(String anAddress, String aSsid){
        if (!isValidFormat(anAddress)) {
            throw new RuntimeException("Invalid bssid format.");
        }
        this.address = anAddress;
        this.ssid = aSsid;
    }
}
