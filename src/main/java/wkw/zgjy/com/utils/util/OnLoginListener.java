/*
 * Callback interface with sign-in and sign-up hooks, each returning a boolean.
 */
package wkw.zgjy.com.utils.util;

import java.util.HashMap;

import wkw.zgjy.com.domain.User;

public interface OnLoginListener {
    boolean onSignin(String username, HashMap<String, Object> userInfo);

    boolean onSignUp(User user);

}
