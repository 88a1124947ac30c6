/*
 * Wraps fragment lifecycle work in QAPM scenes named after the host's simple class name, all in
 * one mode. onCreate opens a scene that onActivityCreated closes, covering the span between them.
 * Each call reported to onLifecycleCalling opens a scene on entry and closes it on completion.
 */
package com.tencent.solromex.social.module.base

import android.os.Bundle
import com.tencent.solromex.architecture.fragment.LifecycleFragment
import com.tencent.solromex.architecture.fragment.plugins.LifecycleWatcherPlugin
import com.tencent.qapmsdk.QAPM

class QapmScenePlugin(hostFragment: LifecycleFragment) : LifecycleWatcherPlugin(hostFragment) {

    private val hostSimpleName = hostFragment.classSimpleName
    private val sceneMode = QAPM.ModeDropFrame

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QAPM.beginScene(hostSimpleName + "_onActivityCreated", sceneMode)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        QAPM.endScene(hostSimpleName + "_onActivityCreated", sceneMode)
    }

    override fun onLifecycleCalling(methodName: String, entryOrDone: Int) {

        // Begin and end must build the identical name, e.g. Foo_onResume, for QAPM to pair them.
        val sceneName = "${hostSimpleName}_${methodName}"

        if (entryOrDone == 0) {
            QAPM.beginScene(sceneName, sceneMode)
        } else {
            QAPM.endScene(sceneName, sceneMode)
        }
    }
}
