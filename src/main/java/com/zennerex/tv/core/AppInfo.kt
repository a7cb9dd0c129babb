package com.zennerex.tv.core

import com.zennerex.tv.BuildConfig

/** Versión de esta copia de la app, tal como la compiló el build. */
object AppInfo {
    val versionLabel: String get() = BuildConfig.VERSION_NAME
    val versionCode: Int get() = BuildConfig.VERSION_CODE
}
