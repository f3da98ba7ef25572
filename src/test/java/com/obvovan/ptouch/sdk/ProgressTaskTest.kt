/*
 * Checks that a ProgressTask adds up progress and reports it to its callback as a percentage of
 * the total. The test also checks that a negative total and an update after close are refused.
 * Each refusal is logged at error level under the SDK tag, with ProgressTask's own file name.
 */
package com.obvovan.ptouch.sdk

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ProgressTaskTest {
  @Test
  fun reportsTotalAndProgressAndLogsWhatFails() {
    val seen = mutableListOf<String>()
    val task = ProgressTask("badge")
    task.use {
      it.addCallBack(object : ProgressTask.Callback {
        override fun onProgress(name: String, progressPercentage: Int) {
          seen += "$name $progressPercentage"
        }
      })
      it.setTotal(200)
      // Updates add up: 50 and then 100 make 50 and 150 of 200, reported as 25 and then 75.
      it.updateProgress(50)
      it.updateProgress(100)
      it.setTotal(-5)
      assertEquals(200, it.getTotal())
    }
    // Once use has closed the task, an update reports nothing and is logged as a failure.
    task.updateProgress(10)

    assertEquals(listOf("badge 25", "badge 75"), seen)
    val logs = ShadowLog.getLogsForTag("PrinterSDK")
    assertEquals(listOf(Log.ERROR, Log.ERROR), logs.map { it.type })
    // Logging writes "file:line: message (code n)", so the text between the first ": " and " (" is
    // the message.
    assertEquals(listOf("Failed to set total", "Failed to update progress"), logs.map { it.msg.substringAfter(": ").substringBefore(" (") })
    assertEquals(listOf("ProgressTask.kt", "ProgressTask.kt"), logs.map { it.msg.substringBefore(":") })
  }
}
