package com.jalnelix.login.constants;

/**
 * Part of the sign-in service stand-in (the maker's login library, not rebuilt): the broadcast
 * action sent after a sign-in.
 */
public class LoginConstants {
    public static final String ACTION_LOGIN_OR_REGISTER = "com.jalnelix.login.ACTION_LOGIN_OR_REGISTER";
}
