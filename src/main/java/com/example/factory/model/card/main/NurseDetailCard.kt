/*
 * Models a nurse-detail response: an error code, a message and one data object. That object groups
 * a person record with lists of education, work experience, nurseCommuList and nurseOtherSkillList
 * entries.
 */
package com.example.factory.model.card.main

class NurseDetailCard {

    var error: Int = 0
    var msg: String = ""
    /**
     * Starts as an empty DataBean, so data and its nested person record exist before anything is
     * filled in.
     */
    var data: DataBean = DataBean()

    class DataBean {

        var nursePersonInfo: NursePersonInfoBean = NursePersonInfoBean()
        // Each list starts empty, so code that iterates it before any data arrives sees zero rows.
        var nurseEduList: MutableList<NurseEduListBean> = mutableListOf()
        var nurseWorkExList: MutableList<NurseWorkExListBean> = mutableListOf()
        var nurseCommuList: MutableList<NurseCommuListBean> = mutableListOf()
        var nurseOtherSkillList: MutableList<NurseOtherSkillListBean> = mutableListOf()

        class NursePersonInfoBean {

            var pid: String = ""
            var headImg: String = ""
            var video: String = ""
            var introduce: String = ""
            var pName: String = ""
            var birthday: String = ""
            // age, workYears and birthday are text, so any comparison or arithmetic on them needs
            // parsing first.
            var age: String = ""
            var sex: String = ""
            var country: String = ""
            var workYears: String = ""
        }

        class NurseEduListBean {

            var eduId: String = ""
            var schoolName: String = ""
            var eduType: String = ""
            var beginDate: String = ""
            var endDate: String = ""
        }

        class NurseWorkExListBean {

            var expId: String = ""
            var workContent: String = ""
            var beginDate: String = ""
            var endDate: String = ""
        }

        class NurseCommuListBean {

            var commId: String = ""
            var cName: String = ""
        }

        class NurseOtherSkillListBean {

            var oId: String = ""
            var oName: String = ""
        }
    }
}
