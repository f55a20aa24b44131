/*
 * Starts the SensorListener service on a sensor manager that offers a step counter and checks what
 * the service sets up as it starts: a foreground notification on channelPedometer, a sensor
 * listener, a ShutdownReceiver for ACTION_SHUTDOWN and an alarm to wake it again. It then checks
 * that destroying the service removes the sensor listener.
 */
package com.cyteto.main.devices

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import com.cyteto.main.StandIn
import com.cyteto.main.pedometer.SensorListener
import com.cyteto.main.pedometer.ShutdownReceiver
import com.cyteto.main.ui.company.await
import com.myhealthsphere.challenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class PedometerTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun thePedometerServiceListensToTheStepCounterWithItsNotification() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The step counter is added before the service is created, so it is there when the service
        // looks for one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        // startCommand(0, 1) passes flags 0 and start id 1, as a first plain start would.
        val controller = Robolectric.buildService(SensorListener::class.java, Intent(app, SensorListener::class.java)).create().startCommand(0, 1)
        val service = controller.get()

        // The block stays null until the service has called startForeground.
        val notification = await { shadowOf(service).lastForegroundNotification }!!
        assertEquals("channelPedometer", notification.channelId)
        assertEquals(app.getString(R.string.pedometer_notification_title), shadowOf(notification).contentTitle.toString())
        assertTrue(shadowOf(sensors).hasListener(service))
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is ShutdownReceiver && it.intentFilter.hasAction(Intent.ACTION_SHUTDOWN) })
        // The service wakes itself again at the next quarter hour.
        await { shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.takeIf { it.isNotEmpty() } }!!

        controller.destroy()
        // Destroying the service must unregister it from the sensor manager.
        assertFalse(shadowOf(sensors).hasListener(service))
    }
}
