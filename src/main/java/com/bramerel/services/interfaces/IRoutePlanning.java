package com.bramerel.services.interfaces;

import com.bramerel.services.RoutePlanning;
import com.bramerel.services.model.planning.RoutePlanningPoint;
import com.bramerel.services.model.planning.RoutePlanningRequest;

/**
 * route(start, destination, null) does not compile because both the Boolean and the String
 * overloads apply. Cast the null to pick one.
 */
public interface IRoutePlanning {
    void init();

    void destory();

    boolean route(final RoutePlanningRequest routePlanningRequest);

    boolean route(RoutePlanningPoint start, RoutePlanningPoint destination);

    /**
     * toDoor is a boxed Boolean, so null can be passed through.
     */
    boolean route(RoutePlanningPoint start, RoutePlanningPoint destination, Boolean toDoor);

    /**
     * locale is an unannotated String; RoutePlanningLocale holds the expected values.
     */
    boolean route(RoutePlanningPoint start, RoutePlanningPoint destination, String locale);

    boolean route(RoutePlanningPoint start, RoutePlanningPoint destination,  String locale, Boolean toDoor);

    void setRoutePlanningListener(RoutePlanning.RoutePlanningResultListener listener);
}
