/*
 * Compares two collections as multisets by counting each element's occurrences in hash maps and
 * checking that every count matches; order is ignored, duplicates matter.
 */
package com.bramerel.map.impl.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CollectionUtils
{
    private static final Integer ONE = 1;

    public static boolean haveSameElements(Collection coll1, Collection coll2)
    {
        // Both collections must be non-null. Equal sizes and equal distinct counts let the loop
        // check only coll1's keys; [a,a,b] against [a,b,b] passes both checks but fails on a,
        // which counts 2 against 1.
        if (coll1.size() != coll2.size())
        {
            return false;
        }

        Map freq1 = countOccurrences(coll1);
        Map freq2 = countOccurrences(coll2);

        if (freq1.size() != freq2.size())
        {
            return false;
        }

        for (Object obj : freq1.keySet())
        {
            if (getCount(obj, freq1) != getCount(obj, freq2))
            {
                return false;
            }
        }
        return true;
    }

    public static Map countOccurrences(Collection coll) {
        Map freq = new HashMap();

        for (Object o : coll) {
            Integer count = (Integer) freq.get(o);
            if (count == null) {
                freq.put(o, ONE);
            } else {
                freq.put(o, new Integer(count + 1));
            }
        }

        return freq;
    }


    /**
     * A key absent from the map counts as zero.
     */
    private static final int getCount(Object obj, Map freq1)
    {
        Integer count1 = (Integer) freq1.get(obj);
        if (count1 != null)
        {
            return count1;
        }
        return 0;
    }

}
