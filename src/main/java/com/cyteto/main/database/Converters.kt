/*
 * Turns column values that Room cannot store directly into strings and back: ZonedDateTime becomes
 * ISO offset text, and AppLink becomes JSON through the shared Gson instance from Api.
 */
package com.cyteto.main.database

import androidx.room.TypeConverter
import com.cyteto.main.applinks.AppLink
import com.cyteto.main.core.Api
import org.threeten.bp.ZonedDateTime

class Converters {

    private val formatter = org.threeten.bp.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @TypeConverter
    fun dateToString(instant: ZonedDateTime?): String? {
        // A null date gives null, so nullable date columns stay NULL.
        return instant?.format(formatter)
    }

    @TypeConverter
    fun stringToDate(str: String?): ZonedDateTime? {
        return str?.let {
            // Parsing throws if the stored text is not in the ISO offset format written by
            // dateToString.
            ZonedDateTime.parse(str, formatter)
        }
    }

    @TypeConverter
    fun navigationToString(link: AppLink?): String? {
        return Api.gson().toJson(link)
    }

    @TypeConverter
    fun stringToNavigation(str: String?): AppLink? {
        return str?.let {
            Api.gson().fromJson(str, AppLink::class.java)
        }
    }
}
