/*
 * Sets a view's visibility, doing nothing when the view is null.
 */
package com.calbenix.jingyu.utils.uicomponent.utils

import android.view.View

object UIUtils {

    @JvmStatic
    fun setViewVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }
}
