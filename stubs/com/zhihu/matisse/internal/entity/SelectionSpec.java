// Stand-in for Matisse's SelectionSpec (the image picker library, not served): the app-wide picker
// settings, of which only the language hook is used here.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MatisseLanguageUtils;

public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    /** Gives each BaseActivity its localized context; null keeps the system language. */
    public MatisseLanguageUtils languageUtils;

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
