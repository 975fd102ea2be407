/*
 * Stand-in for com.easemob.exceptions.EaseMobException (chat service SDK): a failed chat service
 * call, e.g. a blacklist change while nobody is logged in.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
