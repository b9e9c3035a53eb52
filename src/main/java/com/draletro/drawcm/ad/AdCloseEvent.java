package com.draletro.drawcm.ad;

/**
 * 广告关闭事件
 */
public class AdCloseEvent {
}
