package com.calbenix.jingyu.fragment

import androidx.fragment.app.Fragment

/**
 * The main screen's first tab (WiFi security); its content is not part of this code base yet.
 */
class HomeFragment : Fragment()
