package com.dorbeza.model;

import java.io.Serializable;

/**
 * Registration data handed from one sign-up step to the next (intent extra "AvosUser"): the
 * account's phone and temporary password, and the profile fields of step two.
 */
public class AvosUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username; // 用户名（手机号）
    private String phoneNumber; // 手机号
    private String password; // 密码
    private boolean gender; // 性别，true为男
    private String stuCard; // 学生证图片
    private String schoolName; // 学校名字
    private String province; // 省份
    private String tags; // 标签，以"、"分隔
    private String grade; // 年级

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setStuCard(String stuCard) {
        this.stuCard = stuCard;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
