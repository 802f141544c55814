/*
 * Orders BidEntry objects by descending price, then by descending record timestamp, with a missing
 * record counted as timestamp 0.
 */
package com.milavex.sdk.core;

import java.util.Comparator;

    class BidComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            BidEntry t1 = (BidEntry) obj1;
            BidEntry t2 = (BidEntry) obj2;
            // Operands are swapped so higher values sort first; prices 5 and 3 put the 5 ahead.
            int p1 = t2.price;
            int p2 = t1.price;
            if (p1 != p2) {
                return p1 - p2;
            }
            long time1 = t2.record != null ?  t2.record.timestamp : 0;
            long time2 = t1.record != null ? t1.record.timestamp : 0;
            return Long.compare(time1, time2);
        }
    }
