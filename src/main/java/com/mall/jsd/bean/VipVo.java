/*
 * Declares no members, so instances carry nothing beyond Object itself.
 */
package com.mall.jsd.bean;

public class VipVo {
}
