/*
 * Process-wide flags shared by the dialog containers.
 */
package com.dortefen.weiyingxiao.dialog;

public class DialogEntity
{
	public static boolean isAnimaion=false;//图层是否正在播放动画，在播放动画的时候就需要为true，阻止下次关闭操作
	public static boolean isShow=false;	//图层是否显示了
}
