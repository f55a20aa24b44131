package com.cyteto.main.database

/**
 * The state of a [Resource]: data loaded, failed, or still loading.
 */
enum class ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
