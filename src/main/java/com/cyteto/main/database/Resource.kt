/*
 * Holds the state of one load: a status, the data available at that moment and an optional
 * message. The companion factories fix which fields each status fills, and only error carries a
 * message. Value equality lets NetworkBoundResource skip emitting a Resource equal to the current
 * one.
 */
package com.cyteto.main.database

class Resource<T> (
    val status: ResourceStatus,
    val data: T?,
    val message: String?
) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        return if (obj is Resource<*>) {
            val resource: Resource<*> = obj as Resource<*>
            status == resource.status &&
            data == resource.data &&
            message == resource.message
        } else false
    }

    override fun hashCode(): Int {
        var result: Int = status.hashCode()
        // data and message may be null; Kotlin's nullable hashCode returns 0 for null, so no
        // exception is thrown.
        result = 31 * result + data.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "Resource(status=" + status +
                ", data=" + data +
                ", message=" + message +
                ")"
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(ResourceStatus.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, msg)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(ResourceStatus.LOADING, data, null)
        }
    }
}
