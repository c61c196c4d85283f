package com.calbenix.jingyu.activity.other

import androidx.appcompat.app.AppCompatActivity

/**
 * Missing-permission details screen, opened by its class; its content is not part of this code base yet.
 */
class CustomLackPermissionActivity : AppCompatActivity()
