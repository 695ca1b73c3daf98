/*
 * Carries an integer error code and a message between Android components as a Parcelable. The
 * constructor fills in a default message when none is given. CREATOR rebuilds an instance through
 * the protected Parcel constructor, which must read the fields in the order writeToParcel writes
 * them: code first, then message.
 */
package com.bramerel.positioning.model.info;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable{
    /**
     * Codes run consecutively from 100 to 109; only ERROR_NETWORK and ERROR_SERVER_EXCEPTION get
     * their own default message in the constructor.
     */
    public static final int ERROR_UNKNOWN = 100;
    public static final int ERROR_NETWORK = 101;
    public static final int ERROR_LACKS_PERMISSION = 102;
    public static final int ERROR_WIFI_DISABLED = 103;
    public static final int ERROR_LOCATION_SERVICE_DISABLED = 104;
    public static final int ERROR_LACKS_SENSOR = 105;
    public static final int ERROR_NONSUPPORT = 106;
    public static final int ERROR_SERVER_EXCEPTION = 107;
    public static final int WARNING = 108;
    public static final int TRACE_ID = 109;
    private int errorCode;
    private String errorMessage;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        if(errorMessage != null) {
            this.errorMessage = errorMessage;
        } else {
            // Runs only for a null message; for example, code 103 falls to the default branch and
            // gets "Unknown error".
            switch (errorCode) {
                case ERROR_NETWORK:
                    this.errorMessage = "Network error";
                    break;
                case ERROR_SERVER_EXCEPTION:
                    this.errorMessage = "Server exception";
                    break;
                default:
                    this.errorMessage = "Unknown error";
                    break;
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorMessage);
    }

    public static final Creator<ErrorInfo> CREATOR = new ErrorInfoCreator();

    /**
     * Reads in the same order as writeToParcel; swapping the two reads would misparse the parcel.
     */
    protected ErrorInfo(Parcel in) {
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
    }
}
