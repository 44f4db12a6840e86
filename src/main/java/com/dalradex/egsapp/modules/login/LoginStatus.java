/*
 * Two-value state enum. Inside LoginViewModel, the name refers to its nested class instead.
 */
package com.dalradex.egsapp.modules.login;

public enum LoginStatus {
    LOGIN,
    REGISTER
}
