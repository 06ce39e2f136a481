// Stand-in for Banner 1.x (com.youth.banner), which no registry serves (the served 2.x has another API): the subset the app uses.
// Makes the view of a banner page and shows an image (whatever the app passed to setImages) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, ImageView imageView);

    ImageView createImageView(Context context);
}
