/*
 * Resolves an algorithm name and builds the matching positioner. The explicit option wins, then a
 * non-null mode config, then NUKF. The name is then matched exactly against three constants. For
 * example, with no option algorithm and a config naming "KNN", it returns a FingerprintPositioner.
 * Any unmatched name, null included, ends in a RuntimeException instead of a fallback.
 */
package com.bramerel.positioning.factory;

import android.content.Context;

import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.config.ModeAlgorithmConfig;
import com.bramerel.positioning.model.state.DevicePerformance;
import com.bramerel.positioning.positioning.positioner.AbstractPositioner;
import com.bramerel.positioning.positioning.positioner.fingerprint.IdlePositioner;
import com.bramerel.positioning.positioning.positioner.fingerprint.FingerprintPositioner;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter.NUKFPositioner;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter.RoadNetworkNUKFPositioner;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber.RoadNetworkAbsorberV2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PositionerFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(PositionerFactory.class);
    public static String KNN_ALGORITHM = "KNN";
    public static String NUKF_ALGORITHM = "NUKF";
    public static String NUKF_ROAD_NETWORK_ALGORITHM = "NUKF+RoadNetwork";


    /**
     * Create a positioner.
     *
     * @return positioner for the algorithm chosen by precedence: option > mode config > default
     */
    public static AbstractPositioner createPositioner(Context context, ModeAlgorithmConfig modeAlgorithmConfig, BramerelPositioningOption option, DevicePerformance devicePerformance) {
        String algorithm;

        // The option override wins even when a mode config is supplied.
        if (option.getAlgorithm() != null) {
            algorithm = option.getAlgorithm();
        } else if (modeAlgorithmConfig != null) {
            algorithm = modeAlgorithmConfig.getAlgorithm();
        } else {
            // Both branches pick NUKF, so without option or config every mode gets NUKF.
            switch (option.getMode()) {
                case NORMAL:
                    algorithm = NUKF_ALGORITHM;
                    break;
                default:
                    algorithm = NUKF_ALGORITHM;
            }
        }

        LOGGER.info("Use algorithm {}", algorithm);
        IdlePositioner positioner;

        // Calling equals on the constant keeps a null name from throwing here; matching is exact
        // and case-sensitive, so "knn" fails.
        if (KNN_ALGORITHM.equals(algorithm)) {
            positioner = new FingerprintPositioner();
        } else if (NUKF_ALGORITHM.equals(algorithm)) {
            positioner = new NUKFPositioner(NUKFPositioner.Builder.create().build());
        } else if (NUKF_ROAD_NETWORK_ALGORITHM.equals(algorithm)) {
            // The road-network variant wraps a fresh default NUKF positioner together with an
            // absorber built from the context, the only branch that uses the context.
            positioner = new RoadNetworkNUKFPositioner(
                    NUKFPositioner.Builder.create().build(),
                    new RoadNetworkAbsorberV2(context)
            );
        } else {
            throw new RuntimeException("The positioning algorithm name " + algorithm + " is wrong.");
        }

        return positioner;
    }



}
