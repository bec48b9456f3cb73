/*
 * A single callback that maps a base Context to the Context used in its place.
 */
package com.zhihu.matisse;

import android.content.Context;

public interface MatisseLanguageUtils {
    Context updateLocal(Context base);
}
