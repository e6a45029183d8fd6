package com.telmerel.android.transfer.protocol

/**
 * 转移错误映射：将异常映射到类型化的 TransferError
 */
fun <T> Result<T>.mapTransferError(): Result<T> {
    return recoverCatching { throwable ->
        throw TransferError.from(throwable)
    }
}

/**
 * 安全执行块，捕获异常并包装为类型化的 TransferError 失败结果
 */
inline fun <T> runCatchingTransfer(block: () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (e: TransferError) {
        // A TransferError is returned as is, not passed to from.
        Result.failure(e)
    } catch (e: Exception) {
        // Throwables outside Exception still propagate.
        Result.failure(TransferError.from(e))
    }
}
