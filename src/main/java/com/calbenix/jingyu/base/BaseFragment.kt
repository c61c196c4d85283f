package com.calbenix.jingyu.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment whose view, mView, is inflated from getLayoutId once per instance; attachFragment
 * then sets it up, also once.
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mView: View

    protected abstract fun getLayoutId(): Int

    protected abstract fun attachFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!::mView.isInitialized) {
            mView = inflater.inflate(getLayoutId(), container, false)
            attachFragment()
        }
        (mView.parent as? ViewGroup)?.removeView(mView)
        return mView
    }
}
