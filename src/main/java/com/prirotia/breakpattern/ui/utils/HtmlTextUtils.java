/*
 * Builds HTML for long posts. appendImage adds full-width image tags to a body, and getHtmlText
 * wraps a body fragment in a full page with viewport and style rules.
 */
package com.prirotia.breakpattern.ui.utils;

/**
 * 长文的HTML拼装与展示
 */
public class HtmlTextUtils {

    /**
     * 在正文中追加一张占满宽度的图片
     */
    public static void appendImage(StringBuilder content, String url) {
        content.append("<img src=\"").append(url).append("\" width=\"100%\" alt=\"image\">");
    }

    /**
     * 把正文片段包成完整页面：图片不超出宽度，正文17px；已是完整页面时原样返回
     */
    public static String getHtmlText(String body) {
        // For example, "<p>hi</p>" comes back as a complete document with that fragment inside
        // body. A null body, or one already containing "<html>", is returned unchanged.
        if (body == null || body.contains("<html>")) {
            return body;
        }
        return "<!DOCTYPE HTML><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}body{font-size:17px;color:#333333;word-wrap:break-word;}"
                + "a{text-decoration:none;color:#6DA6FC;}</style></head><body>" + body + "</body></html>";
    }
}
