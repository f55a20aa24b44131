/*
 * Defines the callbacks through which SamsungHealthHelper reports connection and permission
 * outcomes to its caller.
 */
package com.cyteto.main.common.samsung

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult

interface SamsungHealthCallback {

    fun onPermissionsGranted()

    fun onPermissionsDenied()

    fun onResolutionRequired(error: HealthConnectionErrorResult)

    fun onError(errorCode: Int)

    fun onDisconnected()
}
