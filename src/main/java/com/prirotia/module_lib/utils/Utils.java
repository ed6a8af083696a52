/*
 * Builds object-storage keys of the form type/yyyyMMdd/UUID+suffix, for example
 * "image/<yyyyMMdd>/<32 hex characters>.jpg". The random UUID with its dashes removed keeps keys
 * unique within a day's folder.
 */
package com.prirotia.module_lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 上传到对象存储时用的 key：类型/日期/随机名 + 后缀
 */
public class Utils {

    /**
     * @param pathOrSuffix 本地路径或后缀（如 ".jpg"），后缀取最后一个 "." 之后；没有时用 ".jpg"
     */
    public static String createObjectKey_image(String pathOrSuffix) {
        return createObjectKey("image", FileUtils.getSuffix(pathOrSuffix, ".jpg"));
    }

    public static String createObjectKey_record() {
        return createObjectKey("record", ".mp3");
    }

    private static String createObjectKey(String type, String suffix) {
        // The date uses the device's default time zone; Locale.US keeps the digits ASCII on every
        // device.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return type + "/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + suffix;
    }
}
