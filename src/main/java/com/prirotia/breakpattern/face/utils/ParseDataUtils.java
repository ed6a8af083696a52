/*
 * Builds emoticon lists for the keyboard, either from "path,label" strings or from the kaomoji
 * string array, where the text itself is the emoticon.
 */
package com.prirotia.breakpattern.face.utils;

import android.content.Context;

import com.prirotia.breakpattern.R;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.utils.imageloader.ImageBase;

/**
 * 表情数据解析
 */
public class ParseDataUtils {

    /**
     * 每项为 "图片路径,文字标签"，图片路径按scheme转成uri
     */
    public static ArrayList<EmoticonEntity> ParseXhsData(String[] data, ImageBase.Scheme scheme) {
        ArrayList<EmoticonEntity> list = new ArrayList<>();
        for (String item : data) {
            String[] parts = item.split(",");
            // Entries without exactly one comma are skipped, so a label that itself contains a
            // comma is dropped rather than split wrongly.
            if (parts.length == 2) {
                list.add(new EmoticonEntity(scheme.toUri(parts[0]), parts[1]));
            }
        }
        return list;
    }

    /**
     * 颜文字：文字本身即表情
     */
    public static ArrayList<EmoticonEntity> parseKaomojiData(Context context) {
        ArrayList<EmoticonEntity> list = new ArrayList<>();
        for (String kaomoji : context.getResources().getStringArray(R.array.kaomoji)) {
            // No icon URI is given, so each entry carries only its text.
            list.add(new EmoticonEntity(null, kaomoji));
        }
        return list;
    }
}
