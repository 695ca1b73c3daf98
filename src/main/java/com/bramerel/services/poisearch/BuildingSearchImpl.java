/*
 * Runs indoor building searches against the map server through a Retrofit BuildingApi built in
 * init, so init must run before any search or the api field is still null. Each search checks its
 * option and listener, builds a Call on the caller's thread and executes it synchronously on the
 * network executor. The response becomes a BuildingResult or BuildingDetailResult, which is posted
 * to the listener on the main-thread executor. A return of true only means the request was queued;
 * the outcome arrives later through the result's status and error.
 */
package com.bramerel.services.poisearch;

import com.bramerel.log.Logger;
import com.bramerel.map.style.StyleUrlHolder;
import com.bramerel.services.BuildingSearch;
import com.bramerel.services.HttpClientFactory;
import com.bramerel.services.util.AppExecutors;
import com.bramerel.services.util.BboxConverter;
import com.bramerel.services.util.BboxFormatter;
import com.bramerel.services.util.IntMath;
import com.bramerel.services.api.BuildingApi;
import com.bramerel.services.interfaces.IBuildingSearch;
import com.bramerel.services.model.BoundSearchOption;
import com.bramerel.services.model.DetailSearchOption;
import com.bramerel.services.model.GlobalSearchOption;
import com.bramerel.services.model.IndoorBuildingDataResult;
import com.bramerel.services.model.MapServerResult;
import com.bramerel.services.model.NearbySearchOption;
import com.bramerel.services.model.PagingSearchOption;
import com.bramerel.services.model.SearchResult;
import com.bramerel.services.model.building.BuildingDetailResult;
import com.bramerel.services.model.building.BuildingResult;
import com.bramerel.services.model.building.IndoorBuildingInfo;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BuildingSearchImpl implements IBuildingSearch {
	/**
	 * Type code sent as the first argument of the bbox, global and nearby queries; the by-id
	 * lookup does not take it.
	 */
	private static final int DEFAULT_TYPE = 0;
	/**
	 * Each instance owns its executors: the network one runs the blocking calls and the
	 * main-thread one delivers results.
	 */
	private AppExecutors executors = new AppExecutors();
	private BuildingApi api;
	private BuildingSearch.BuildingSearchResultListener listener;

	@Override
	public void init() {
		// The base URL is read once here, so a later change to the map server URL does not reach
		// this instance until init runs again.
		Retrofit retrofit = new Retrofit.Builder().client(HttpClientFactory.createClient(true))
				.baseUrl(StyleUrlHolder.getInstance().getMapServerUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		api = retrofit.create(BuildingApi.class);
	}

	@Override
	public boolean searchInBound(final BoundSearchOption option) {
		// A null option or a missing listener is rejected synchronously with false and no request
		// is sent, so the listener must be set before searching.
		if (option == null) {
			return false;
		}

		if (listener == null) {
			Logger.w("buildingSearchResultListener is null");
			return false;
		}

		// The bound is converted and formatted into the query string on the caller's thread,
		// before any work is queued.
		String bboxString = BboxFormatter.format(BboxConverter.fromLatLngBounds(option.mBound));

		final Call<MapServerResult<IndoorBuildingDataResult>> call = api.searchBuildingsByBbox(DEFAULT_TYPE,
				option.mKeyword,
				bboxString,
				option.mPageCapacity,
				option.mPageNum);
		// The finally block posts one result after either the success path or the catch, and the
		// catch turns exceptions from the call or from result building into status 1 with
		// RESULT_NOT_FOUND.
		executors.getNetworkExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BuildingResult result = null;
				try {
					Response<MapServerResult<IndoorBuildingDataResult>> response = call.execute();
					result = buildBuildingResult(response, option);
				} catch (Exception e) {
					Logger.w(e, "searchInBound  fail");
					result = new BuildingResult();
					result.status = 1;
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} finally {
					final BuildingResult result1 = result;
					// The listener field is read when this posted task runs, not when the search
					// started, so whichever listener is set at delivery time receives the result.
					executors.getMainThreadExecutor().execute(new Runnable() {
						@Override
						public void run() {
							listener.onGetBuildingResult(result1);
						}
					});
				}
			}
		});

		return true;
	}

	@Override
	public boolean searchInGlobal(final GlobalSearchOption option) {
		if (option == null) {
			return false;
		}

		if (listener == null) {
			Logger.w("buildingSearchResultListener is null");
			return false;
		}
		final Call<MapServerResult<IndoorBuildingDataResult>> call = api.searchBuildingsGlobal(DEFAULT_TYPE,
				option.mKeyword,
				true,
				option.mPageCapacity,
				option.mPageNum);
		executors.getNetworkExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BuildingResult result = null;
				try {
					Response<MapServerResult<IndoorBuildingDataResult>> response = call.execute();
					result = buildBuildingResult(response, option);
				} catch (Exception e) {
					Logger.e(e, "searchInGlobal  fail");
					result = new BuildingResult();
					result.status = 1;
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} finally {
					final BuildingResult result1 = result;
					executors.getMainThreadExecutor().execute(new Runnable() {
						@Override
						public void run() {
							listener.onGetBuildingResult(result1);
						}
					});
				}
			}
		});

		return true;
	}

	@Override
	public boolean searchNearby(final NearbySearchOption option) {
		if (option == null) {
			return false;
		}

		if (listener == null) {
			Logger.w("buildingSearchResultListener is null");
			return false;
		}

		// Longitude comes first in this string: a point at latitude 39.9 and longitude 116.4 is
		// sent as "116.4,39.9", alongside the option's radius.
		String location = option.mLocation.longitude + "," + option.mLocation.latitude;
		final Call<MapServerResult<IndoorBuildingDataResult>> call = api.searchBuildingsByCenter(DEFAULT_TYPE,
				option.mKeyword,
				location,
				option.mRadius,
				option.mPageCapacity,
				option.mPageNum);
		executors.getNetworkExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BuildingResult result = null;
				try {
					Response<MapServerResult<IndoorBuildingDataResult>> response = call.execute();
					result = buildBuildingResult(response, option);
				} catch (Exception e) {
					Logger.e(e, "get building fail");
					result = new BuildingResult();
					result.status = 1;
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} finally {
					final BuildingResult result1 = result;
					executors.getMainThreadExecutor().execute(new Runnable() {
						@Override
						public void run() {
							listener.onGetBuildingResult(result1);
						}
					});
				}
			}
		});
		return true;
	}

	@Override
	public boolean searchBuildingDetail(final DetailSearchOption option) {
		if (option == null) {
			return false;
		}

		if (listener == null) {
			Logger.w("buildingSearchResultListener is null");
			return false;
		}

		// The by-id lookup uses the same response type as the list searches and is reduced to a
		// single building by buildBuildingDetailResult.
		final Call<MapServerResult<IndoorBuildingDataResult>> call = api.getBuildingById(option.id);
		executors.getNetworkExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BuildingDetailResult result = null;
				try {
					Response<MapServerResult<IndoorBuildingDataResult>> response = call.execute();
					result = buildBuildingDetailResult(response);
				} catch (Exception e) {
					Logger.e(e, "get building fail");
					result = new BuildingDetailResult();
					result.status = 1;
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} finally {
					final BuildingDetailResult result1 = result;
					executors.getMainThreadExecutor().execute(new Runnable() {
						@Override
						public void run() {
							listener.onGetBuildingDetailResult(result1);
						}
					});
				}
			}
		});

		return true;
	}

	@Override
	public void setBuildingSearchResultListener(BuildingSearch.BuildingSearchResultListener listener) {
		// Replacing the listener also affects searches already in flight, since their delivery
		// tasks read this field when they run.
		this.listener = listener;
	}

	/**
	 * Status 1 with RESULT_NOT_FOUND covers both a non-2xx HTTP response and a 2xx body whose code
	 * is not 0; only code 0 gives status 0. A null body or null result data throws here and is
	 * handled by the caller's catch.
	 */
	private BuildingResult buildBuildingResult(Response<MapServerResult<IndoorBuildingDataResult>> response, PagingSearchOption option) throws Exception{
		BuildingResult result = new BuildingResult();
		ResponseBody errorBody;
		if (!response.isSuccessful()) {
			errorBody = response.errorBody();
			Logger.i("reqire buildings execute fail %s", errorBody.string());
			result.status = 1;
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}

		MapServerResult<IndoorBuildingDataResult> body = response.body();
		Logger.i("reqire buildings return:%s", body);
		if (body.getCode() != 0) {
			Logger.i("reqire buildings error");
			result.status = 1;
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}

		result.status = 0;
		IndoorBuildingDataResult resultData = body.getResult();
		List<IndoorBuildingInfo> indoorBuildingList = resultData.getBuildings();
		// Current page and capacity echo the request, while the totals come from the server's
		// total count.
		result.setCurrentPageCapacity(option.mPageCapacity);
		result.setCurrentPageNum(option.mPageNum);

		// Total pages come from the server total and the requested capacity; if ceilDiv rounds up
		// as its name says, 45 buildings at 20 per page give 3 pages.
		int totalPageNum = IntMath.ceilDiv(resultData.getTotal(), option.mPageCapacity);
		result.setTotalPageNum(totalPageNum);
		result.setTotalNum(resultData.getTotal());
		result.setIndoorBuildingList(indoorBuildingList);

		return result;
	}

	private BuildingDetailResult buildBuildingDetailResult(Response<MapServerResult<IndoorBuildingDataResult>> response) throws Exception{
		BuildingDetailResult result = new BuildingDetailResult();
		ResponseBody errorBody;
		if (!response.isSuccessful()) {
			errorBody = response.errorBody();
			Logger.i("execute fail %s", errorBody.string());
			result.status = 1;
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}

		MapServerResult<IndoorBuildingDataResult> body = response.body();
		Logger.i("reqire building return:%s", body);
		if (body.getCode() != 0) {
			Logger.i("reqire building error");
			result.status = 1;
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}

		result.status = 0;
		IndoorBuildingDataResult resultData = body.getResult();
		List<IndoorBuildingInfo> indoorBuildingList = resultData.getBuildings();
		// Only the first building is kept, and an empty or null list still gives status 0 with
		// null building info, so listeners need to check both.
		if (indoorBuildingList != null && !indoorBuildingList.isEmpty()) {
			result.setIndoorBuildingInfo(indoorBuildingList.get(0));
		} else {
			result.setIndoorBuildingInfo(null);
		}

		return result;
	}

	@Override
	public void destory() {

	}
}
