/*
 * Holds a process-wide debug flag that starts from AppConfig's debug setting.
 */
package com.pelnemex.common.business.utils.shell

import com.pelnemex.common.business.api.AppConfig

object ShellEggConfig {

    var isDebugModel: Boolean = true

    init {
        isDebugModel = AppConfig.meta().isDebug
    }
}
