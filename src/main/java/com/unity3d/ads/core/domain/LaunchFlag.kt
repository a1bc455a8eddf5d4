/*
 * Pairs an intent flag value with the minimum SDK level it requires.
 */
package com.unity3d.ads.core.domain

data class LaunchFlag(val value: Int, val minSdk: Int)
