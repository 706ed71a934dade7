/*
 * Gathers Android helper extensions for network checks, image banners, map and dialer intents,
 * click throttling, a verification-code countdown, Glide loading, confirm-then-launch dialogs,
 * photo picking and cropping, Base64 image encoding and Toasty toasts. Each helper is stateless
 * and acts only on the receiver and arguments it is given. The banner and image helpers share the
 * same Glide path. The functions at the end are plain-argument forms of the extensions, and each
 * one delegates straight to its extension.
 */
package com.example.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.common.R
import com.example.common.app.Application
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.yalantis.ucrop.UCrop
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.alert
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton

/* isNetworkConnected */
fun Context.isNetworkConnected(): Boolean {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, info is null and the check returns false before isConnected is read.
    val info = cm.activeNetworkInfo;
    return null != info && info.isConnected
}


// 可使用Kotlin的扩展函数，扩展Banner控件的初始话。
fun Banner.initBanner(bannerList: List<String>) {
    this.setImageLoader(MyImageLoader())
    this.setImages(bannerList)
    this.setBannerAnimation(Transformer.Default)
    this.isAutoPlay(true)
    // Each page stays for 3000 ms before auto-play moves to the next one.
    this.setDelayTime(3000)
    this.setIndicatorGravity(6)
    this.start()
}

fun Banner.initBannerDrawable(bannerList: List<Int>){
    // Glide's load accepts Any?, so each Int drawable resource id from the list reaches it
    // unchanged as the path.
    this.setImageLoader(object : ImageLoader(){
        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
            Glide.with(context).load(path).into(imageView)
        }
    })
    this.setImages(bannerList)
    this.setBannerAnimation(Transformer.Default)
    this.isAutoPlay(true)
    this.setDelayTime(3000)
    this.setIndicatorGravity(6)
    this.start()
}

/*高德地图*/
fun Context.openGaoDeMap(name: String, lat: String, lon: String) {
    try {

        // Name, lat and lon are placed into the query as given, and a URISyntaxException from
        // parsing is only printed.
        val intent = Intent.getIntent("androidamap://viewMap?sourceApplication=&poiname=" + name + "&lat=" + lat + "&lon=" + lon + "&dev=0")
        startActivity(intent)

    } catch (e: URISyntaxException) {
        e.printStackTrace()
    }

}

fun Context.isInstallByread( packageName: String): Boolean {
    // Flags 0 ask for no extra package data: found means true, and NameNotFoundException means
    // false.
    return try { packageManager.getPackageInfo(packageName, 0); true } catch (e: PackageManager.NameNotFoundException) { false }
}

fun Context.call(tel: String) {
    // An empty number shows no dialog at all.
    if (tel.isNotEmpty()) {
        alert ("确认给"+tel+"拨号？"){
            yesButton {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))
            }
            noButton {}
        }.show()
    }
}

fun View.setMargins(l: Int, t: Int, r: Int, b: Int) {
    // Views whose params lack margins are left untouched, and requestLayout makes the new margins
    // take effect.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(l, t, r, b)
        requestLayout()
    }
}

/**
 * 一秒钟之内执行一次点击事件
 */
fun View.clickOnce(): Observable<Any> {
    // throttleFirst lets only the first click in each one-second window through: clicks at 0 s,
    // 0.4 s and 1.2 s emit at 0 s and 1.2 s.
    return RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
}

/**
 * Runs on the main dispatcher and returns the Job. The label counts from 剩余60秒 down to 剩余1秒, one
 * step per second, while the view is disabled.
 */
fun sendMsg(view: TextView) = GlobalScope.launch(Dispatchers.Main) {
    view.isEnabled = false
    for (i in 0 until 60) {
        view.text = "剩余" + (60 - i) + "秒"
        delay(1000)
    }
    view.isEnabled = true
    view.text = "发送验证码"
}


fun commonGlideOption() : RequestOptions {
    // A new RequestOptions is built on every call, so callers may change it freely.
    return  RequestOptions()
            .placeholder(R.drawable.ic_loading)
            .error(R.drawable.ic_loading_failed)
            .centerCrop()
}


fun Context.loadImg(url:String?, view: ImageView) {
    Glide.with(this).load(url).apply(commonGlideOption()).into(view)
}

//inline 只对带有函数类型的参数才有意义
//使用 reified+inline 修饰 类型参数，则可在泛型函数内部可对指定的类型进行操作,内联函数编译时会将类型参数替换成指定的类型
inline fun <reified T : Activity> Context.startActivity(info:String,
                                                       vararg params: Pair<String, Any?>,
                                                       cancelable: Boolean = true){
    // The activity opens only from the yes button, and reified T supplies T::class.java while
    // params go along as intent extras.
    alert(info) {
        yesButton {
            AnkoInternals.internalStartActivity(this@startActivity, T::class.java, params)
        }
        isCancelable=cancelable
    }.show()
}

/**
 * Returns an Intent that the caller must start, and camera shots are saved under a folder at the
 * external storage root.
 */
fun Context.openPhotoPicker(max: Int) =
    BGAPhotoPickerActivity.IntentBuilder(this)
        .cameraFileDir(File(Environment.getExternalStorageDirectory(), "SSTPhotoPickerTakePhoto"))
        .maxChooseCount(max)
        .selectedPhotos(null)
        .pauseOnScroll(false)
        .build()


//File声明扩展函数
fun File.toBytesBase64(): String {
    val bitmap = BitmapFactory.decodeFile(this.absolutePath)
    val baos = ByteArrayOutputStream()
    // Re-encodes as JPEG at quality 100, so the bytes differ from the file's, and NO_WRAP keeps
    // the Base64 on one line.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
}

fun Drawable.toBytesBase64(): String {
    // Any drawable that is not a BitmapDrawable fails this cast with ClassCastException.
    val bitmap = (this as BitmapDrawable).bitmap
    val baos = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
}

fun TextInputLayout.showError(errorStr: String){
    // Sets the error text and then gives focus to the inner field, if there is one.
    error=errorStr
    editText?.let {
        it.isFocusable = true
        it.isFocusableInTouchMode = true
        it.requestFocus()
    }
}


fun Activity.cutPic(path: String) {

    val options = UCrop.Options()
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
    options.setCompressionQuality(96)
    // The crop is forced to a 1:1 square, saved as JPEG at quality 96 into the app's portrait temp
    // file, and the result returns to this Activity.
    val tmpFile = Application.getPortraitTmpFile()

    UCrop.of(Uri.fromFile(File(path)), Uri.fromFile(tmpFile))
        .withAspectRatio(1f, 1f)
        .withOptions(options)
        .start(this)

}

fun Context.toastError(str: String) {
    // The last argument true shows the icon in the toast.
    Toasty.error(this, str, Toast.LENGTH_SHORT, true).show()
}

fun Context.toastSuccess(msg: String) {
    Toasty.success(this, msg, Toast.LENGTH_SHORT, true).show()
}

fun Context.toastInfo(msg:String){
    Toasty.info(this, msg, Toast.LENGTH_SHORT, true).show()
}

// The forms the screens call: the context, view or banner passed as the first argument
@JvmName("toastErrorOn") fun toastError(context: Context, str: String) = context.toastError(str)
@JvmName("toastSuccessOn") fun toastSuccess(context: Context, str: String) = context.toastSuccess(str)
@JvmName("toastInfoOn") fun toastInfo(context: Context, str: String) = context.toastInfo(str)
@JvmName("clickOnceOn") fun clickOnce(view: View) = view.clickOnce()
@JvmName("sendMsgOn") fun TextView.sendMsg() = sendMsg(this)
@JvmName("initBannerOn") fun initBanner(banner: Banner, bannerList: List<String>) = banner.initBanner(bannerList)
@JvmName("loadImgOn") fun loadImg(context: Context, url: String?, view: ImageView) = context.loadImg(url, view)
