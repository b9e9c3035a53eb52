/*
 * Callback that hands implementers a FunctionInputData through one method.
 */
package draw.dkqoir.qiao.view.board

/**
 * description 当函数参数确定时
 *
 */
interface OnFunctionInputListener {

    fun onFunctionParametersFixed(inputData: FunctionInputData)

}
