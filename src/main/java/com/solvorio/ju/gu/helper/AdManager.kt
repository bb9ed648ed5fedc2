package com.solvorio.ju.gu.helper

/**
 * Counts the ads watched since start(); the Mine tab shows the count as a badge.
 */
class AdManager private constructor() {

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }

    // -1 until start() turns counting on
    private var count = -1

    fun start() {
        count = 0
    }

    fun onAdWatched() {
        if (count >= 0) count++
    }

    fun refresh(callback: (Int) -> Unit) {
        callback(maxOf(count, 0))
    }
}
