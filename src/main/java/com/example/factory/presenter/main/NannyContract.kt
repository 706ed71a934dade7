/*
 * Declares the nurse pair: the presenter loads the full list or one nurse's details by id, and the
 * view gets a NurseListCard or a NurseDetailCard.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.main.NurseDetailCard
import com.example.factory.model.card.main.NurseListCard

interface NannyContract {
    interface Presenter : BaseContract.Presenter {
        //获取护工列表
        fun nurseList()

        //获取护工详情
        fun nurseDeatil(pId: String)
    }

    interface View : BaseContract.View<Presenter> {
        //获取护工列表成功
        fun onNurseListSuccess(card: NurseListCard)

        //获取护工详情成功
        fun onNurseDeatilSuccess(card: NurseDetailCard)
    }
}
