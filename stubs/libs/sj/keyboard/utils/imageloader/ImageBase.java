// Replacement for the emoticons keyboard's ImageBase: image uri schemes and the loader contract.
package sj.keyboard.utils.imageloader;

import android.widget.ImageView;

import java.io.IOException;
import java.util.Locale;

public interface ImageBase {
    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(s.prefix)) return s;
                }
            }
            return UNKNOWN;
        }

        public String toUri(String path) {
            return prefix + path;
        }

        public String crop(String uri) {
            // Unlike the library, there is no prefix check, so a uri of another scheme just loses
            // this prefix's length.
            return uri.substring(prefix.length());
        }
    }

    void displayImage(String uri, ImageView imageView) throws IOException;
}
