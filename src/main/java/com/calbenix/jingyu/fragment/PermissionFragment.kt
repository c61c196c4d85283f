package com.calbenix.jingyu.fragment

import androidx.fragment.app.Fragment

/**
 * The main screen's third tab (security centre); its content is not part of this code base yet.
 */
class PermissionFragment : Fragment()
