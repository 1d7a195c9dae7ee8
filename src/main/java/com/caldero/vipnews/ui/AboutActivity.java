/*
 * A static screen: a layout and a toolbar with Up, while closing and its transition come from
 * ChildActivity.
 */
package com.caldero.vipnews.ui;

import android.os.Bundle;

import com.caldero.vipnews.R;

/**
 * Shows the app's name and what it does.
 */
public class AboutActivity extends ChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView, because the toolbar is looked up in that layout.
        createToolbar(R.id.toolbar_about);
    }
}
