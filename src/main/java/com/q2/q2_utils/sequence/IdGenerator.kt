package com.q2.q2_utils.sequence

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out ids that are unique while the process runs, e.g. for notifications.
 */
object IdGenerator {
    private val lastId = AtomicInteger()

    /**
     * The first id is 1; past Int.MAX_VALUE it wraps to Int.MIN_VALUE.
     */
    fun nextId(): Int = lastId.incrementAndGet()
}
