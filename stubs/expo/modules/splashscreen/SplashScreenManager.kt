/*
 * Stand-in for Expo's splash screen: the activity shows its window at once, so there is no splash
 * screen to keep up.
 */
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  fun registerOnActivity(activity: Activity) {}
}
