/*
 * Holds values in a circular order inside a linked list guarded by a reentrant lock, and remembers
 * which value was first at construction. rotateForward and rotateBackward do nothing unless the
 * calling thread holds the lock, so callers wrap them in acquire and release. rotateToFirst takes
 * the lock itself.
 */
package com.tencent.solromex.social.module.room.roomlist

import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock

class RotatingLockedList<T>(values: List<T>) {
    private val items = LinkedList<T>()
    private val lock = ReentrantLock()
    private val firstItem: T?

    init {
        items.clear()
        items.addAll(values)
        firstItem = items.peekFirst()
    }

    fun acquire() = lock.lock()
    fun release() = lock.unlock()

    fun rotateToFirst() {
        acquire()
        var current = items.peekFirst()
        // The comparison uses equals, so with duplicate values it stops at the first value equal
        // to firstItem. An empty list stops at once on null.
        while (current != firstItem && current != null) {
            rotateForward()
            current = items.peekFirst()
        }
        release()
    }

    /**
     * Moves the head to the tail and returns it. It returns null when the list is empty or the
     * lock is not held.
     */
    fun rotateForward(): T? {
        return if (!lock.isHeldByCurrentThread || items.isEmpty()) null else {
            val first = items.pollFirst()
            items.addLast(first)
            first
        }
    }

    fun rotateBackward() {
        if (!lock.isHeldByCurrentThread || items.isEmpty()) return else {
            val last = items.pollLast()
            items.addFirst(last)
        }
    }

}
