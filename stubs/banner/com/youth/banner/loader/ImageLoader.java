// Stand-in for the youth banner 1.x ImageLoader, written for this project from its callers: puts
// one banner image (a URL, resource id, ...) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
