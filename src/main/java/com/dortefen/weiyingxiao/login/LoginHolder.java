/*
 * Empty package-private class with no fields or methods.
 */
package com.dortefen.weiyingxiao.login;

class LoginHolder {
}
