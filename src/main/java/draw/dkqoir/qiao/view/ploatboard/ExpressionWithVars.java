package draw.dkqoir.qiao.view.ploatboard;

public class ExpressionWithVars extends Expression
{
    private String m_strExp;
    private String m_strVar;

    public ExpressionWithVars(String strExp, String strVar)
    {
        m_strExp = strExp;
        m_strVar = strVar;
    }

    public double evalf(double val)
    {
    	
        // Every literal occurrence of the variable text is replaced by Double.toString of val, in brackets so that
        // a negative value keeps its sign under ^.
        return super.evalf(m_strExp.replace(m_strVar, "(" + val + ")"));
    }
}
