/*
 * Hands each banner image path, of any type Glide accepts, to Glide with the shared request
 * options and the target ImageView.
 */
package com.example.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Banner的图片加载器，通过Glide加载
 */
class MyImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).apply(commonGlideOption()).into(imageView)
    }
}
