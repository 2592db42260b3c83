package com.pelnemex.share.exception

/**
 * 未实现
 */
class NotImplException: Exception("NOT IMPLEMENTED")
