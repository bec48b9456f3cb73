/*
 * Activity base whose attachBaseContext passes the incoming context through the language hook
 * stored in SelectionSpec, if one is set, before the framework attaches it.
 */
package com.zhihu.matisse.internal;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.zhihu.matisse.internal.entity.SelectionSpec;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(SelectionSpec.getInstance().languageUtils != null ? SelectionSpec.getInstance().languageUtils.updateLocal(newBase) : newBase);
    }
}
