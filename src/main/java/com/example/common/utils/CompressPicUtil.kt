package com.example.common.utils

import android.view.View
import com.example.common.app.Application
import java.io.File
import top.zibin.luban.OnCompressListener

/**
 * @ClassName CompressPicUtil
 * @Description 鲁班压缩图片回调实现类
 **/
open class CompressPicUtil(val view: View?) : OnCompressListener {

    /**
     * A null view skips the enable toggling, but compression callbacks still run.
     */
    override fun onStart() {
        if (view != null) {
            view.isEnabled = false //禁止提交按钮点击，防止用户未裁减前点击提交
        }
    }

    override fun onSuccess(file: File) {
        if (view != null) {
            view.isEnabled = true
        }
    }

    /**
     * Only a toast is shown here; onError does not change the view's enabled state.
     */
    override fun onError(e: Throwable?) {
        toastInfo(Application.getInstance(), "图片压缩失败")
    }

}
