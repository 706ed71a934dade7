/*
 * Calls the user-info request's execute() directly on the caller's thread, with no dispatcher
 * switch.
 */
package com.example.factory.helper

class UserInfoRequest {

    fun execute() = MineHelper.service.getUserInfo().execute()
}
