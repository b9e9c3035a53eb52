package draw.dkqoir.qiao.view.board

/**
 * description 函数不合法异常
 *
 */
class FunctionNotValidException(message: String) : Exception(message)
