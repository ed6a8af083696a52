/*
 * Two list helpers: a null-or-empty check and the set of items that appear in only one of two
 * lists.
 */
package com.prirotia.breakpattern.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtil {

    public static boolean isEmpty(List list) {
        if (list == null) {
            return true;
        }

        return list.size() == 0 ? true : false;
    }

    /**
     * Counts each item of the longer list once, adds one for each item of the shorter list, and
     * keeps the keys left at 1. For example, [a,b,c] and [b,d] give a=1, b=2, c=1, d=1, so the
     * result is a, c and d in HashMap order. Both lists must be non-null.
     */
    public static <T> List<T> getDiffrent(List<T> data1, List<T> data2) {
        List<T> diff = new ArrayList<>();
        Map<T, Integer> map = new HashMap<>(data1.size() + data2.size());
        List<T> maxList = data1;
        List<T> minList = data2;
        if (data2.size() > data1.size()) {
            maxList = data2;//设置最长的数据集合
            minList = data1;
        }
        for (T string : maxList) {
            map.put(string, 1);
        }
        for (T string : minList) {
            Integer cc = map.get(string);
            if (cc != null) {
                map.put(string, ++cc);
                continue;
            }
            map.put(string, 1);
        }
        for (Map.Entry<T, Integer> entry : map.entrySet()) {
            if (entry.getValue() == 1) {
                diff.add(entry.getKey());
            }
        }
        return diff;
    }

}
