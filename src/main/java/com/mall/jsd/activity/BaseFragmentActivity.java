/*
 * Base for the tabbed screens that host fragments; it inherits everything from BaseActivity
 * unchanged.
 */
package com.mall.jsd.activity;

public class BaseFragmentActivity extends BaseActivity
{
}
