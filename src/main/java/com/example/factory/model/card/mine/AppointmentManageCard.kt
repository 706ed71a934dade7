package com.example.factory.model.card.mine

class AppointmentManageCard {
    var error = 0
    var msg: String = ""
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {
        /**
         * appointmentId : 1597744113280659 String 预约ID
         * openId : openid-sample-0001 String 会员OPEN
         * appointmentDate : 1597744070000 String 预约开始时间戳(ms)
         * appointmentDuration : 30 String 预约时长(min)
         * consultantName : 员工1 String 服务顾问名称
         * headPic : https://img.example/avatar.jpg String 服务顾问头像
         * consultantUserId : 10022 String 服务顾问ID
         * serviceId : 11021 String 服务项目ID
         * serviceName : 咨询服务（30分钟） String 服务项目名称
         * status : 4 String 状态 1-待确认 2-已确认 3-已拒绝 4-已完成(咨询结束）5-已取消-6-已失效 7-记录
         * remark : String 备注
         */
        var appointmentId: String = ""
        var openId: String = ""
        // appointmentDate holds epoch milliseconds as text. appointmentDuration is minutes, so a
        // 30-minute slot ends 1,800,000 ms after the start.
        var appointmentDate: String = ""
        var appointmentDuration: String = ""
        var consultantName: String = ""
        var headPic: String = ""
        var consultantUserId: String = ""
        var serviceId: String = ""
        var serviceName: String = ""
        // status arrives as a string code from 1 to 7, as listed above.
        var status: String = ""
        var remark: String = ""
    }
}
