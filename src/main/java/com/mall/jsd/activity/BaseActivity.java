/*
 * Common base for the app's screens; it adds nothing to MPermissionsActivity's permission-result
 * handling.
 */
package com.mall.jsd.activity;

public class BaseActivity extends MPermissionsActivity
{
}
