package draw.dkqoir.qiao.view.ploatboard;

import draw.dkqoir.qiao.data.calc.ExpressionEvaluator;

/**
 * A formula of the function board, read by the board's evaluator; evalf gives NaN where it has no value.
 */
public class Expression
{
    public double evalf(String exp)
    {
        try {
            return ExpressionEvaluator.INSTANCE.value(exp);
        } catch (IllegalArgumentException e) {
            return Double.NaN;
        }
    }
}
