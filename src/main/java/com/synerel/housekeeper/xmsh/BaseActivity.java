/*
 * Gives every screen one frame: the screen's own layout goes inside a shared layout with a head
 * bar, three hooks then run in a fixed order, and the back button closes the screen.
 */
package com.synerel.housekeeper.xmsh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseActivity extends Activity implements View.OnClickListener {
    protected LinearLayout ll_head;
    protected ImageView loading_iv;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for initViews, which runs from setContentView, so subclasses must call
        // super.onCreate before setContentView.
        savedState = savedInstanceState;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        ll_head = findViewById(R.id.ll_head);
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.ll_content));
        // The hooks run only after inflation, so overrides can find their views.
        initVariables();
        initViews(savedState);
        loadData();
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    public void setTitleShow(String title) { ((TextView) findViewById(R.id.title_head)).setText(title); }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
