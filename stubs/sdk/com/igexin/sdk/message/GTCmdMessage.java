/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry): the result of a
 * command such as binding an alias. The app reads nothing from it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
