/*
 * Runs the example app under Robolectric in one test. It waits for init, then for all three ads,
 * then for their report and track requests. It then drives the activity through resume and
 * destroy, and prints every request the backend received. Each wait polls the main looper, so the
 * order of these steps matters.
 */
package example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.host.AndroidHost

/**
 * Runs the example app under Robolectric, the host here: init, the three ads, then destroy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class RunExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as ExampleApp
        // Either init callback sets initDone, so the test continues after a failure as well as
        // after success.
        AndroidHost.runMainLooperUntil { app.initDone }
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // setup() takes the activity to resumed; the loop then waits until all three kinds have
        // reached loaded.
        AndroidHost.runMainLooperUntil { controller.get().loaded.size == 3 }
        // Waits for at least six report requests and three track requests before moving on to the
        // lifecycle steps.
        AndroidHost.runMainLooperUntil { app.backend.paths("/report/").size >= 6 && app.backend.paths("/track/").size >= 3 }
        // Pausing and then resuming makes onResume run again, which calls YqAd.resume.
        controller.pause().resume()
        // destroy() runs onDestroy, which calls YqAd.destroy.
        controller.pause().stop().destroy()
        println("requests the stand-in received:")
        app.backend.received.forEach { println("  ${it.method} ${it.path}") }
        app.backend.shutdown()
    }
}
