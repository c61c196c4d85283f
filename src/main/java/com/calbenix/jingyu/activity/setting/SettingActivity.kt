package com.calbenix.jingyu.activity.setting

import androidx.appcompat.app.AppCompatActivity

/**
 * Settings screen, opened by its class; its content is not part of this code base yet.
 */
class SettingActivity : AppCompatActivity()
