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
     * A toast is shown and the view is enabled again, so the user can submit once more.
     */
    override fun onError(e: Throwable?) {
        if (view != null) {
            view.isEnabled = true
        }
        toastInfo(Application.getInstance(), "图片压缩失败")
    }

}
