/*
 * Labels a feature array as indoor or outdoor by walking a fixed decision tree. evaluateTree
 * splits on features[1] at about 28.49 and hands off to nested split helpers that test features[0]
 * or features[1] against further cut points until a leaf helper returns 0.0 or 1.0. detect maps 0
 * to INDOOR and any other value to OUTDOOR. Only indexes 0 and 1 are read, so the array needs at
 * least two elements. A null element at any node takes that node's fixed null branch instead of
 * being compared.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.classifier;

import com.bramerel.positioning.positioning.statemanager.sitedetector.IODetectionResult;
import com.bramerel.positioning.positioning.statemanager.sitedetector.IoDetector;

/**
 * Decision tree classifier; a tree result of 0 means indoor, anything else outdoor.
 */
public class J48Classifier extends IoDetector {
    /**
     * Leaf helpers compare one feature with a single cut point, returning 0.0 at or below it and
     * 1.0 above it; leafOn1At32 is inverted. A null feature gets the same value as the lower
     * branch.
     */
    private double leafOn0At7(Double[] features) {
        if (features[0] == null) {
            return 0.0;
        } else if (features[0] <= 7.0) {
            return 0.0;
        } else if (features[0] > 7.0) {
            return 1.0;
        }
        // Reached only when the feature is NaN, since every comparison with NaN is false; the NaN
        // then propagates up, and detect, seeing a value other than 0, reports OUTDOOR.
        return Double.NaN;
    }

    private double leafOn0At15(Double[] features) {
        if (features[0] == null) {
            return 0.0;
        } else if (features[0] <= 15.0) {
            return 0.0;
        } else if (features[0] > 15.0) {
            return 1.0;
        }
        return Double.NaN;
    }

    private double leafOn1At31(Double[] features) {
        if (features[1] == null) {
            return 0.0;
        } else if (features[1] <= 31.875000000000004) {
            return 0.0;
        } else if (features[1] > 31.875000000000004) {
            return 1.0;
        }
        return Double.NaN;
    }

    private double leafOn1At32(Double[] features) {
        if (features[1] == null) {
            return 1.0;
        } else if (features[1] <= 32.72847366333008) {
            return 1.0;
        } else if (features[1] > 32.72847366333008) {
            return 0.0;
        }
        return Double.NaN;
    }

    private double leafOn0At28(Double[] features) {
        if (features[0] == null) {
            return 0.0;
        } else if (features[0] <= 28.0) {
            return 0.0;
        } else if (features[0] > 28.0) {
            return 1.0;
        }
        return Double.NaN;
    }

    /**
     * Right subtree for features[1] above 28.49; features[0] at or below 12, or null, ends at 1.0
     * without testing features[1] again.
     */
    private double splitOn0At12(Double[] features) {
        if (features[0] == null) {
            return 1.0;
        } else if (features[0] <= 12.0) {
            return 1.0;
        } else if (features[0] > 12.0) {
            return splitOn1At32(features);
        }
        return Double.NaN;
    }

    /**
     * Left subtree for features[1] at or below 28.49; values at or below 24.05 end at 0.0, so {5,
     * 20} is INDOOR.
     */
    private double splitOn1At24(Double[] features) {
        if (features[1] == null) {
            return 0.0;
        } else if (features[1] <= 24.05287456512451) {
            return 0.0;
        } else if (features[1] > 24.05287456512451) {
            return splitOn0At19(features);
        }
        return Double.NaN;
    }

    private double splitOn0At19(Double[] features) {
        if (features[0] == null) {
            return 0.0;
        } else if (features[0] <= 19.0) {
            return splitOn1At25(features);
        } else if (features[0] > 19.0) {
            return 0.0;
        }
        return Double.NaN;
    }

    private double splitOn1At25(Double[] features) {
        if (features[1] == null) {
            return 0.0;
        } else if (features[1] <= 25.872738361358643) {
            return 0.0;
        } else if (features[1] > 25.872738361358643) {
            return splitOn0At10(features);
        }
        return Double.NaN;
    }

    private double splitOn0At10(Double[] features) {
        if (features[0] == null) {
            return 1.0;
        } else if (features[0] <= 10.0) {
            return leafOn0At7(features);
        } else if (features[0] > 10.0) {
            return leafOn0At15(features);
        }
        return Double.NaN;
    }

    private double splitOn1At32(Double[] features) {
        if (features[1] == null) {
            return 1.0;
        } else if (features[1] <= 32.78648281097412) {
            return splitOn0At20(features);
        } else if (features[1] > 32.78648281097412) {
            return 1.0;
        }
        return Double.NaN;
    }

    private double splitOn0At20(Double[] features) {
        if (features[0] == null) {
            return 1.0;
        } else if (features[0] <= 20.0) {
            return splitOn0At15(features);
        } else if (features[0] > 20.0) {
            return leafOn0At28(features);
        }
        return Double.NaN;
    }

    private double splitOn0At15(Double[] features) {
        if (features[0] == null) {
            return 0.0;
        } else if (features[0] <= 15.0) {
            return leafOn1At31(features);
        } else if (features[0] > 15.0) {
            return leafOn1At32(features);
        }
        return Double.NaN;
    }

    /**
     * Root of the tree. Example with {15, 30}: 30 > 28.49 goes to splitOn0At12; 15 > 12 goes to
     * splitOn1At32; 30 <= 32.79 goes to splitOn0At20; 15 <= 20 goes to splitOn0At15; 15 <= 15 goes
     * to leafOn1At31; and 30 <= 31.875 returns 0.0, which is INDOOR. With {5, 30} the walk stops
     * at splitOn0At12 and returns 1.0.
     */
    private double evaluateTree(Double[] features) {
        if (features[1] == null) {
            return 0.0;
        } else if (features[1] <= 28.490538597106934) {
            return splitOn1At24(features);
        } else if (features[1] > 28.490538597106934) {
            return splitOn0At12(features);
        }
        return Double.NaN;
    }

    @Override
    public IODetectionResult detect(Double[] features) {
        if (evaluateTree(features) == 0) {
            return IODetectionResult.INDOOR;
        } else {
            return IODetectionResult.OUTDOOR;
        }
    }

    @Override
    public String getName() {
        return "J48";
    }
}
