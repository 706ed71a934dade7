/*
 * Empty class with no members, usable only as a type marker.
 */
package sst.zxy.factory

class ResetLoginMain {
    // 重置登录后的主页
}
