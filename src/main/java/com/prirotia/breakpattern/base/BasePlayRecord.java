/*
 * Keeps one long value per URL in memory and returns it by URL. A null or empty URL, or one with
 * no entry, gives 0.
 */
package com.prirotia.breakpattern.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BasePlayRecord {
    private final Map<String, Long> recordMap = new HashMap<>();

    public void addRecord(String url, long record) {
        // A later call with the same URL replaces the stored value.
        this.recordMap.put(url, record);
    }

    public long getRecordByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Long aLong = this.recordMap.get(url);
        if (aLong != null) {
            return aLong.longValue();
        }
        return 0;
    }
}
