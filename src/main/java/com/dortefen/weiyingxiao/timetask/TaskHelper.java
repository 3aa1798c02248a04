/*
 * An empty package-private class with no fields or methods.
 */
package com.dortefen.weiyingxiao.timetask;

class TaskHelper {

}
