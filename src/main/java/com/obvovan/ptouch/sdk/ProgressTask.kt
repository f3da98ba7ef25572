/*
 * Wraps one native progress task: the constructor registers it by name and keeps the returned id,
 * each method passes that id to a native call, and close removes the task, so instances suit a use
 * block. Every non-zero result code is logged at error level with a message naming the failed
 * step, and none is thrown to the caller.
 */
package com.obvovan.ptouch.sdk

import com.obvovan.sdk.lmprinter.Log

internal class ProgressTask(private val name: String) : AutoCloseable {
    val taskId: Int = JNIWrapper.ProgressRegisterTaskJNI(name)

    internal interface Callback {
        fun onProgress(name: String, progressPercentage: Int)
    }

    enum class ErrorCode(val id: Int) {
        Success(0),
        TaskNotFound(-1),
        InvalidArgument(-2)
    }

    override fun close() {
        removeTask()
    }

    fun addCallBack(callback: Callback) {
        val resultCode = JNIWrapper.ProgressAddCallBackJNI(taskId, callback)
        handleResult(resultCode, "Failed to add callback")
    }

    fun setTotal(total: Int) {
        // A negative total never reaches native code; it is logged with InvalidArgument's code,
        // -2.
        if (total < 0) {
            handleResult(ErrorCode.InvalidArgument.id, "Failed to set total")
            return
        }

        val resultCode = JNIWrapper.ProgressSetTotalJNI(taskId, total)
        handleResult(resultCode, "Failed to set total")
    }

    fun getTotal(): Int {
        val resultCode = JNIWrapper.ProgressGetTotalJNI(taskId)
        // A non-negative result is the total itself, while a negative one is an error code that
        // gets logged, and the caller then receives 0.
        if (resultCode < 0) {
            handleResult(resultCode, "Failed to get total")
            return 0
        }
        return resultCode
    }

    fun updateProgress(increment: Int) {
        val resultCode = JNIWrapper.ProgressUpdateProgressJNI(taskId, increment)
        handleResult(resultCode, "Failed to update progress")
    }

    private fun removeTask() {
        val resultCode = JNIWrapper.ProgressRemoveTaskJNI(taskId)
        handleResult(resultCode, "Failed to remove task")
    }

    private fun handleResult(resultCode: Int, errorMessage: String) {
        if (resultCode != ErrorCode.Success.id) {
            Logging.sendLogWithLevelV4(
                Log.Level.Error,
                errorMessage,
                resultCode,
                Logging.getCurrentFileName(),
                Logging.getCurrentLine()
            )
            if (resultCode == ErrorCode.TaskNotFound.id) {
                return
            }
        }
    }
}
