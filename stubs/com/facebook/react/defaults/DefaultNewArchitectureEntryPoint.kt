/*
 * Stand-ins for React Native's new-architecture defaults.
 */
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  var releaseLevel = ReleaseLevel.STABLE

  var fabricEnabled = false
    private set

  /**
   * In this stub load only sets fabricEnabled, while React Native's load also applies feature
   * flags.
   */
  fun load() {
    fabricEnabled = true
  }
}

open class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, val fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)
