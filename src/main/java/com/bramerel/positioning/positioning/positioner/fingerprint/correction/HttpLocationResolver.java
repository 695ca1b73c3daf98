/*
 * Asks the positioning server to correct a device's position by sending its current point and the
 * requested point on one floor, then returns the server's first point with its corrected flag. The
 * call is synchronous through Retrofit's execute, so resolve blocks the calling thread. Every
 * failure path falls back to the requested point marked as uncorrected.
 */
package com.bramerel.positioning.positioning.positioner.fingerprint.correction;

import android.content.Context;

import com.bramerel.positioning.executor.remote.PositioningApi;
import com.bramerel.positioning.model.dto.LatLon;
import com.bramerel.positioning.model.dto.PositioningResponseBody;
import com.bramerel.positioning.model.dto.PositioningUpdateRequestBody;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.net.GsonProvider;
import com.bramerel.signal.place.LatLon2;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

public class HttpLocationResolver implements LocationResolver {

    private static final Logger LOG = LoggerFactory.getLogger(HttpLocationResolver.class);

    private PositioningApi api;

    public HttpLocationResolver(Context context) {
        // The Retrofit API client is built once per resolver from the Android context.
        this.api = new PositioningApi.PositioningApiClient(context).getApi();
    }

    @Override
    public PositionResult resolve(String deviceId, LatLon2 currentLocation, LatLon2 correction) {
        // Floors are compared with equals, and only the current location's floor id is sent.
        if (! currentLocation.getFloor().equals(correction.getFloor())) {
            throw new RuntimeException("from location and to location must be at the same floor.");
        }
        PositioningResponseBody body = null;
        try {
            // Both points are sent with an altitude of 0.0.
            LatLon fromLatLon = new LatLon(currentLocation.getLatitude(), currentLocation.getLongitude(), 0.0);
            LatLon toLatLon = new LatLon(correction.getLatitude(), correction.getLongitude(), 0.0);
            Call<PositioningResponseBody> call = api.updatePositioning(new PositioningUpdateRequestBody(deviceId, currentLocation.getFloor().getId(), fromLatLon, toLatLon));
            Response<PositioningResponseBody> responseBean = call.execute();
            if (responseBean.isSuccessful()) {
                body = responseBean.body();
            } else {
                // For a non-2xx answer, the error body is parsed as a ResponseDto and logged, and
                // body stays null.
                ResponseDto errorResponse = GsonProvider.createGson().fromJson(responseBean.errorBody().string(), ResponseDto.class);
                LOG.error(String.valueOf(errorResponse));
            }
        } catch (IOException | JsonParseException e) {
            // Network and parse failures are logged and handled like a missing answer.
            e.printStackTrace();
            LOG.error(e.getMessage());
        }
        // Without a server answer the requested location is returned uncorrected.
        if (body == null) {
            return new PositionResult(correction, false);
        }
        // Only the first returned point is used, and it takes the current location's floor. The
        // list must hold at least one point.
        LatLon2 locate = new LatLon2(body.getLatLons().get(0).getLat(), body.getLatLons().get(0).getLon(), currentLocation.getFloor());
        return new PositionResult(locate, body.isCorrected());
    }
}
