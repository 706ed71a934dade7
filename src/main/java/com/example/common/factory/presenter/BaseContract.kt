/*
 * Defines the contracts that screens and presenters implement. A view receives its presenter
 * through setPresenter, and the list variant also exposes an adapter and a callback for after its
 * data changes.
 */
package com.example.common.factory.presenter

import com.example.common.widget.recycler.RecyclerAdapter

/**
 * @ClassName BaseContract
 * @Description MVP基类
 **/
interface BaseContract{
    interface Presenter{
        fun start()//开始
        fun destroy()//销毁
    }
    interface View<T: Presenter>{
        fun showError(str:Int)
        fun showError(str:String)
        fun showLoading()
        //注入泛型的Presenter
        fun setPresenter(presenter: T)
    }
    interface RecycleView<T : Presenter, ViewModel>:View<T>{
      fun  getRecylerAdapter(): RecyclerAdapter<ViewModel>
      fun onAdapterDataChanged()//通知更新当前的数据
    }
}
