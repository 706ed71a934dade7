/*
 * Mutable appointment request fields, all defaulted, so an empty instance can be filled in later.
 */
package com.example.factory.model.api

data class AppointmentSubmitModel(
    var isagree: Boolean=false,
    var consultantUserId :String ="",
    var serviceId :String ="",
    var appointmentDuration :String ="",
    var appointmentDate :String ="",
    var remark :String =""
)
