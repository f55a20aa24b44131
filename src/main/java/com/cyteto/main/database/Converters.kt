package com.cyteto.main.database

import androidx.room.TypeConverter
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.core.Api
import org.threeten.bp.q

class Converters {

    /**
     * One formatter serves both directions, so every stored string parses back with the same
     * pattern.
     */
    private val formatter = org.threeten.bp.format.c.l

    @TypeConverter
    fun dateToString(instant: q?): String? {
        return instant?.l(formatter)
    }

    @TypeConverter
    fun stringToDate(str: String?): q? {
        // A null column stays null instead of being parsed.
        return str?.let {
            q.S(str, formatter)
        }
    }

    @TypeConverter
    fun navigationToString(link: AppLink?): String? {
        return Api.gson().u(link)
    }

    @TypeConverter
    fun stringToNavigation(str: String?): AppLink? {
        // A null column stays null; otherwise the stored JSON becomes an AppLink.
        return str?.let {
            Api.gson().l(str, AppLink::class.java)
        }
    }
}
