package com.prirotia.module_lib.utils;

/**
 * Gson 工具：与 app 的 GsonUtils 是同一套实现（json2bean / bean2json 等）
 */
public class GsonUtils extends com.prirotia.breakpattern.utils.GsonUtils {
}
