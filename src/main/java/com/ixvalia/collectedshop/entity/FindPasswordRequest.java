/*
 * Carries a phone number, a verification code and the new password; unlike PasswordEditRequest it
 * takes no user id or old password.
 */
package com.ixvalia.collectedshop.entity;

public class FindPasswordRequest {
    private String phone;
    private String verificationCode;
    private String newPassword;

    public FindPasswordRequest(String phone, String verificationCode, String newPassword) {
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.newPassword = newPassword;
    }
}
