/*
 * Static helpers on double arrays used as 3-vectors and 3×3 matrices; array results are fresh
 * arrays and inputs are never modified. Most loops are fixed at three, so longer arrays are read
 * only to index 2 and shorter ones throw. norm and multiplyMatrixVector follow the input length
 * instead.
 */
package app.geo;

public class VectorMath {

    public static double[][] transpose(double[][] matrix) {
        double[][] transposedMatrix = new double[3][3];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                transposedMatrix[i][j] = matrix[j][i];

        return transposedMatrix;
    }


    public static double[][] multiplyMatrices(double[][] matrix1, double[][] matrix2) {
        double[][] res = new double[3][3]; // 3x3 matrix

        // Multiply the matrices
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                res[i][j] = 0;
                for (int k = 0; k < 3; k++) {
                    res[i][j] += matrix1[i][k] * matrix2[k][j];
                }
            }
        }

        return res;
    }

    /**
     * Like rotationY and rotationZ, this rotates the frame by theta radians rather than the
     * vector. For example, rotationZ(π/2) applied with multiplyMatrixVector maps (1, 0, 0) to (0,
     * −1, 0).
     */
    public static double[][] rotationX(double theta) {
        double c = Math.cos(theta);
        double s = Math.sin(theta);

        double[][] rotx = new double[3][3];

        rotx[0][0] = 1;
        rotx[0][1] = 0;
        rotx[0][2] = 0;

        rotx[1][0] = 0;
        rotx[1][1] = c;
        rotx[1][2] = s;

        rotx[2][0] = 0;
        rotx[2][1] = -s;
        rotx[2][2] = c;

        return rotx;
    }

    public static double[][] rotationY(double theta) {
        double c = Math.cos(theta);
        double s = Math.sin(theta);

        double[][] roty = new double[3][3];

        roty[0][0] = c;
        roty[0][1] = 0;
        roty[0][2] = -s;

        roty[1][0] = 0;
        roty[1][1] = 1;
        roty[1][2] = 0;

        roty[2][0] = s;
        roty[2][1] = 0;
        roty[2][2] = c;

        return roty;
    }

    public static double[][] rotationZ(double theta) {
        double c = Math.cos(theta);
        double s = Math.sin(theta);

        double[][] rotz = new double[3][3];

        rotz[0][0] = c;
        rotz[0][1] = s;
        rotz[0][2] = 0;

        rotz[1][0] = -s;
        rotz[1][1] = c;
        rotz[1][2] = 0;

        rotz[2][0] = 0;
        rotz[2][1] = 0;
        rotz[2][2] = 1;

        return rotz;
    }

    /**
     * For a zero vector, 1/norm is infinite and 0 × infinity makes every component NaN. Only three
     * components are scaled.
     */
    public static double[] normalize(double[] vector) {
        double[] normalizedVector = new double[vector.length];
        return scale(vector, 1/norm(vector));
    }

    public static double fractionalPart(double x) {
        return x - Math.floor(x);
    }

    /**
     * Stays in [0, m) for positive m whatever the sign of x, unlike %. Example: modulo(−30, 360) =
     * 360 × 0.9167 = 330.
     */
    public static double modulo(double x, double m) {
        return m*fractionalPart(x/m);
    }

    public static double norm(double[] vector) {
        double sum = 0;
        for (int i = 0; i < vector.length; i++) {
            sum += vector[i]*vector[i];
        }

        return Math.sqrt(sum);
    }

    public static double dot(double[] vector1, double[] vector2) {
        double res = 0;
        for (int i = 0; i < 3; i++) {
            res += vector1[i] * vector2[i];
        }

        return res;
    }

    /**
     * The dimension check only prints. A shorter array then throws on indexing, and a longer one
     * is crossed on its first three components.
     */
    public static double[] cross(final double[] vec1, final double[] vec2) {
        if (vec1.length != 3 || vec2.length != 3) {
            System.out.println("ERROR: Invalid dimension in Cross(Vector,Vector)");
        }

        final double c1 = (vec1[1]*vec2[2] - vec1[2]*vec2[1]);
        final double c2 = (vec1[2]*vec2[0] - vec1[0]*vec2[2]);
        final double c3 = (vec1[0]*vec2[1] - vec1[1]*vec2[0]);
        return new double[]{c1, c2, c3};
    }

    public static double[] add(final double[] vec1, final double[] vec2) {
        double vec3[] = new double[3];

        for (int i = 0; i < 3; i++) {
            vec3[i] = vec1[i] + vec2[i];
        }

        return vec3;
    }

    public static double[] subtract(final double[] vec1, final double[] vec2) {
        double vec3[] = new double[3];

        for (int i = 0; i < 3; i++) {
            vec3[i] = vec1[i] - vec2[i];
        }

        return vec3;
    }

    /**
     * Both dimensions of m are taken from v.length, so m must be at least that square.
     */
    public static double[] multiplyMatrixVector(double[][] m, double[] v) {
        double[] res = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            res[i] = 0.0;
            for (int j = 0; j < v.length; j++)
                res[i] += m[i][j] * v[j];
        }

        return res;
    }

    public static double[] scale(final double[] vec1, final double scalar) {
        double[] vec2 = new double[3];

        for (int i = 0; i < 3; i++) {
            vec2[i] = vec1[i] * scalar;
        }

        return vec2;
    }

}
