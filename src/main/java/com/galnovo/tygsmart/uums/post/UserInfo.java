/*
 * Builds a profile-update request body from seven profile values: the constructor copies each into
 * a new Obj, then attaches it with setObj, so the object is ready to use once constructed.
 */
package com.galnovo.tygsmart.uums.post;

import com.galnovo.tygsmart.network.body.UpdateUserInfoBody;

/** The older screens' profile update: the live body, filled from its fields. */
public class UserInfo extends UpdateUserInfoBody {

    public UserInfo(String userName, String nickName, String birthday, String sex, String imagePath, String email,
                    String signture) {
        Obj obj = new Obj();
        obj.setUserName(userName);
        obj.setNickName(nickName);
        obj.setBirthday(birthday);
        obj.setSex(sex);
        obj.setImagePath(imagePath);
        obj.setEmail(email);
        obj.setSignture(signture);
        // Attached only after all seven setters have run, so the body never holds a partly filled
        // Obj.
        setObj(obj);
    }
}
