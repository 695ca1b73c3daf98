/*
 * Holds process-wide static state for the map SDK. Each init overload stores the application
 * context, binds a map service provider found through ServiceLoader, and initializes Cognito. It
 * then asks the bound provider for its context implementation and initializes it with the stored
 * context. The two overloads differ only in the Cognito credentials they pass. The static getters
 * return null until init has run and bound a provider.
 */
package com.bramerel.map;

import android.content.Context;

import com.bramerel.log.Logger;
import com.bramerel.map.interfaces.IMapServiceProvider;
import com.bramerel.map.interfaces.IBramerelMapContext;
import com.bramerel.map.utils.ServiceLoaderClassLoader;
import com.bramerel.sdkauth.CognitoContext;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

// bramerel Context, can be used get context
public class BramerelMapContext {
    /**
     * Set only when a provider is bound; no getter in this class exposes it.
     */
    private static IBramerelMapContext bramerelMapContextImpl;
    private static Context mContext;
    private static IMapServiceProvider mapServiceProvider;

    private BramerelMapContext() {
    }


    public static void init(Context context) {
        // The application context is kept, so the static field does not hold on to the caller's
        // own context object.
        mContext = context.getApplicationContext();
        bind();
        CognitoContext.initCognito(mContext);
        if (mapServiceProvider != null) {
            // If no provider is bound, bramerelMapContextImpl keeps its previous value (null on
            // first init), and only an error is logged.
            bramerelMapContextImpl = mapServiceProvider.getBramerelMapContext();
            bramerelMapContextImpl.init(mContext);
        } else {
            Logger.e("No mapServiceProvider  were found.");
        }
    }

    public static void init(Context context, String anthIdentifyPoolId, String anthClientId) {
        mContext = context.getApplicationContext();
        bind();
        CognitoContext.initCognito(mContext, anthIdentifyPoolId, anthClientId);
        if (mapServiceProvider != null) {
            bramerelMapContextImpl = mapServiceProvider.getBramerelMapContext();
            bramerelMapContextImpl.init(mContext);
        } else {
            Logger.e("No mapServiceProvider  were found.");
        }
    }

    /**
     * Chooses the first provider in ServiceLoader iteration order when several are found. With
     * none, mapServiceProvider keeps whatever value an earlier init gave it.
     */
    private static void bind() {
        List<IMapServiceProvider> providers = findServiceProviders();
        reportMultipleBindingAmbiguity(providers);
        if (!providers.isEmpty()) {
            mapServiceProvider = providers.get(0);
            Logger.i("bind mapServiceProvider success");
            reportActualBinding();
        } else {
            Logger.w("No map providers were found.");
        }
    }

    private static List<IMapServiceProvider> findServiceProviders() {
        // The lookup goes through a ServiceLoaderClassLoader wrapping this class's loader.
        // Providers are created as the loop below iterates the loader.
        ServiceLoader<IMapServiceProvider> serviceLoader =
                ServiceLoader.load(
                        IMapServiceProvider.class,
                        new ServiceLoaderClassLoader(BramerelMapContext.class.getClassLoader()));
        List<IMapServiceProvider> providerList = new ArrayList<>();
        for (IMapServiceProvider mapServiceProvider : serviceLoader) {
            providerList.add(mapServiceProvider);
        }
        return providerList;
    }


    private static void reportMultipleBindingAmbiguity(List<IMapServiceProvider> providerList) {
        if (isAmbiguousProviderList(providerList)) {
            Logger.w("Class path contains multiple IMapServiceProvider providers.");
            for (IMapServiceProvider provider : providerList) {
                Logger.w("Found provider [%s]", provider.toString());
            }
        }
    }

    /**
     * Two or more providers count as ambiguous; zero or one does not.
     */
    private static boolean isAmbiguousProviderList(List<IMapServiceProvider> providerList) {
        return providerList.size() > 1;
    }

    private static void reportActualBinding() {
        if (mapServiceProvider != null) {
            Logger.i("Actual provider is of type [" + mapServiceProvider + "]");
        }
    }

    /**
     * Returns null until init has bound a provider.
     */
    public static IMapServiceProvider getMapServiceProvider() {
        return mapServiceProvider;
    }

    public static Context getContext() {
        return mContext;
    }
}
