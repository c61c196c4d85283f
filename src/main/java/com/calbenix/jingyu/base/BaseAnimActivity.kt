package com.calbenix.jingyu.base

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import butterknife.Unbinder
import com.calbenix.jingyu.R

/**
 * A screen that runs an animation: its layout comes from getLayoutId, its views are bound, then
 * attachActivity starts it. The background can turn to a warning or a safe colour, and leaving can
 * be answered with a dialog that asks to stay.
 */
abstract class BaseAnimActivity : AppCompatActivity() {

    private var unbinder: Unbinder? = null
    private var persuadeDialog: AlertDialog? = null
    private var backgroundAnimator: ValueAnimator? = null
    private var backgroundTarget = 0

    protected abstract fun getLayoutId(): Int

    protected abstract fun attachActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        unbinder = ButterKnife.bind(this)
        attachActivity()
    }

    protected fun showToolbarIcon() {
        val back = findViewById<View>(R.id.toolbar_back)
        back.visibility = View.VISIBLE
        back.setOnClickListener { onToolbarClick() }
    }

    protected fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

    /**
     * The toolbar's back icon; it closes the screen unless a subclass says otherwise.
     */
    protected open fun onToolbarClick() {
        finish()
    }

    protected fun showPersuadeDialog() {
        if (persuadeDialog == null) {
            persuadeDialog = AlertDialog.Builder(this)
                .setMessage(R.string.persuade_message)
                .setPositiveButton(R.string.persuade_stay) { dialog, _ -> dialog.dismiss() }
                .setNegativeButton(R.string.persuade_leave) { _, _ -> finish() }
                .create()
        }
        persuadeDialog!!.show()
    }

    protected fun dismissPersuadeDialog() {
        persuadeDialog?.dismiss()
    }

    protected fun adaptWarn() {
        animateBackground(R.color.colorWarn)
    }

    protected fun adaptSafe() {
        animateBackground(R.color.colorSafe)
    }

    /**
     * Turns the background of the screen's root view to the colour, unless it is already turning
     * to it.
     */
    private fun animateBackground(colorRes: Int) {
        val target = ContextCompat.getColor(this, colorRes)
        if (target == backgroundTarget) return
        backgroundTarget = target
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val from = (root.background as? ColorDrawable)?.color ?: target
        backgroundAnimator?.cancel()
        backgroundAnimator = ValueAnimator.ofArgb(from, target).apply {
            duration = 500
            addUpdateListener { root.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
    }

    override fun onDestroy() {
        backgroundAnimator?.cancel()
        unbinder?.unbind()
        super.onDestroy()
    }
}
