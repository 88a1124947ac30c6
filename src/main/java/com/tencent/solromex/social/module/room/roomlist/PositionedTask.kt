/*
 * Wraps a Runnable together with a position number; running it just runs the wrapped task.
 */
package com.tencent.solromex.social.module.room.roomlist

internal class PositionedTask(val position: Int, private val task: Runnable): Runnable {
    override fun run() {
        task.run()
    }
}
