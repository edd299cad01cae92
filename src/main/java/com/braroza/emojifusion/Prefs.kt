package com.braroza.emojifusion

import android.content.Context

// The answer to the rating prompt and the use counter, kept across starts
class Prefs(context: Context) {
    private val storage = context.getSharedPreferences("emojimix", Context.MODE_PRIVATE)

    /**
     * "none" until the user answers; the non-null default is what lets !! hold.
     */
    fun getOpinion(): String = storage.getString("opinion", "none")!!

    fun saveOpinion(opinion: String) {
        // apply() writes to disk in the background, but a later read sees the value at once.
        storage.edit().putString("opinion", opinion).apply()
    }

    fun getIntOpinion(): Int = storage.getInt("int_opinion", 0)

    fun saveIntOpinion(i_opinion: Int) {
        storage.edit().putInt("int_opinion", i_opinion).apply()
    }
}
