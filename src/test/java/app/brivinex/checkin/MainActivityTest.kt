/*
 * Robolectric tests of MainActivity. After setup, the content view's first child is a root view
 * for the "main" component, and the StudioPrinters native module reports isAvailable as true. The
 * back-button tests set SDK_INT to R to reach the older-platform path and restore it in finally,
 * so later tests see the real level.
 */
package app.brivinex.checkin

import android.os.Build
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import expo.modules.kotlin.ModuleHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * setup drives the activity from creation to visible, so the delegate has already started the
   * ReactHost and set the root view.
   */
  private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  @Test
  fun startShowsTheMainComponentAndRegistersStudioPrinters() {
    val activity = launch()
    val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
    assertEquals("main", (root as ReactRootView).jsModuleName)
    val host = (activity.application as ReactApplication).reactHost
    val printers = host.getNativeModule("StudioPrinters") as ModuleHolder
    assertEquals(true, printers.getProperty("isAvailable"))
  }

  @Test
  fun backOnRAndOlderMovesARootActivityToTheBackAndFinishesAnother() {
    val sdk = Build.VERSION.SDK_INT
    // SDK_INT is a static final field set by reflection, so code that reads it during this test
    // sees R.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      val root = launch()
      root.onBackPressed()
      assertTrue(shadowOf(root).isTaskMovedToBack)
      assertFalse(root.isFinishing)

      val other = launch()
      // The same back press on an activity that is not the task root finishes it instead of moving
      // the task back.
      shadowOf(other).setIsTaskRoot(false)
      other.onBackPressed()
      assertTrue(other.isFinishing)
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }

  @Test
  fun backOnSAndNewerTakesTheDefault() {
    val activity = launch()
    // Runs at Robolectric's configured SDK level, where the expected result is the default back
    // handling: the activity finishes and the task stays in front.
    activity.onBackPressed()
    assertFalse(shadowOf(activity).isTaskMovedToBack)
    assertTrue(activity.isFinishing)
  }
}
