/*
 * Singleton store for the signed-in user's profile and chosen delivery address, kept in a private
 * SharedPreferences file named user_info. init must run before getInstance, which returns null
 * until then. Each setter writes one key. The bulk setters copy a server response or an address
 * bean field by field, clearAddressInfo blanks only the address keys, and clearUser wipes the
 * whole file.
 */
package com.ixvalia.collectedshop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvalia.collectedshop.entity.AddressBean;
import com.ixvalia.collectedshop.entity.UserInfoResponse;
import com.ixvalia.collectedshop.entity.UserResponse;

public class UserPrefs {
    private static final String PREFS_NAME = "user_info";
    private static final String USER_ID = "userId";
    private static final String MOBILEPHONE = "mobilePhone";
    private static final String NICK_NAME = "nickName";
    private static final String ICON = "headPicture";
    private static final String TOKEN = "token";
    private static final String SEX = "sex";
    private static final String ADDRESS_RECEIVE = "addressReceive";
    private static final String ADDRESS_PHONE = "addressPhone";
    private static final String ADDRESS = "address";
    private static final String ADDRESS_ID = "addressId";
    private static final String ID = "id";
    private static final String IS_REAL = "isReal";

    /**
     * Replaced on each init call; getInstance hands out whichever instance was created last.
     */
    private static UserPrefs userPrefs;
    private final SharedPreferences preferences;

    public static void init(final Context context) {
        userPrefs = new UserPrefs(context);
    }

    private UserPrefs(final Context context) {
        // Uses the application context, so the preferences are not tied to the Activity passed in.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance() {
        return userPrefs;
    }

    public void setUserId(final String userId) {
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        preferences.edit().putString(USER_ID, userId).commit();
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public void setMobilePhone(final String mobilePhone) {
        preferences.edit().putString(MOBILEPHONE, mobilePhone).commit();
    }

    public String getMobilePhone() {
        return preferences.getString(MOBILEPHONE, null);
    }

    public void setNickName(final String nickName) {
        preferences.edit().putString(NICK_NAME, nickName).commit();
    }

    public String getNickName() {
        return preferences.getString(NICK_NAME, null);
    }

    public void setIcon(final String headPicture) {
        // The only setter that uses apply, which queues the write and returns at once instead of
        // blocking.
        preferences.edit().putString(ICON, headPicture).apply();
    }

    public String getIcon() {
        return preferences.getString(ICON, null);
    }

    public void setToken(final String token) {
        preferences.edit().putString(TOKEN, token).commit();
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public void setSex(final int sex) {
        preferences.edit().putInt(SEX, sex).commit();
    }

    public int getSex() {
        // Returns 1 when no sex has been stored yet.
        return preferences.getInt(SEX, 1);
    }

    public void setAddressReceive(final String addressReceive) {
        preferences.edit().putString(ADDRESS_RECEIVE, addressReceive).commit();
    }

    public String getAddressReceive() {
        return preferences.getString(ADDRESS_RECEIVE, null);
    }

    public void setAddressPhone(final String addressPhone) {
        preferences.edit().putString(ADDRESS_PHONE, addressPhone).commit();
    }

    public String getAddressPhone() {
        return preferences.getString(ADDRESS_PHONE, null);
    }

    public void setAddress(final String address) {
        preferences.edit().putString(ADDRESS, address).commit();
    }

    public String getAddress() {
        return preferences.getString(ADDRESS, null);
    }

    public void setAddressId(final int id) {
        preferences.edit().putInt(ADDRESS_ID, id).commit();
    }

    public int getAddressId() {
        // Returns 0 when no address is stored; clearAddressInfo also writes 0, so 0 means no
        // chosen address either way.
        return preferences.getInt(ADDRESS_ID, 0);
    }

    public void setIsReal(final int isReal) {
        preferences.edit().putInt(IS_REAL, isReal).commit();
    }

    public int getIsReal() {
        return preferences.getInt(IS_REAL, 0);
    }

    public void setId(final int id) {
        preferences.edit().putInt(ID, id).commit();
    }

    public int getId() {
        return preferences.getInt(ID, 0);
    }

    public void clearUser() {
        // Removes every key in the file, address entries included, so getters fall back to their
        // defaults.
        preferences.edit().clear().commit();
    }

    /**
     * Each call commits separately, so a full save performs eight edits; an exception midway
     * leaves the earlier fields already saved.
     */
    public void setAllUserInfo(UserInfoResponse.DataBean data) {
        setMobilePhone(data.getMobilePhone());
        setIcon(data.getHeadPicture());
        setSex(data.getSex());
        setUserId(data.getUserId());
        setToken(data.getToken());
        setNickName(data.getNickName());
        setIsReal(data.getIsReal());
        setId(data.getId());
    }

    /**
     * Login variant: writes six fields and leaves sex and isReal at whatever values were stored
     * before.
     */
    public void setAllUserInfoWhenLogin(UserResponse.DataBean data) {
        setUserId(data.getUserId());
        setIcon(data.getHeadPicture());
        setMobilePhone(data.getMobilePhone());
        setToken(data.getToken());
        setNickName(data.getNickName());
        setId(data.getId());
    }

    /**
     * Maps the bean's name to the receiver key and its phone to the address phone key, committing
     * each one separately.
     */
    public void setAddressInfo(AddressBean address){
        setAddressReceive(address.getName());
        setAddressPhone(address.getPhoneNumber());
        setAddress(address.getAddress());
        setAddressId(address.getId());
    }

    public void clearAddressInfo(){
        // Writes empty strings instead of removing keys, so the string getters return "" rather
        // than null afterwards.
        setAddressId(0);
        setAddress("");
        setAddressReceive("");
        setAddressPhone("");
    }

}
