/*
 * Turns an error reply into a message and a numeric code. convert(String) parses the text as JSON
 * and passes it to convert(JSONObject), which prefers a "detail" field holding a JSON ResponseDto,
 * then maps known server codes to fixed messages and client codes 100, 103 or 107. Without
 * "detail" it uses the "message" field with code 100. Any JSON or Gson parse failure yields code
 * 100 with the whole JSON text as the message.
 */
package com.bramerel.positioning.model.dto;

import com.bramerel.positioning.net.GsonProvider;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResponseDto {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseDto.class);

    /**
     * Server codes recognised by convert; each matching case either rewrites both message and code
     * or rewrites only the message.
     */
    public static final int NOT_DEFINED_ERROR = 1000000;
    public static final int BAD_GATEWAY = 1000003;
    public static final int BUILDING_ID_NULL = 1001001;
    @Deprecated
    public static final int BUILDING_NOT_FOUND = 1001002;
    public static final int POSITION_TYPE_NOT_FOUND = 1001003;
    public static final int WIFI_DATA_LIST_NULL = 1001004;
    public static final int FLOOR_ID_NULL = 1001005;
    public static final int FROM_LATLON_NULL = 1001007;
    public static final int TO_LATLON_NULL = 1001008;
    public static final int FEIGN_CLIENT_EXECPTION = 2001001;
    public static final int NEAREST_BUILDING_NOT_FOUND = 1001010;
    public static final int NEAREST_FLOOR_NOT_FOUND = 1001011;
    public static final int NEAREST_LOCATION_NOT_FOUND = 1001012;

    private String message;

    private Integer code;

    public ResponseDto(String message, Integer code) {
        this.message = message;
        this.code = code;
    }

    public static ResponseDto convert(JSONObject jsonObject) {

        ResponseDto responseDto;
        try {
            // The null fallback means a reply without a detail key takes the message branch below.
            String detailJson = jsonObject.optString("detail", null);
            if (detailJson != null) {
                // The detail text is itself JSON for a ResponseDto; if Gson yields null, the raw
                // detail text becomes the message and the code stays null.
                responseDto = GsonProvider.createGson().fromJson(detailJson, ResponseDto.class);
                if (responseDto == null) {
                    responseDto = new ResponseDto(detailJson, null);
                }
                String message = responseDto.getMessage();
                Integer code = responseDto.getCode();
                // A missing code is treated as 0, which matches no case, so it falls to default
                // and gets code 100 while keeping the parsed message. Example: code 1001004 leaves
                // the switch as 103 with the Wi-Fi message.
                switch (code != null ? code : 0) {
                    case BUILDING_ID_NULL:
                        message = "Building id is null.";
                        code = 107;
                        break;
                    // This case and the three nearest-location cases change only the message, so
                    // the server code, for example 1001010, is returned unchanged.
                    case BUILDING_NOT_FOUND:
                        message = "Current building doest not support positioning.";
                        break;
                    case FLOOR_ID_NULL:
                        message = "Floor id is null.";
                        code = 107;
                        break;
                    case POSITION_TYPE_NOT_FOUND:
                        message = "Position type is wrong.";
                        code = 107;
                        break;
                    case WIFI_DATA_LIST_NULL:
                        message = "Wifi is no enable.";
                        code = 103;
                        break;
                    case FROM_LATLON_NULL:
                        message = "From LatLon is null.";
                        code = 107;
                        break;
                    case TO_LATLON_NULL:
                        message = "To LatLon is null.";
                        code = 107;
                        break;
                    case FEIGN_CLIENT_EXECPTION:
                        message = "Feign client exception.";
                        code = 107;
                        break;
                    case BAD_GATEWAY:
                        message = "Bad gateway";
                        code = 107;
                        break;
                    case NOT_DEFINED_ERROR:
                        message = "Unknown error.";
                        code = 100;
                        break;
                    case NEAREST_BUILDING_NOT_FOUND:
                        message = "Current building doest not support indoor positioning.";
                        break;
                    case NEAREST_FLOOR_NOT_FOUND:
                        message = "Current floor doest not support indoor positioning.";
                        break;
                    case NEAREST_LOCATION_NOT_FOUND:
                        message = "Current location doest not support indoor positioning.";
                        break;
                    // Any server code not listed keeps its message but is reported as 100.
                    default:
                        code = 100;
                        break;
                }
                // Writes the mapped pair back onto the parsed object, replacing what Gson read.
                responseDto.setCode(code);
                responseDto.setMessage(message);

            } else {

                // getString throws JSONException when the message key is missing, and the catch
                // below turns that into code 100 with the whole JSON as the message.
                String json = jsonObject.getString("message");
                if (json != null) {
                    responseDto = new ResponseDto(json, 100);
                } else {
                    responseDto = new ResponseDto(jsonObject.toString(), 100);
                }

            }
        } catch (JSONException e) {
            // Both parse failures fall back to the full JSON text with code 100, so a caller that
            // gets a result always gets a non-null ResponseDto carrying a code.
            e.printStackTrace();
            responseDto = new ResponseDto(jsonObject.toString(), 100);
        } catch (JsonParseException e) {
            e.printStackTrace();
            responseDto = new ResponseDto(jsonObject.toString(), 100);
        }


        return responseDto;
    }

    /**
     * Entry point for raw error text; text that is not a JSON object becomes the message itself
     * with code 100.
     */
    public static ResponseDto convert(String errorStr) {

        ResponseDto responseDto;
        try {
            JSONObject jsonObject = new JSONObject(errorStr);
            responseDto = convert(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            responseDto = new ResponseDto(errorStr, 100);
        }
        return responseDto;
    }

    @Override
    public String toString() {
        // A null code or message prints as the word null.
        return "Error code " + code + ", error message " + message;
    }
}
