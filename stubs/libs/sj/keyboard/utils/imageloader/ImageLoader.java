// Replacement for the emoticons keyboard's ImageLoader: shows an emoticon image from assets, a drawable/mipmap name or a file.
package sj.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader implements ImageBase {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader getInstance(Context context) {
        // Returns a new loader on every call, where the library's getInstance keeps and returns
        // one shared instance.
        return new ImageLoader(context);
    }

    @Override
    public void displayImage(String uri, ImageView imageView) throws IOException {
        Scheme scheme = Scheme.ofUri(uri);
        switch (scheme) {
            case ASSETS:
                try (InputStream in = context.getAssets().open(scheme.crop(uri))) {
                    imageView.setImageDrawable(Drawable.createFromStream(in, uri));
                }
                return;
            case DRAWABLE:
                String name = scheme.crop(uri);
                int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
                if (id == 0) id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (id == 0) throw new IOException("no drawable " + name);
                imageView.setImageResource(id);
                return;
            case FILE:
                imageView.setImageBitmap(BitmapFactory.decodeFile(scheme.crop(uri)));
                return;
            default:
                throw new IOException("unsupported image uri " + uri);
        }
    }
}
