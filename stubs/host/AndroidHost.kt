/*
 * Stand-in for the parts of a device and of a real app's build that Robolectric, the host here,
 * leaves out: Retrofit delivering its callbacks on the main looper as it does on Android's runtime,
 * the versionName an app's manifest gives, the Room invalidation service and the process lifecycle
 * that the merged manifest declares and starts. Also runs the main looper until something has happened.
 */
package stubs.host

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Shadows.shadowOf

object AndroidHost {

    fun prepare(app: Application, versionName: String = "1.0") {
        // Retrofit picks its platform once, from java.vm.name: "Dalvik" is Android's.
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = versionName
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MultiInstanceInvalidationService::class.java),
            MultiInstanceInvalidationService().onBind(Intent())
        )
    }

    fun startProcessLifecycle(context: Context) {
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java)
            .invoke(null, context)
    }

    /** Runs the main looper's due tasks until done() holds; fails after timeoutMs. */
    fun runMainLooperUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
