/*
 * Holds a three-level category tree: the response carries an error code, a message and a DataBean
 * list. Each DataBean nests SubCategoryBean items, and each of those nests SubCategoryBean_2
 * leaves.
 */
package com.example.factory.model.card.classify

import com.example.factory.R

class ClassifyCard{
    var error = 0
    var msg = ""
    var data = mutableListOf<DataBean>()

    class DataBean {
        var viewType = 0
        var id = ""
        var name = ""
        var nameEn = ""
        var subCategory = mutableListOf<SubCategoryBean>()

        class SubCategoryBean {
            var id = ""
            var name = ""
            var nameEn = ""
            // Every new SubCategoryBean gets its own list of ten drawable ids, and the last three
            // repeat classify_01 to classify_03.
            var bannerList: MutableList<Int> = arrayListOf<Int>(R.drawable.classify_01, R.drawable.classify_02, R.drawable.classify_03, R.drawable.classify_04, R.drawable.classify_05,
                R.drawable.classify_06, R.drawable.classify_07, R.drawable.classify_01, R.drawable.classify_02, R.drawable.classify_03)
            var subCategory = mutableListOf<SubCategoryBean_2>()

            class SubCategoryBean_2 {
                var id = ""
                var name = ""
                var nameEn = ""
                var serviceId = ""
                var serviceImg = ""
            }
        }
    }
}
