/*
 * Holds user id, old password and new password, set in the constructor; unlike FindPasswordRequest
 * it uses no phone number or verification code.
 */
package com.ixvalia.collectedshop.entity;

public class PasswordEditRequest {
    private String userId;
    private String oldPassword;
    private String newPassword;

    public PasswordEditRequest(String userId, String oldPassword, String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
