package com.bramerel.services.util;

public class IntMath {
    /**
     * returns dividend / divisor rounded up
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return int
     */
    public static int ceilDiv(int dividend, int divisor) {
        // For example, 7 by 3 gives 3, 6 by 3 gives 2, and 2 by 3 gives 1. A zero divisor throws
        // ArithmeticException.
        int i = dividend / divisor;
        int y = dividend % divisor;
        if (i == 0 && y != 0)
            return 1;
        else if (i != 0)
            return y != 0 ? i + 1 : i;
        else
            return i;
    }
}
