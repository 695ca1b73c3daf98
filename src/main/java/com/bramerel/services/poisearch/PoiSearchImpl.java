/*
 * Runs point-of-interest searches against a map server through a Retrofit client and reports each
 * outcome to one registered listener. init must run first to build the API proxy, and a listener
 * must be set before searching, or each search returns false without sending anything. Every
 * search builds its call on the caller's thread, runs it blocking on the network executor, turns
 * the response into a result object through a parse helper, and posts that result to the listener
 * on the main-thread executor. Network and parsing exceptions become a result with status 1 and
 * RESULT_NOT_FOUND, so every accepted search ends in a callback.
 */
package com.bramerel.services.poisearch;

import com.bramerel.log.Logger;
import com.bramerel.map.style.StyleUrlHolder;
import com.bramerel.services.HttpClientFactory;
import com.bramerel.services.PoiSearch;
import com.bramerel.services.api.PoiApi;
import com.bramerel.services.util.AppExecutors;
import com.bramerel.services.util.BboxConverter;
import com.bramerel.services.util.BboxFormatter;
import com.bramerel.services.util.IntMath;
import com.bramerel.services.interfaces.IPoiSearch;
import com.bramerel.services.model.BoundSearchOption;
import com.bramerel.services.model.DetailSearchOption;
import com.bramerel.services.model.InBuildingSearchOption;
import com.bramerel.services.model.MapServerResult;
import com.bramerel.services.model.NearbySearchOption;
import com.bramerel.services.model.PagingSearchOption;
import com.bramerel.services.model.PoiBoundSearchOption;
import com.bramerel.services.model.PoiCategorySearchOption;
import com.bramerel.services.model.PoiInBuildingSearchOption;
import com.bramerel.services.model.PoiInfoDataResult;
import com.bramerel.services.model.PoiNearbySearchOption;
import com.bramerel.services.model.PoiOrientationSearchOption;
import com.bramerel.services.model.SearchResult;
import com.bramerel.services.model.poi.PoiCategoryResult;
import com.bramerel.services.model.poi.PoiDetailResult;
import com.bramerel.services.model.poi.PoiInfo;
import com.bramerel.services.model.poi.PoiOrientationInfo;
import com.bramerel.services.model.poi.PoiOrientationResult;
import com.bramerel.services.model.poi.PoiResult;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PoiSearchImpl implements IPoiSearch {

    /**
     * Retrofit proxy built by init. It stays null until then, and every search uses it directly on
     * the caller's thread, so init must come first.
     */
    private PoiApi poiApi;
    /**
     * Single listener shared by all searches. It is read when a result is delivered on the main
     * thread, not when the search starts, so a listener replaced mid-search receives the earlier
     * search's result.
     */
    private PoiSearch.PoiSearchResultListener listener;
    /**
     * Supplies two executors: a background one for the blocking HTTP calls and a main-thread one
     * for the listener callbacks.
     */
    private AppExecutors taskRunner = new AppExecutors();

    /**
     * The base URL is read from StyleUrlHolder once, here. If the map server URL changes
     * afterwards, searches keep using the old one until init runs again. The Gson converter
     * decodes each JSON body into the MapServerResult wrapper that the parse helpers unpack.
     */
    @Override
    public void init() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        OkHttpClient client = HttpClientFactory.createClient(true);

        retrofitBuilder.client(client)
                .baseUrl(StyleUrlHolder.getInstance().getMapServerUrl())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        poiApi = retrofit.create(PoiApi.class);

    }

    /**
     * Keyword-only search within a bounding box. Returns true as soon as the work is queued, and
     * the outcome arrives later through onGetPoiResult. Returns false, with nothing sent, when the
     * option or the listener is null.
     */
    @Deprecated
    @Override
    public boolean searchInBound(BoundSearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        // The bounds are converted to a bbox and then formatted into the string form that the bbox
        // query parameter takes.
        String bboxStr = BboxFormatter.format(BboxConverter.fromLatLngBounds(option.mBound));
        // The call is created on the caller's thread, so an uninitialized poiApi fails here,
        // synchronously, rather than inside the background task.
        final Call<MapServerResult<PoiInfoDataResult>> call = poiApi.searchPoisByBbox(option.mKeyword, bboxStr, option.mPageCapacity, option.mPageNum);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                try {
                    // A blocking execute is used because this runs on the network executor and not
                    // on the main thread.
                    Response<MapServerResult<PoiInfoDataResult>> response = call.execute();
                    result = parsePoiResponse(response, option);
                } catch (Exception e) {
                    Logger.e(e, "searchInBound  fail");
                    result = new PoiResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiResult finalResult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, so listener code may touch UI state
                            // directly.
                            listener.onGetPoiResult(finalResult);
                        }
                    });
                }
            }
        });
        return true;
    }

    /**
     * Same flow as the keyword bound search, but the category is sent ahead of the keyword to a
     * category-aware endpoint. The paging option values are echoed into the result by
     * parsePoiResponse.
     */
    @Override
    public boolean searchInBound(PoiBoundSearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        // Same bbox conversion as the deprecated overload, so both endpoints receive the bounds in
        // one format.
        String bboxStr = BboxFormatter.format(BboxConverter.fromLatLngBounds(option.mBound));
        final Call<MapServerResult<PoiInfoDataResult>> call = poiApi.searchCategoryPoisByBbox(option.mCategory, option.mKeyword, bboxStr, option.mPageCapacity, option.mPageNum);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                try {
                    Response<MapServerResult<PoiInfoDataResult>> response = call.execute();
                    result = parsePoiResponse(response, option);
                } catch (Exception e) {
                    Logger.e(e, "searchInBound  fail");
                    result = new PoiResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiResult finalResult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetPoiResult(finalResult);
                        }
                    });
                }
            }
        });

        return true;
    }

    /**
     * Radius search around a point, using keyword only. The unit of mRadius is not fixed here; it
     * is passed through unchanged.
     */
    @Deprecated
    @Override
    public boolean searchNearby(NearbySearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        // The center is written longitude first. For example, latitude 31.2 and longitude 121.5
        // become "121.5,31.2". Swapping the order would search a different place.
        String centerStr = option.mLocation.longitude + "," + option.mLocation.latitude;
        final Call<MapServerResult<PoiInfoDataResult>> call = poiApi.searchPoisByCenter(option.mKeyword, centerStr, option.mRadius, option.mPageCapacity, option.mPageNum);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                try {
                    Response<MapServerResult<PoiInfoDataResult>> response = call.execute();
                    result = parsePoiResponse(response, option);
                } catch (Exception e) {
                    Logger.e(e, "searchInBound  fail");
                    result = new PoiResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiResult finalresult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetPoiResult(finalresult);
                        }
                    });

                }
            }
        });

        return true;
    }

    /**
     * Category-aware radius search. It builds the center string the same way as the deprecated
     * overload, but sends mMeterRadius as the radius.
     */
    @Override
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        String centerStr = option.mLocation.longitude + "," + option.mLocation.latitude;
        final Call<MapServerResult<PoiInfoDataResult>> call = poiApi.searchCategoryPoisByCenter(option.mCategory, option.mKeyword, centerStr, option.mMeterRadius, option.mPageCapacity, option.mPageNum);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                try {
                    Response<MapServerResult<PoiInfoDataResult>> response = call.execute();
                    result = parsePoiResponse(response, option);
                } catch (Exception e) {
                    Logger.e(e, "searchInBound  fail");
                    result = new PoiResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiResult finalresult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetPoiResult(finalresult);
                        }
                    });

                }
            }
        });

        return true;

    }

    /**
     * Fetches one POI by id through an endpoint that answers with a POI list. The result goes to
     * onGetPoiDetailResult rather than onGetPoiResult.
     */
    @Override
    public boolean searchPoiDetail(DetailSearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        // option.id is passed as is to getPoisByIds. parsePoiDetailResponse keeps only the first
        // POI returned.
        final Call<MapServerResult<PoiInfoDataResult>> call = poiApi.getPoisByIds(option.id);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiDetailResult result = null;
                try {
                    Response<MapServerResult<PoiInfoDataResult>> response = call.execute();
                    result = parsePoiDetailResponse(response);
                } catch (Exception e) {
                    // Unlike the other searches, this failure is logged at warning level. The
                    // resulting status and error are the same.
                    Logger.w(e, "get poi fail");
                    result = new PoiDetailResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiDetailResult finalResult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetPoiDetailResult(finalResult);
                        }
                    });

                }
            }
        });
        return true;
    }

    /**
     * Keyword search limited to one building, without a floor. The result is delivered through
     * onGetPoiResult with the paging values from the option.
     */
    @Deprecated
    @Override
    public boolean searchPoiInBuilding(InBuildingSearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        final Call<MapServerResult<PoiInfoDataResult>> call = poiApi.searchPoisInBuilding(option.mKeyword, option.mBuildingId, option.mPageCapacity, option.mPageNum);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                try {
                    Response<MapServerResult<PoiInfoDataResult>> response = call.execute();
                    result = parsePoiResponse(response, option);
                } catch (Exception e) {
                    Logger.e(e, "searchPoiInBuilding  fail");
                    result = new PoiResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiResult finalResult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetPoiResult(finalResult);
                        }
                    });
                }
            }
        });
        return true;
    }

    /**
     * Building search that also takes a category and a floor. Otherwise it follows the same queue,
     * parse and deliver path as the other paged searches.
     */
    @Override
    public boolean searchPoiInBuilding(PoiInBuildingSearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        final Call<MapServerResult<PoiInfoDataResult>> call = poiApi.searchCategoryPoisByBuilding(option.mCategory, option.mKeyword, option.mBuildingId, option.mFloor, option.mPageCapacity, option.mPageNum);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                try {
                    Response<MapServerResult<PoiInfoDataResult>> response = call.execute();
                    result = parsePoiResponse(response, option);
                } catch (Exception e) {
                    Logger.e(e, "searchPoiInBuilding  fail");
                    result = new PoiResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiResult finalResult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetPoiResult(finalResult);
                        }
                    });
                }
            }
        });
        return true;
    }

    /**
     * Searches for POIs around an indoor position in a given orientation. The building, floor and
     * center all come from the single mIndoorLatLng value, so they always describe the same
     * location.
     */
    @Override
    public boolean searchByOrientation(PoiOrientationSearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }

        // Same longitude-first order as the nearby searches, read through the indoor coordinate's
        // getters.
        String centerStr = option.mIndoorLatLng.getLon() + "," + option.mIndoorLatLng.getLat();
        final Call<MapServerResult<List<PoiOrientationInfo>>> call = poiApi.searchPoiOrientations(option.mOrientation, option.mIndoorLatLng.getBuildingId(), option.mIndoorLatLng.getFloor(), centerStr, option.mMeterRadius, option.mSearchType);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiOrientationResult result = null;
                try {
                    Response<MapServerResult<List<PoiOrientationInfo>>> response = call.execute();
                    result = parsePoiOrientationResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e, "Search Poi by orientation fail");
                    result = new PoiOrientationResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiOrientationResult finalResult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetPoiByOrientationResult(finalResult);
                        }
                    });
                }
            }
        });

        return true;
    }

    /**
     * Lists the POI category names available for a building and floor. The names arrive through
     * onPoiCategoriesResult as plain strings.
     */
    @Override
    public boolean searchPoiCategoryInBuilding(PoiCategorySearchOption option) {
        if (null == option) {
            return false;
        }

        if (listener == null) {
            Logger.w("poiSearchResultListener is null");
            return false;
        }
        final Call<MapServerResult<List<String>>> call = poiApi.getPoiCategories(option.mBuildingId, option.mFloor);
        taskRunner.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PoiCategoryResult result = null;
                try {
                    Response<MapServerResult<List<String>>> response = call.execute();
                    result = parsePoiCategoryResponse(response);
                } catch (Exception e) {
                    // This path logs only a message and drops the exception, so the cause of the
                    // failure is not recorded here.
                    Logger.e("search poiCategory in building failed");
                    result = new PoiCategoryResult();
                    result.status = 1;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } finally {
                    final PoiCategoryResult finalResult = result;
                    taskRunner.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPoiCategoriesResult(finalResult);
                        }
                    });
                }
            }
        });

        return true;
    }

    /**
     * Can be called at any time. Because deliveries read the field on the main thread, a new
     * listener also receives results of searches already in flight.
     */
    @Override
    public void setPoiSearchResultListener(PoiSearch.PoiSearchResultListener l) {
        this.listener = l;
    }

    /**
     * Releases nothing. Searches already queued still run and still deliver to the current
     * listener.
     */
    @Override
    public void destory() {

    }

    /**
     * Maps a paged POI response to a PoiResult. There are two failure levels, each giving status
     * 1: a non-2xx HTTP status, and a 2xx response whose server code is nonzero. Only code 0
     * yields status 0.
     */
    private PoiResult parsePoiResponse(Response<MapServerResult<PoiInfoDataResult>> response, PagingSearchOption option)
            throws Exception {
        PoiResult poiResult = new PoiResult();
        if (!response.isSuccessful()) {
            // Reading the error body can itself throw. Such an exception goes to the caller's
            // catch block, which produces the same not-found result.
            Logger.i("query pois execute fail %s", response.errorBody().string());

            poiResult.status = 1;
            poiResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return poiResult;
        }

        MapServerResult<PoiInfoDataResult> serverResult = response.body();
        // A successful HTTP exchange can still carry an application error code, so the body's code
        // must be checked before the data is used.
        if (serverResult.getCode() != 0) {
            Logger.i("query pois error");
            poiResult.status = 1;
            poiResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return poiResult;
        }

        poiResult.status = 0;

        PoiInfoDataResult data = serverResult.getResult();
        // The POI list is passed on as received and may be null or empty. Only the total drives
        // the page count.
        List<PoiInfo> pois = data.getPois();

        // The current page and capacity are echoed from the request option, not read from the
        // response, so they match what was asked for.
        poiResult.setCurrentPageCapacity(option.mPageCapacity);
        poiResult.setCurrentPageNum(option.mPageNum);
        // The total page count rounds up. For example, a total of 45 with a capacity of 10 gives
        // ceilDiv(45, 10) = 5 pages, the last holding 5 items.
        poiResult.setTotalPageNum(IntMath.ceilDiv(data.getTotal(), option.mPageCapacity));
        poiResult.setTotalNum(data.getTotal());
        poiResult.setPoiInfo(pois);

        return poiResult;
    }

    /**
     * Builds a single-POI result. A response with no POIs still counts as success (status 0) but
     * has a null poiInfo, so callers must check both.
     */
    private PoiDetailResult parsePoiDetailResponse(Response<MapServerResult<PoiInfoDataResult>> response)
            throws Exception {
        PoiDetailResult detailResult = new PoiDetailResult();
        if (!response.isSuccessful()) {
            Logger.i("execute fail %s", response.errorBody().string());
            detailResult.status = 1;
            detailResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return detailResult;
        }

        MapServerResult<PoiInfoDataResult> serverResult = response.body();
        // The whole server result is logged before the code is checked, so failed lookups are
        // recorded as well.
        Logger.i("query poi return:%s", serverResult);
        if (serverResult.getCode() != 0) {
            Logger.i("query poi error");
            detailResult.status = 1;
            detailResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return detailResult;
        }

        detailResult.status = 0;
        List<PoiInfo> pois = serverResult.getResult().getPois();

        if (null != pois && !pois.isEmpty()) {
            // Only the first POI is used. Any further matches for the id are dropped.
            PoiInfo detail = pois.get(0);
            detailResult.setPoiInfo(detail);
        } else {
            detailResult.setPoiInfo(null);
        }

        return detailResult;
    }

    /**
     * Maps the orientation response in the same two-level way as the other parse helpers. It also
     * turns an empty list into null, so listeners see null rather than an empty list when nothing
     * matches.
     */
    private PoiOrientationResult parsePoiOrientationResponse(Response<MapServerResult<List<PoiOrientationInfo>>> response)
            throws Exception {
        PoiOrientationResult orientationResult = new PoiOrientationResult();
        if (!response.isSuccessful()) {
            Logger.i("execute fail %s", response.errorBody().string());
            orientationResult.status = 1;
            orientationResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return orientationResult;
        }

        MapServerResult<List<PoiOrientationInfo>> serverResult = response.body();
        Logger.i("query poi by ori return:%s", serverResult);
        if (serverResult.getCode() != 0) {
            // This nonzero-code case is logged at error level, while the other parse helpers log
            // it at info level. The resulting status is the same.
            Logger.e("query poi error");
            orientationResult.status = 1;
            orientationResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return orientationResult;
        }

        orientationResult.status = 0;
        List<PoiOrientationInfo> pois = serverResult.getResult();

        if (null != pois && !pois.isEmpty()) {
            orientationResult.setPoiOrientationInfos(pois);
        } else {
            orientationResult.setPoiOrientationInfos(null);
        }
        return orientationResult;
    }

    /**
     * Passes the category name list through unchanged, so it may be null or empty even when status
     * is 0.
     */
    private PoiCategoryResult parsePoiCategoryResponse(Response<MapServerResult<List<String>>> response)
            throws Exception {
        PoiCategoryResult categoryResult = new PoiCategoryResult();
        if (!response.isSuccessful()) {
            Logger.i("execute fail %s", response.errorBody().string());
            categoryResult.status = 1;
            categoryResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return categoryResult;
        }

        MapServerResult<List<String>> serverResult = response.body();
        Logger.i("query poi category return:%s", serverResult);
        if (serverResult.getCode() != 0) {
            Logger.i("query poi category failed");
            categoryResult.status = 1;
            categoryResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return categoryResult;
        }

        categoryResult.status = 0;
        categoryResult.setResult(serverResult.getResult());
        return categoryResult;
    }
}
