/*
 * Stand-in for the mapper of the app-locker module (com.locker.app.security.applocker), which is
 * not part of this build. Like the base adapters mapper, it owns no layouts.
 */
package com.locker.app.security.applocker;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
