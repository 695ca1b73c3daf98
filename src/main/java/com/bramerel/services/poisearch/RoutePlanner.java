/*
 * Plans routes by turning a RoutePlanningRequest into a RouteApi call, running it on a network
 * thread pool and handing the outcome to a listener on the Android main thread. init must run
 * before any route call, because it creates the RouteApi the call is built from. Successful
 * responses are enriched in place. Each path and each of its instructions gets IndoorLatLng lists
 * cut from the path's coordinate array by the instruction intervals. Failures of any kind reach
 * the listener as status 1 with RESULT_NOT_FOUND.
 */
package com.bramerel.services.poisearch;

import com.bramerel.log.Logger;
import com.bramerel.map.style.StyleUrlHolder;
import com.bramerel.services.HttpClientFactory;
import com.bramerel.services.RoutePlanning;
import com.bramerel.services.api.RouteApi;
import com.bramerel.services.interfaces.IRoutePlanning;
import com.bramerel.services.model.IndoorLatLng;
import com.bramerel.services.model.MapServerResult;
import com.bramerel.services.model.SearchResult;
import com.bramerel.services.model.planning.InstructionDto;
import com.bramerel.services.model.planning.PathDto;
import com.bramerel.services.model.planning.RoutePlanningPoint;
import com.bramerel.services.model.planning.RoutePlanningRequest;
import com.bramerel.services.model.planning.RoutePlanningResult;
import com.bramerel.services.model.planning.RouteResponseDto;
import com.bramerel.services.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RoutePlanner implements IRoutePlanning {
    private static final String pointFormatWithBuilding = "%f,%f,%s,%s";
    private static final String pointFormat = "%f,%f";
    private static final String jsonFormat = "json";
    private static final String walkingVehicle = "foot";
    private static final String fastestMode = "fastest";
    private static final boolean toDoorDefault = false;
    private static final boolean searchGlobalDefault = false;

    /**
     * Read on the main thread when each result is delivered, so the listener set at delivery time
     * receives it, not the one set when route was called.
     */
    private RoutePlanning.RoutePlanningResultListener routePlanningListener;
    /**
     * Created by init; route builds its call from this, so init has to come first.
     */
    private RouteApi routeApi;
    private AppExecutors executors;

    public RoutePlanner() {
        this.executors = new AppExecutors();
    }


    @Override
    public void init() {
        // The base URL is read from StyleUrlHolder only here, so a later change to the map server
        // URL takes effect only after init runs again.
        routeApi = new Retrofit.Builder()
                .client(HttpClientFactory.createClient(true))
                .baseUrl(StyleUrlHolder.getInstance().getMapServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RouteApi.class);
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint) {
        // language is default
        RoutePlanningRequest request = new RoutePlanningRequest(fromPoint, toPoint);
        // Each overload builds a request and sets only the options it is given, leaving the rest
        // at the request's own defaults before delegating to route(request).
        return route(request);
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint, String locale) {
        RoutePlanningRequest request = new RoutePlanningRequest(fromPoint, toPoint);
        request.setLocale(locale);
        return route(request);
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint, Boolean toDoor) {
        RoutePlanningRequest request = new RoutePlanningRequest(fromPoint, toPoint);
        request.setToDoor(toDoor);
        return route(request);
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint, String locale,
                         Boolean toDoor) {
        RoutePlanningRequest request = new RoutePlanningRequest(fromPoint, toPoint);
        request.setToDoor(toDoor);
        request.setLocale(locale);
        return route(request);
    }

    @Override
    public boolean route(RoutePlanningRequest request) {
        // Validation failure is reported synchronously by returning false; no call is made and the
        // listener is not notified.
        if (!request.validate()) {
            return false;
        }
        // The Call is built on the caller's thread but executed later on a network thread.
        final Call<MapServerResult<RouteResponseDto>> call = routeApi.planRoute(
                request.getFromLat(), request.getFromLon(),
                request.getFromBuilding(), request.getFromFloor(),
                request.getToLat(), request.getToLon(),
                request.getToBuilding(), request.getToFloor(),
                request.getLocale(), request.getToDoor(), request.getVehicle());

        executors.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RoutePlanningResult routePlanningResult = null;
                try {
                    // Blocks the pooled thread until the server replies; the pool has three
                    // threads, so at most three plans run at once.
                    final Response<MapServerResult<RouteResponseDto>> response = call.execute();
                    routePlanningResult = parseResponse(response);
                } catch (Exception e) {
                    Logger.e(e, "routePlanning  fail");
                    // An exception from the request or from parsing is turned into the same status
                    // 1 and RESULT_NOT_FOUND result that server errors produce.
                    routePlanningResult = new RoutePlanningResult();
                    routePlanningResult.status = 1;
                    routePlanningResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    // the listener is always notified on the main thread
                    final RoutePlanningResult finalRoutePlanningResult = routePlanningResult;
                    // The from and to points are rebuilt from the request's own values, so even a
                    // failed result tells the listener which route it belongs to.
                    finalRoutePlanningResult.setFromPoint(new RoutePlanningPoint(request.getFromLat(), request.getFromLon(), request.getFromBuilding(), request.getFromFloor()));
                    finalRoutePlanningResult.setToPoint(new RoutePlanningPoint(request.getToLat(), request.getToLon(), request.getToBuilding(), request.getToFloor()));
                    // Switches to the main thread so the listener can touch UI state directly.
                    executors.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            routePlanningListener
                                    .onGetRoutePlanningResult(finalRoutePlanningResult);
                        }
                    });
                }
            }
        });
        // True only means the request was queued; the real outcome arrives later through the
        // listener.
        return true;
    }

    @Override
    public void destory() {

    }

    @Override
    public void setRoutePlanningListener(RoutePlanning.RoutePlanningResultListener listener) {
        this.routePlanningListener = listener;
    }

    private RoutePlanningResult parseResponse(Response<MapServerResult<RouteResponseDto>> response)
            throws Exception {

        RoutePlanningResult rpr = new RoutePlanningResult();
        // For a non-2xx HTTP status, the error body is read and logged before the failure result
        // is returned.
        if (!response.isSuccessful()) {
            String string = response.errorBody().string();
            Logger.e("execute fail %s", string);
            rpr.status = 1;
            rpr.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return rpr;
        }
        MapServerResult<RouteResponseDto> body = response.body();
        Logger.i("reqire route planning return:%s", body);
        // A nonzero code in the body is a server-side failure even though HTTP succeeded.
        if (body.getCode() != 0) {
            Logger.e("reqire route planning error");
            rpr.status = 1;
            rpr.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return rpr;
        }
        rpr.status = 0;
        RouteResponseDto result = body.getResult();
        // Adds indoor points to the DTO in place before it is stored in the result.
        processPaths(result);
        rpr.setRouteResponseDto(result);
        return rpr;
    }


    /**
     * Yields "lat,lon" when there is no building id, otherwise "lat,lon,building,floor"; %f writes
     * each coordinate with six decimal places.
     */
    private String formatPoint(RoutePlanningPoint point) {
        if (point.getBuildingId() == null) {
            return String.format(pointFormat, point.getLat(), point.getLon());
        } else {
            return String
                    .format(pointFormatWithBuilding, point.getLat(), point.getLon(),
                            point.getBuildingId(), point.getFloor());
        }
    }

    /**
     * build  indoorPoints for Path. And build indoorPoints for per step
     */
    private void processPaths(RouteResponseDto routeResponse) {
        List<PathDto> paths = routeResponse.getPaths();
        for (PathDto path : paths) {
            buildIndoorPoints(path);
        }
    }

    private void buildIndoorPoints(PathDto path) {
        // The instructions index into this one coordinate array rather than carrying their own
        // points.
        double[][] coordinates = path.getPoints().getCoordinates();
        List<InstructionDto> instructions = path.getInstructions();

        List<IndoorLatLng> indoorPoints = new ArrayList<>();

        for (InstructionDto instruction : instructions) {
            String buildingId = instruction.getBuildingId();
            String floor = instruction.getFloor();

            List<IndoorLatLng> indoorPointList = new ArrayList<>();
            Integer[] interval = instruction.getInterval();

            // The interval is inclusive at both ends: for example, interval [3, 5] gives the
            // instruction coordinates 3, 4 and 5.
            for (int indexPoint = interval[0]; indexPoint <= interval[1]; indexPoint++) {
                double[] latLng = coordinates[indexPoint];
                // The two values of each coordinate pair are passed in reversed order, index 1
                // first and index 0 second.
                IndoorLatLng ilatLng = new IndoorLatLng(latLng[1], latLng[0], floor, buildingId);
                indoorPointList.add(ilatLng);
            }
            instruction.setIndoorPoints(indoorPointList);

            //first point of each Instruction
            double[] latLng = coordinates[interval[0]];
            IndoorLatLng ilatLng = new IndoorLatLng(latLng[1], latLng[0], floor, buildingId);
            indoorPoints.add(ilatLng);
        }
        // The path-level list holds one point per instruction, in instruction order, each being
        // where that step starts.
        path.setIndoorPoints(indoorPoints);
    }
}
