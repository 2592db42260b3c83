/*
 * Switches that, when debugModel is true, make isLocalCN return cnModel.
 */
package com.pelnemex.account.utils

/**
 * 开发测试配置
 */
object TestConfig {
    var debugModel = false
    var cnModel = true
}
