// Replacement for the RichText library: renders an HTML string into a TextView through android.text.Html (no image download, so no cache).
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static void initCacheDir(Context context) {
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public void into(TextView textView) {
        textView.setText(source == null ? "" : Html.fromHtml(source));
    }
}
