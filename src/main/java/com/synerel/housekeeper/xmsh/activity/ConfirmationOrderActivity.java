/*
 * An empty screen whose behavior is all BaseActivity's.
 */
package com.synerel.housekeeper.xmsh.activity;

import com.synerel.housekeeper.xmsh.BaseActivity;

public class ConfirmationOrderActivity extends BaseActivity {
}
