// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView (the library's decoder is
// native code built for Android only): an ImageView whose file Uris are shown as a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.ContentResolver;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A file Uri becomes a GifDrawable; any other Uri, or a file that can't be read, is left to ImageView. */
    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            try {
                setImageDrawable(new GifDrawable(new File(uri.getPath())));
                return;
            } catch (IOException ignored) {
            }
        }
        super.setImageURI(uri);
    }
}
