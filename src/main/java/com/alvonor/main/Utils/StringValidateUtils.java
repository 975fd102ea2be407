/*
 * Checks whether a string is acceptable as a nickname.
 */
package com.alvonor.main.Utils;

public class StringValidateUtils {

    /**
     * 昵称：2 到 16 个字符，只能是汉字、字母、数字、下划线或减号
     */
    public static boolean validateOtherUserName(String name) {
        // matches requires the whole string to fit the pattern, so "ab!" fails.
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_-]{2,16}");
    }
}
