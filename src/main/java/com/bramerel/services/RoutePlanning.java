package com.bramerel.services;

import android.support.annotation.NonNull;

import com.bramerel.map.BramerelMapContext;
import com.bramerel.services.interfaces.IRoutePlanning;
import com.bramerel.services.model.planning.RoutePlanningPoint;
import com.bramerel.services.model.planning.RoutePlanningRequest;
import com.bramerel.services.model.planning.RoutePlanningResult;

/**
 * <p>
 * 路线规划客户端
 */
public class RoutePlanning {
    /**
     * Set once by the private constructor, so newInstance is the only way to get a usable client;
     * every public method checks it before delegating.
     */
    private IRoutePlanning routePlanningImpl = null;
    /**
     * Only destroy reads this flag, so repeat destroy calls do nothing and the implementation's
     * destory runs at most once.
     */
    private boolean destroyed = false;
    private static final String ROUTE_PLANNING_EMPTY_MESSAGE = "routePlanningImpl is null, please call newInstance first.";

    private RoutePlanning(IRoutePlanning routePlanningImpl) {
        this.routePlanningImpl = routePlanningImpl;
    }

    /**
     * <p>
     * 获取 {@link RoutePlanning} 客户引用
     *
     * @return RoutePlanning
     */
    public static RoutePlanning newInstance() {
        // The implementation is initialised before it is wrapped, so every route call reaches an
        // initialised instance.
        IRoutePlanning routePlanningImpl = BramerelMapContext.getMapServiceProvider().getRoutePlanning();
        routePlanningImpl.init();
        return new RoutePlanning(routePlanningImpl);
    }

    /**
     * <p>
     * 设置规划路线意图结果的扩展监听器
     *
     * @param listener
     *            监听器
     * @throws IllegalStateException
     *             newInstance 没有调用
     * @throws IllegalArgumentException
     *             listener 为null
     */
    public void setRoutePlanningListener(RoutePlanningResultListener listener){
        // The state check comes before the argument check, so a missing implementation is reported
        // even when the listener is also null.
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }
        routePlanningImpl.setRoutePlanningListener(listener);
    }

    /**
     * <p>
     * 路线规划检索，检索之前需要设置  listener
     *
     * @param from
     *            起点信息
     * @param to
     *            终点信息
     * @return boolean 发起搜索是否成功
     * @throws IllegalStateException
     *             newInstance 没有调用
     * @throws IllegalArgumentException
     *             from 或者 to 的经纬度为null
     */
    public boolean route (@NonNull RoutePlanningPoint from, @NonNull RoutePlanningPoint to) {
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        // All four coordinates must be non-null. A null from or to fails with NullPointerException
        // at getLat before this check can throw.
        if (from.getLat() == null || from.getLon() == null || to.getLat() == null || to.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or  lat or  lon can not be null");
        }
        // The return value only says whether the request was started. The route itself arrives
        // later through the listener set with setRoutePlanningListener.
        return routePlanningImpl.route(from, to);
    }

    /**
     * <p>
     * 路线规划检索，检索之前需要设置  listener
     *
     * @param from
     *            起点信息
     * @param to
     *            终点信息
     * @param locale
     *            语言，见 RoutePlanningLocale
     * @return boolean 发起搜索是否成功
     * @throws IllegalStateException
     *             newInstance 没有调用
     * @throws IllegalArgumentException
     *             from 或者 to 的经纬度为null
     */
    public boolean route (@NonNull RoutePlanningPoint from, @NonNull RoutePlanningPoint to, @NonNull String locale) {
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        if (from.getLat() == null || from.getLon() == null || to.getLat() == null || to.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or  lat or  lon can not be null");
        }
        return routePlanningImpl.route(from, to, locale);
    }

    /**
     * <p>
     * 路线规划检索，检索之前需要设置  listener
     *
     * @param path
     *            规划参数
     * @return boolean 发起搜索是否成功
     * @throws IllegalStateException
     *             newInstance 没有调用
     * @throws IllegalArgumentException
     *             path 为null
     */
    public boolean route (@NonNull RoutePlanningRequest path) {
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        // Only the request object is checked here; its contents go to the implementation as given.
        if (path == null) {
            throw new IllegalArgumentException("routePlanningRequest or  lat or  lon can not be null");
        }
        return routePlanningImpl.route(path);
    }

    /**
     * <p>
     * 路线规划检索，检索之前需要设置  listener
     * @param from
     *            起点信息
     * @param to
     *            终点信息
     * @param toDoor
     *            是否规划到终点的门口
     * @return boolean 发起搜索是否成功
     * @throws IllegalStateException
     *             newInstance 没有调用
     * @throws IllegalArgumentException
     *             from 或者 to 的经纬度为null
     */
    public boolean route (@NonNull RoutePlanningPoint from, @NonNull RoutePlanningPoint to, @NonNull  Boolean toDoor) {
        // This overload differs from the String one only by the third parameter type. A bare null
        // third argument is therefore ambiguous and will not compile without a cast.
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        if (from.getLat() == null || from.getLon() == null || to.getLat() == null || to.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or  lat or  lon can not be null");
        }
        return routePlanningImpl.route(from, to, toDoor);
    }

    /**
     * <p>
     * 路线规划检索，检索之前需要设置  listener
     * @param from
     *            起点信息
     * @param to
     *            终点信息
     * @param locale
     *            语言，见 RoutePlanningLocale
     * @param toDoor
     *            是否规划到终点的门口
     * @return boolean 发起搜索是否成功
     * @throws IllegalStateException
     *             newInstance 没有调用
     * @throws IllegalArgumentException
     *             from 或者 to 的经纬度为null
     */
    public boolean route (@NonNull RoutePlanningPoint from, @NonNull RoutePlanningPoint to, @NonNull String locale, @NonNull Boolean toDoor) {
        // The same coordinate rule as the other point-based overloads applies before locale and
        // toDoor are passed through.
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        if (from.getLat() == null || from.getLon() == null || to.getLat() == null || to.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or  lat or  lon can not be null");
        }
        return routePlanningImpl.route(from, to, locale, toDoor);
    }

    /**
     * 销毁路线规划搜索实例
     */
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            routePlanningImpl.destory();
        }
    }

    /**
     * 路线规划检索结果的监听器
     */
    public interface RoutePlanningResultListener {
        public void onGetRoutePlanningResult(RoutePlanningResult result);
    }

    /**
     * 路线规划检索结果监听器实现
     */
    public static class RoutePlanningResultListenerAdapter implements RoutePlanningResultListener {
        /**
         * The empty body gives a no-op default, so callers can pass an adapter and override only
         * what they use.
         */
        @Override
        public void onGetRoutePlanningResult(RoutePlanningResult result) {

        }
    }

}
