/*
 * Declares an empty class with no fields or methods beyond those inherited from Object.
 */
package com.mall.jsd.bean;

public class GongyingVo {
}
