/*
 * Stand-in for React Native's ReactActivityDelegate: it starts the app's ReactHost and shows a plain
 * root view for the main component, which React Native would render from JavaScript.
 */
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

open class ReactActivityDelegate(protected val activity: Activity, val mainComponentName: String?) {
  open fun onCreate(savedInstanceState: Bundle?) {
    (activity.application as ReactApplication).reactHost.start()
    activity.setContentView(ReactRootView(activity, mainComponentName))
  }
}

class ReactRootView(context: Context, val jsModuleName: String?) : FrameLayout(context)
