/*
 * Plain row holder for cached JSON; the field named data holds the cache time.
 */
package com.prirotia.module_lib.db.cach;

/**
 * JSON 缓存记录：url、缓存时间（毫秒）、json
 */
public class JsonCacheEntity {
    public String url;
    public long data;
    public String json;
}
