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
        int quotient = dividend / divisor;
        int remainder = dividend % divisor;
        if (quotient == 0 && remainder != 0)
            return 1;
        else if (quotient != 0)
            return remainder != 0 ? quotient + 1 : quotient;
        else
            return quotient;
    }
}
