/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.mall.jsd.bean;

public class ShowVo {
}
