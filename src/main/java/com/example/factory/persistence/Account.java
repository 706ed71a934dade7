/*
 * Keeps account tokens, ids, location, order number, pet flag and province/city in static fields
 * mirrored to a private SharedPreferences file named after the class. load copies the file into
 * the fields, save writes every field back in one edit, and isLogin and getToken read the token
 * pair. Only the four token setters and order save immediately; the other setters change memory
 * only, so their values reach the file just when a later save runs, and a load before that
 * replaces them with the stored values.
 */
package com.example.factory.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.factory.Factory;

/**
 * 账户持久化
 * Description:存储token,订单，宠物，省市数据到文件中
 */

public class Account {
    // token类型accessToken
    private static final String KEY_TOKEN_TYPE = "KEY_TOKEN_TYPE";
    private static String tokenType;
    // token有效期accessToken
    private static final String KEY_EXPIRES_IN = "KEY_EXPIRES_IN";
    private static int expiresIn;
    // token值accessToken
    private static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    private static String accessToken;
    // 刷新token值refreshToken
    private static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    private static String refreshToken;
    // 登录账号信息number
    private static final String KEY_NUMBER_ID = "KEY_NUMBER_ID";
    private static int numberId;
    // 商户账号信息uuid
    private static final String KEY_SHOP_UUID = "KEY_SHOP_UUID";
    private static String shopUuid;
    // 商户账号信息shopId
    private static final String KEY_SHOP_ID = "KEY_SHOP_ID";
    private static String shopId;
    // 地址信息
    private static final String KEY_LAT_ID = "KEY_LAT_ID";
    private static String latId;
    private static final String KEY_LON_ID = "KEY_LON_ID";
    private static String lonId;
    private static final String KEY_ADDRESS_ID = "KEY_ADDRESS_ID";
    private static String addressid;
    // 订单号order
    private static final String KEY_ORDER_SN = "KEY_ORDER_SN";
    private static String order_sn;
    // 宠物
    private static final String IS_ADD_PET = "IS_ADD_PET";
    /**
     * A boxed Boolean that save unboxes for putBoolean, so setting it to null makes the next save
     * throw NullPointerException.
     */
    private static Boolean is_pet = false;

    private static final String KEY_PROVINCE = "KEY_PROVINCE";
    private static String province;

    private static final String KEY_CITY = "KEY_CITY";
    private static String city;

    /**
     * 保存数据
     *
     * @param context 上下文
     */
    private static void save(Context context) {
        // 获取sp
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        // All fourteen fields go into one editor, so any save also writes values changed earlier
        // by the memory-only setters; apply queues the disk write and returns without waiting.
        sp.edit().putString(KEY_TOKEN_TYPE, tokenType)
                .putInt(KEY_EXPIRES_IN, expiresIn)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .putInt(KEY_NUMBER_ID, numberId)
                .putString(KEY_SHOP_UUID, shopUuid)
                .putString(KEY_SHOP_ID, shopId)
                .putString(KEY_LAT_ID, latId)
                .putString(KEY_LON_ID, lonId)
                .putString(KEY_ADDRESS_ID, addressid)
                .putString(KEY_ORDER_SN, order_sn)
                .putString(KEY_PROVINCE, province)
                .putString(KEY_CITY, city)
                .putBoolean(IS_ADD_PET, is_pet)
                .apply();
    }

    /**
     * 加载账号信息，每次运行app拿到tokenType，全局尝试拿到accessToken
     *
     * @param context 上下文
     */
    public static void load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, zero and false, so a fresh install reads as
        // logged out.
        tokenType = sp.getString(KEY_TOKEN_TYPE, "");
        expiresIn = sp.getInt(KEY_EXPIRES_IN, 0);
        accessToken = sp.getString(KEY_ACCESS_TOKEN, "");
        refreshToken = sp.getString(KEY_REFRESH_TOKEN, "");
        numberId = sp.getInt(KEY_NUMBER_ID, 0);
        shopUuid = sp.getString(KEY_SHOP_UUID, "");
        shopId = sp.getString(KEY_SHOP_ID, "");
        latId = sp.getString(KEY_LAT_ID, "");
        lonId = sp.getString(KEY_LON_ID, "");
        addressid = sp.getString(KEY_ADDRESS_ID, "");
        order_sn = sp.getString(KEY_ORDER_SN, "");
        province=sp.getString(KEY_PROVINCE, "");
        city=sp.getString(KEY_CITY, "");
        is_pet = sp.getBoolean(IS_ADD_PET, false);
    }

    /**
     * 是否登录
     *
     * @return tokenType和accessToken都不为空时为已登录
     */
    public static boolean isLogin() {
        // TextUtils.isEmpty counts null as empty, so this is also false before load has run.
        return !TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(accessToken);
    }

    /**
     * 拿到Token
     *
     * @return tokenType加accessToken
     */
    public static String getToken() {
        // trim removes the joining space when a part is empty: type "Bearer" with an empty token
        // gives "Bearer", and both empty give "".
        return (tokenType + " " + accessToken).trim();
    }


    public static String getTokenType() {
        return tokenType;
    }

    public static void setTokenType(String tokenType) {
        Account.tokenType = tokenType;
        // Writes every field, not only this one, using the application object as context so
        // callers need none.
        save(Factory.app());
    }

    public static int getExpiresIn() {
        return expiresIn;
    }

    public static void setExpiresIn(int expiresIn) {
        Account.expiresIn = expiresIn;
        save(Factory.app());
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        Account.accessToken = accessToken;
        save(Factory.app());
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    public static void setRefreshToken(String refreshToken) {
        Account.refreshToken = refreshToken;
        save(Factory.app());
    }

    public static int getNumberId() {
        return numberId;
    }

    /**
     * Memory only: the value reaches the file only if a token setter or order saves afterwards.
     */
    public static void setNumberId(int numberId) {
        Account.numberId = numberId;
    }

    public static String getShopId() {
        return shopId;
    }

    public static void setShopId(String shopId) {
        Account.shopId = shopId;
    }

    public static String getShopUuid() {
        return shopUuid;
    }

    public static void setShopUuid(String shopUuid) {
        Account.shopUuid = shopUuid;
    }

    public static String getLatId() {
        return latId;
    }

    public static void setLatId(String latId) {
        Account.latId = latId;
    }

    public static String getLonId() {
        return lonId;
    }

    public static void setLonId(String lonId) {
        Account.lonId = lonId;
    }

    public static String getAddressid() {
        return addressid;
    }

    public static void setAddressid(String addressid) {
        Account.addressid = addressid;
    }

    public static String getOrder_sn() {
        return order_sn;
    }

    /**
     * Unlike order, this does not save.
     */
    public static void setOrder_sn(String order_sn) {
        Account.order_sn = order_sn;
    }

    public static Boolean getIs_pet() {
        return is_pet;
    }

    public static void setIs_pet(Boolean is_pet) {
        Account.is_pet = is_pet;
    }

    public static String getProvince() {
        return province;
    }

    public static void setProvince(String province) {
        Account.province = province;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        Account.city = city;
    }

    /**
     * 更新用户订单号并保存账号信息
     */
    public static void order(String order_sn) {
        Account.order_sn = order_sn;
        save(Factory.app());
    }

    /**
     * 退出登录,清空当前账号信息
     */
    public static void loginOut(Context context) {
        // commit clears the file synchronously, so the load below sees only defaults.
        context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE).edit().clear().commit();

        // 清空缓存
        tokenType = "";
        accessToken = "";
        // Reloading from the emptied file resets every field, ids, location and pet flag included,
        // to its default, which also overwrites the two assignments above.
        load(context);

    }
}
