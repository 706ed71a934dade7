/*
 * Pairs the classification presenter's actions with view callbacks. getClassify is answered by
 * onGetClassifySuccess with a ClassifyCard, and searchClassify(content) is answered by
 * onSearchClassifySuccess with a ClassifySearchCard.
 */
package com.example.factory.presenter.classify

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.classify.ClassifyCard
import com.example.factory.model.card.classify.ClassifySearchCard

interface ClassifyContract {

    interface Presenter : BaseContract.Presenter {
        fun getClassify()

        fun searchClassify(content: String)

    }

    interface View : BaseContract.View<Presenter> {
        fun onGetClassifySuccess(card: ClassifyCard)

        fun onSearchClassifySuccess(card: ClassifySearchCard)

    }
}
