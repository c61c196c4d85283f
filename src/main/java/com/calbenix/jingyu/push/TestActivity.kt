package com.calbenix.jingyu.push

import androidx.appcompat.app.AppCompatActivity

/**
 * Push landing screen, opened by its class; its content is not part of this code base yet.
 */
class TestActivity : AppCompatActivity()
